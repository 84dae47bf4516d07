/*
 * Shows a bundled HTML page of vehicle checks in a zoomable WebView, with a toolbar up button and
 * a banner ad governed by a daily click cap. onCreate requests an ad only while the static click
 * count kept in VehicleActivity is within its limit. The ad listener raises that count on each
 * click, persists it, and hides the banner once it passes the limit. onResume reloads the count
 * from default shared preferences and, once 24 hours have passed since the stored time, zeroes it
 * and shows the banner again. The back key steps through the WebView history before leaving the
 * screen.
 */
package com.syvemex.mot;

import app.core.LayoutIds;

import app.core.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

/**
 * Silences the lint warning raised by enabling JavaScript on the WebView in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CHECKActivity extends AppCompatActivity{
    private Toolbar toolbar;
    /**
     * Kept as a field so onBackPressed can consult the page history built up in onCreate.
     */
    private WebView webView;
    private AdView adView;

    /**
     * Links stay inside the WebView because of the client set in onCreate, so back undoes those
     * page loads first and only closes the screen once no history is left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityCheck);

        toolbar = findViewById(ViewIds.toolbar);
        // A zero start inset when the up arrow is present puts the title right beside the arrow
        // instead of after the default gap.
        toolbar.setContentInsetStartWithNavigation(0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("10 EASY MOT CHECKS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        // Padding and absolute insets are cleared so the toolbar content reaches both edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        adView = (AdView) findViewById(ViewIds.adView);



        // Past the click limit no ad is requested and the banner stays hidden until the reset in
        // onResume.
        if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
            // The test is strictly greater-than, so a count equal to the limit still allows an ad.
            adView.destroy();
            adView.setVisibility(View.GONE);
        } else {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request); // Load an ad into the AdMob banner view.
        }

        // Each click goes into the static count shared with the other screens and is saved at
        // once, so every screen and a later launch see the same total.
        adView.setAdListener(new AdListener() {

            @Override
            public void d() {
            }

            @Override
            public void n() {


            }

            @Override
            public void onAdClicked() {// Code to be executed when an ad is clicked.
                VehicleActivity.adClickCount++;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CHECKActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ad_click_count", VehicleActivity.adClickCount);
                // commit writes synchronously, so the stored value is current before the limit
                // test below, and onResume reads this same key back.
                editor.commit();
                // For example, if adClickLimit were 3, the fourth click makes the count 4 > 3 and
                // the banner is destroyed and hidden.
                if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
                    // The field is read at call time, so a view re-fetched in onResume is
                    // the one hidden.
                    if(adView != null){
                        adView.destroy();
                        adView.setVisibility(View.GONE);
                    }
                }

            }

        });


        // Find the WebView by its id
        webView = (WebView) findViewById(ViewIds.checksWebView);

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Loads a page packed in the app's assets rather than fetching one from the network.
        webView.loadUrl("file:///android_asset/motchecks.html"); // Load a page

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient()
        {
            // Loading the URL in the same view and returning true keeps navigation out of an
            // external browser and builds the history that onBackPressed walks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        
    }

    /**
     * Only the toolbar up arrow is handled, by closing this screen; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * onResume runs after onCreate and on every return to the screen, so a 24-hour window that
     * ended while the user was away is picked up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = prefs.edit();
        // A missing timestamp reads as 0, so on first run the check below passes and the window
        // starts now.
        long lastUsed = prefs.getLong("date_lastused",0);
        // Replaces the in-memory count with the saved one, keeping it in step with clicks stored
        // by any screen.
        VehicleActivity.adClickCount = prefs.getInt("ad_click_count",0);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. The stamp changes only on a reset, so the
        // window runs from the last reset: a reset at 09:00 allows the next one from 09:00 the
        // following day.
        if (System.currentTimeMillis() >= lastUsed + 86400000) {
            VehicleActivity.adClickCount = 0;
            lastUsed = System.currentTimeMillis();
            editor1.putInt("ad_click_count", VehicleActivity.adClickCount);
            editor1.putLong("date_lastused", lastUsed);
            editor1.commit();
            // The view is looked up again, and a new ad is requested and made visible, undoing a
            // hide made earlier in onCreate or by the listener.
            adView = (AdView) findViewById(ViewIds.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request); // Load an ad into the  banner view.
            adView.setVisibility(View.VISIBLE);
        }
    }


}
