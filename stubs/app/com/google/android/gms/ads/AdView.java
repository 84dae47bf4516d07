/*
 * Stand-in for the Google Mobile Ads banner view: the ad service is not rebuilt. It has only the
 * members that the screens call. A loaded banner shows a grey "Ad" placeholder; a click on it calls
 * the listener's onAdClicked(); destroy() drops the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
    }

    /** Drops the loaded ad. */
    public void destroy() {
        loaded = false;
        setText("");
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (loaded && listener != null) {
            listener.onAdClicked();
        }
        return super.performClick();
    }
}
