/*
 * Shows a vehicle tax rate tables page from GOV.UK in a zoomable WebView, titled with an emissions
 * string passed in by the caller. The banner ad follows the daily click cap shared with the other
 * screens. onCreate requests an ad only while VehicleActivity's static count is within the limit.
 * The listener counts and saves each click and hides the banner past it. onResume reloads the
 * count and resets it after 24 hours from the stored time. The back key walks the WebView history
 * before leaving.
 */
package com.syvemex.mot;

import app.core.LayoutIds;
import app.core.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import android.content.Context;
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

public class RoadTaxActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;
    /**
     * Replaced in onCreate by the "Emissions4tax" extra; if that key is absent, getString returns
     * null and the title reads "ROAD TAX null".
     */
    private String emissionsForTax = "";
    private AdView adView;
    public Context context;

    /**
     * Links open inside the WebView because of the client set in onCreate, so back first undoes
     * those page loads and only closes the screen when no history remains.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityRoadTax);
        context = this;
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // A zero start inset when the up arrow is present puts the title right beside the arrow.
        toolbar.setContentInsetStartWithNavigation(0);

        setSupportActionBar(toolbar);
        adView = (AdView) findViewById(ViewIds.adView);

        // The starting intent must carry extras, since the bundle is used without a null check.
        Bundle extras = getIntent().getExtras();
        emissionsForTax = extras.getString("Emissions4tax");

        getSupportActionBar().setTitle("ROAD TAX " + emissionsForTax);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        // Padding and absolute insets are cleared so the toolbar content spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);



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

        // Each click goes into the static count shared across screens and is saved at once, so
        // every screen and later launches apply the same cap.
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
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RoadTaxActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ad_click_count", VehicleActivity.adClickCount);
                // commit writes synchronously, so the stored value is current before the limit
                // test, and onResume reads this key back.
                editor.commit();
                // For example, if adClickLimit were 3, the fourth click makes the count 4 > 3 and
                // the banner is destroyed and hidden.
                if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
                    if(adView != null){
                        adView.destroy();
                        adView.setVisibility(View.GONE);
                    }
                }

            }

        });


        // Find the WebView by its id
        webView = (WebView) findViewById(ViewIds.roadTaxWebView);

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden, which helps when
        // reading wide tables.
        webView.getSettings().setDisplayZoomControls(false);

        // The page comes from the network, unlike the bundled asset page on the checks screen.
        webView.loadUrl("https://www.gov.uk/vehicle-tax-rate-tables/print"); // Load a page

        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps navigation in the app and
            // builds the history that onBackPressed walks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Only the toolbar up arrow is handled, by finishing this screen; other items go to the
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
     * Runs on every start and on every return, so a daily window that expired while the user was
     * away is reset here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = prefs.edit();
        // A missing timestamp reads as 0, so on first run the condition below holds and the window
        // starts now.
        long lastUsed = prefs.getLong("date_lastused", 0);
        // Replaces the in-memory count with the saved one, which clicks on any screen may have
        // raised.
        VehicleActivity.adClickCount = prefs.getInt("ad_click_count", 0);
        // 86400000 ms = 24 × 60 × 60 × 1000. Because the stamp is rewritten only on a reset, the
        // window is measured from the last reset, not from the last visit.
        if (System.currentTimeMillis() >= lastUsed + 86400000) {
            VehicleActivity.adClickCount = 0;
            lastUsed = System.currentTimeMillis();
            editor1.putInt("ad_click_count", VehicleActivity.adClickCount);
            editor1.putLong("date_lastused", lastUsed);
            editor1.commit();
            // The view is fetched again, and a new ad is requested and made visible, reversing a
            // hide from onCreate or the listener.
            adView = (AdView) findViewById(ViewIds.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request); // Load an ad into the  banner view.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
