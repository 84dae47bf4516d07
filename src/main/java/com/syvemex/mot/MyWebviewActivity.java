package com.syvemex.mot;

import app.core.LayoutIds;
import app.core.ViewIds;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

/**
 * Shows the page at "theurl" in a WebView, titled "thetitle" when the caller sends one.
 */
public class MyWebviewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;
    private AdView adView;

    /**
     * Back walks the WebView history first; the screen closes only when there is no earlier page.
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

        setContentView(LayoutIds.activityMyWebview);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // ElectricActivity sends no title: the toolbar then keeps its default one.
        String title = extras.getString("thetitle");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        adView = (AdView) findViewById(ViewIds.adView);
        VehicleActivity.showBanner(this, adView);

        webView = (WebView) findViewById(ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(extras.getString("theurl"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        VehicleActivity.resetBannerDaily(this, adView);
    }
}
