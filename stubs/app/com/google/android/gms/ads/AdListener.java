/* Stand-in for the Google Mobile Ads listener: the ad service is not rebuilt. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void d() {
    }

    public void n() {
    }

    public void onAdClicked() {
    }
}
