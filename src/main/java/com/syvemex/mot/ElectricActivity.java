/*
 * Lists electric-vehicle link titles from a string-array resource and, when one is tapped, opens
 * the URL at the same index of a parallel array in MyWebviewActivity. The banner ad follows the
 * daily click cap shared with the other screens. onCreate requests an ad only while the static
 * count kept in VehicleActivity is within the limit. The listener counts and saves each click and
 * hides the banner past the limit. onResume reloads the count from shared preferences and resets
 * it once 24 hours have passed since the stored time.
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

public class ElectricActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityElectric);

        toolbar = findViewById(ViewIds.toolbar);
        // A zero start inset when the up arrow is present puts the title right beside the arrow.
        toolbar.setContentInsetStartWithNavigation(0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" ELECTRIC VEHICLES");
        this.getSupportActionBar().setIcon(DrawableIds.actionBarIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        // Padding and absolute insets are cleared so the toolbar content spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        adView = findViewById(ViewIds.adView);
        // Titles and URLs are paired by index, so the two arrays must have the same order and
        // length; a tapped row's position is used as an index into the URL array.
        final String[] ElectricLinks = this.getResources().getStringArray(ArrayIds.electricTitles);
        final String[] ElectricUrls = this.getResources().getStringArray(ArrayIds.electricUrls);

        // Each title becomes one row built from the listItem layout, in array order.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, LayoutIds.listItem, ElectricLinks);
        ListView listview = (ListView) findViewById(ViewIds.listView);
        listview.setAdapter(arrayAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position is the tapped row, which equals the title's index, so it selects the
                // URL at the same index.
                final String selectedLinkText = ElectricUrls[position];
                Bundle bundle = new Bundle();
                // Only the URL is passed under "theurl"; no title is sent to the web screen from
                // here.
                bundle.putString("theurl", selectedLinkText);
                Intent intent = new Intent(ElectricActivity.this, MyWebviewActivity.class);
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

        // Every click goes into the static count shared across screens and is saved at once, so
        // other screens and later launches apply the same cap.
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
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ElectricActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ad_click_count", VehicleActivity.adClickCount);
                // commit writes synchronously, so the saved value is current before the limit
                // test, and onResume reads this key back.
                editor.commit();
                // For example, if adClickLimit were 3, the fourth click gives 4 > 3 and hides the
                // banner for the rest of the window.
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
     * Runs on every start and on every return to this screen, so a window that expired while
     * another screen was open is reset here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = prefs.edit();
        // A missing timestamp reads as 0, so on first run the condition below holds and the
        // 24-hour window starts now.
        long lastUsed = prefs.getLong("date_lastused", 0);
        // Replaces the in-memory count with the saved one, which any screen may have updated.
        VehicleActivity.adClickCount = prefs.getInt("ad_click_count", 0);
        // 86400000 ms = 24 × 60 × 60 × 1000. The stamp is rewritten only on a reset, so the window
        // is measured from the last reset, not from the last visit.
        if (System.currentTimeMillis() >= lastUsed + 86400000) {
            VehicleActivity.adClickCount = 0;
            lastUsed = System.currentTimeMillis();
            editor1.putInt("ad_click_count", VehicleActivity.adClickCount);
            editor1.putLong("date_lastused", lastUsed);
            editor1.commit();
            // The view is fetched again, and a new ad is requested and made visible, reversing an
            // earlier hide.
            adView = (AdView) findViewById(ViewIds.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request); // Load an ad into the  banner view.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
