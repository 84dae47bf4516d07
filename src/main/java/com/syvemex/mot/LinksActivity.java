/*
 * Lists GOV.UK link titles from a string-array resource and, when one is tapped, opens the
 * matching URL in MyWebviewActivity, passing the title along as well. The banner ad shares the
 * daily click cap used by the other screens. onCreate requests an ad only while VehicleActivity's
 * static count is within the limit. The ad listener counts and persists each click and hides the
 * banner past the limit. onResume reloads the count from default shared preferences and clears it
 * once 24 hours have passed since the stored time.
 */
package com.syvemex.mot;

import app.core.ArrayIds;
import app.core.LayoutIds;
import app.core.DrawableIds;
import app.core.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

public class LinksActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityLinks);

        this.toolbar = findViewById(ViewIds.toolbar);

        // A zero start inset when the up arrow is present puts the title right beside the arrow.
        toolbar.setContentInsetStartWithNavigation(0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" GOV.UK LINKS");
        this.getSupportActionBar().setIcon(DrawableIds.actionBarIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        // Padding and absolute insets are cleared so the toolbar content spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        adView = (AdView) findViewById(ViewIds.adView);

        // Titles and URLs are matched by index, so both arrays must keep the same order and
        // length; the tapped row position indexes both.
        final String[] Links = this.getResources().getStringArray(ArrayIds.linkTitles);
        final String[] Urls = this.getResources().getStringArray(ArrayIds.linkUrls);

        // Each title becomes one row built from the listItem layout, in array order.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, LayoutIds.listItem, Links);
        ListView listview = (ListView) findViewById(ViewIds.listView);
        listview.setAdapter(arrayAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position is the tapped row, so the same index picks both the URL and the title
                // shown on that row.
                final String selectedLinkText = Urls[position];
                final String selectedTitleText = Links[position];
                Bundle bundle = new Bundle();
                bundle.putString("theurl", selectedLinkText);
                // Both extras go to the web screen: "theurl" for the page and "thetitle" for the
                // text shown with it.
                bundle.putString("thetitle", selectedTitleText);
                Intent intent = new Intent(LinksActivity.this, MyWebviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The test is strictly greater-than, so a count equal to the limit still allows an ad;
        // above it the banner is destroyed and removed from layout.
        if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
            if (adView != null) {
                adView.destroy();
                adView.setVisibility(View.GONE);
            }
        } else {

                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request); // Load an ad into the AdMob banner view.
            }

        // Each click goes into the static count shared across screens and is saved immediately, so
        // the cap holds across screens and relaunches.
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
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LinksActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ad_click_count", VehicleActivity.adClickCount);
                // commit writes synchronously, so the stored value is up to date before the limit
                // test, and onResume reads this key back.
                editor.commit();
                // For example, if adClickLimit were 3, the fourth click makes the count 4 > 3 and
                // hides the banner until the next reset.
                if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
                    if(adView != null){
                    adView.destroy();
                    adView.setVisibility(View.GONE);
                    }
                }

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
     * Runs on every start and on every return to this screen, so a daily window that ended while
     * the user was away is reset here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = prefs.edit();
        // A missing timestamp reads as 0, so on first run the condition below holds and the window
        // starts now.
        long lastUsed = prefs.getLong("date_lastused",0);
        // Replaces the in-memory count with the saved one, which clicks on any screen may have
        // raised.
        VehicleActivity.adClickCount = prefs.getInt("ad_click_count",0);
        // 86400000 ms = 24 × 60 × 60 × 1000, one day. The stamp changes only on a reset, so a
        // reset at 09:00 permits the next one from 09:00 the following day.
        if (System.currentTimeMillis() >= lastUsed + 86400000) {
            VehicleActivity.adClickCount = 0;
            lastUsed = System.currentTimeMillis();
            editor1.putInt("ad_click_count", VehicleActivity.adClickCount);
            editor1.putLong("date_lastused", lastUsed);
            editor1.commit();
            // The view is looked up again, and a new ad is requested and shown, reversing a hide
            // from onCreate or the listener.
            adView = (AdView) findViewById(ViewIds.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request); // Load an ad into the  banner view.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
