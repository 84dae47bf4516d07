/*
 * Shows a bundled HTML page about the MOT test in a WebView with JavaScript and pinch zoom, under
 * a toolbar with an up button. Links open inside the same WebView, and the back button walks that
 * page history before closing the screen. The banner ad follows the same click limit as the status
 * screen. The shared count lives in VehicleActivity and is stored under "ad_click_count", and
 * onResume zeroes it once a day has passed.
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

@SuppressLint("SetJavaScriptEnabled")
public class WhatIsMOTActivity extends AppCompatActivity {
	
	@SuppressWarnings("unused")
	private Toolbar toolbar;
	private AdView adView;
	private WebView webView;
		
	@Override
	public void onBackPressed() {
		
	    // Back goes to the previous page inside the WebView while it has history, and only then
	    // leaves the activity.
	    if (webView.canGoBack()) webView.goBack();
	    else 
	    	super.onBackPressed();	    	
		
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_what_is_mot);
		
		toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setTitle("WHAT IS AN MOT?");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setPadding(0, 0, 0, 0);

        toolbar.setContentInsetsAbsolute(0, 0);	
        adView = (AdView) this.findViewById(ViewIds.adViewSmall);
        

		// Past the click limit no ad is requested and the banner stays hidden until the reset.
		if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
			adView.destroy();
			adView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		adView.setAdListener(new AdListener() {

			@Override
			public void n() {
			}
			@Override
			public void d() {
			}
			@Override
			public void onAdClicked() {
				// The count is saved under the same "ad_click_count" key the status screen uses,
				// so clicks on either screen count toward one limit.
				VehicleActivity.adClickCount++;

				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(WhatIsMOTActivity.this);
				SharedPreferences.Editor  edit  = prefe.edit(); 

				edit.putInt("ad_click_count",VehicleActivity.adClickCount);
				edit.commit();

				// Once the shared count passes adClickLimit the banner is destroyed and hidden at
				// once, without waiting for the next resume.
				if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
					if (adView != null) {
						adView.destroy();
						adView.setVisibility(View.GONE);
					}

				}

			}

		});

		webView= (WebView) findViewById(ViewIds.web);
					
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.loadUrl("file:///android_asset/whatismot.html");
									
		  
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Pinch zoom works through the built-in controls while their on-screen buttons stay
		// hidden.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);


		// Every link is loaded in this WebView instead of an outside browser, which gives
		// onBackPressed a history to step back through.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		// Only the up button is handled here; all other items go to the superclass.
		case android.R.id.home:
			finish();
			return true;
			
		default: {
			return super.onOptionsItemSelected(item);
		}			
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		long       currentTimeMillis = 0;
		long       date_lastused     = 0;

		android.content.SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor          edit  = prefe.edit();

		// Reloads the count that any screen may have changed, then applies the same one-day reset
		// as the status screen. A stored reset time of 0 makes the first resume reset at once and
		// record the time.
		date_lastused                = prefe.getLong("date_lastused",0);
		VehicleActivity.adClickCount = prefe.getInt("ad_click_count", 0);

		currentTimeMillis            = System.currentTimeMillis();

		//set to 86400000 for daily ad reset, 3600000 for hourly ad reset
		if ((currentTimeMillis>=(date_lastused+86400000L))) {
            // A reset zeroes the count, stores the current time, requests a fresh ad and makes the
            // banner visible again.
            VehicleActivity.adClickCount = 0;
            currentTimeMillis      = System.currentTimeMillis();
            edit.putInt("ad_click_count",VehicleActivity.adClickCount);
            edit.putLong("date_lastused",currentTimeMillis);
            edit.commit();

			adView = (AdView) this.findViewById(ViewIds.adViewSmall);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);

			adView.setVisibility(View.VISIBLE);
		}

	}
}
