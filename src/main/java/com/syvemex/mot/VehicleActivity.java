package com.syvemex.mot;

import app.analytics.AnalyticsClient;
import app.core.LayoutIds;
import app.core.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import measurement.MeasurementService;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The launcher: a plate is looked up with DVLA's Vehicle Enquiry Service (and the DVSA record for
 * the model) and shown on TAXmotStatusActivity; the buttons below open the guide screens.
 */
public class VehicleActivity extends AppCompatActivity {

    /** The application context, for code that has none of its own (AccessTokenProvider). */
    public static Context appContext;
    /** Banner clicks counted since the last daily reset, shared by every screen. */
    public static int adClickCount = 0;
    /** Past this many clicks the banner goes until the next daily reset. */
    public static int adClickLimit = 3;
    /** One analytics client a process, made at the start. */
    public static AnalyticsClient analytics;

    static final String DVLA_API_URL = "https://driver-vehicle-licensing.api.gov.uk/vehicle-enquiry/v1/vehicles";

    /** Extras filled from the VES record as they are: extra name, then VES field. */
    private static final String[][] VES_EXTRAS = {
            {"plate", "registrationNumber"}, {"make", "make"}, {"firstreg", "monthOfFirstRegistration"},
            {"manyear", "yearOfManufacture"}, {"capacity", "engineCapacity"}, {"co2", "co2Emissions"},
            {"Emissions4tax", "co2Emissions"}, {"fuel", "fuelType"}, {"euro", "euroStatus"},
            {"emissions", "realDrivingEmissions"}, {"export", "markedForExport"}, {"tax", "taxDueDate"},
            {"colour", "colour"}, {"type", "typeApproval"}, {"wheel", "wheelplan"}, {"weight", "revenueWeight"},
            {"v5", "dateOfLastV5CIssued"}, {"taxed", "taxStatus"}, {"mot", "motStatus"}};

    private Toolbar toolbar;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        // Made before super.onCreate so that this screen's own creation reaches the service.
        if (analytics == null) {
            analytics = new AnalyticsClient(getApplication(), new MeasurementService());
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityVehicle);

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        final EditText plateField = (EditText) findViewById(ViewIds.etPlate);
        findViewById(ViewIds.bCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(plateField.getText().toString());
            }
        });
        opens(ViewIds.bWhatIsMot, WhatIsMOTActivity.class);
        opens(ViewIds.bMotChecks, CHECKActivity.class);
        opens(ViewIds.bLinks, LinksActivity.class);
        opens(ViewIds.bElectric, ElectricActivity.class);

        adView = (AdView) findViewById(ViewIds.adView);
        showBanner(this, adView);
    }

    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VehicleActivity.this, screen));
            }
        });
    }

    /**
     * Upper-cases the plate and drops its spaces, then looks it up off the main thread and opens
     * the status screen; an empty or unknown plate gives a toast instead.
     */
    private void check(String text) {
        final String plate = text.toUpperCase().replace(" ", "");
        if (plate.isEmpty()) {
            Toast.makeText(this, "Enter a registration number", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle extras = lookUp(plate);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (extras == null) {
                            Toast.makeText(VehicleActivity.this, "No vehicle details found for " + plate, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent status = new Intent(VehicleActivity.this, TAXmotStatusActivity.class);
                        status.putExtras(extras);
                        startActivity(status);
                    }
                });
            }
        }).start();
    }

    /**
     * The status screen's extras for a plate, or null when DVLA doesn't know it or a call fails.
     */
    static Bundle lookUp(String plate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        try {
            HttpPost post = new HttpPost(prefs.getString("dvla_api_url", DVLA_API_URL));
            post.addHeader("content-type", "application/json");
            post.addHeader("x-api-key", "YOUR_DVLA_API_KEY");
            post.setEntity(new StringEntity(new JSONObject().put("registrationNumber", plate).toString(), "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(post);
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            JSONObject ves = new JSONObject(EntityUtils.toString(response.getEntity()));

            Bundle extras = new Bundle();
            for (String[] extra : VES_EXTRAS) {
                extras.putString(extra[0], ves.optString(extra[1]));
            }
            if (ves.has("taxDueDate")) {
                extras.putString("tax_time", ves.getString("taxDueDate"));
            }
            if (ves.has("motExpiryDate")) {
                extras.putString("mot_time", ves.getString("motExpiryDate"));
            }
            String taxed = ves.optString("taxStatus");
            extras.putString("tax_col", taxed.equals("Taxed") ? "green" : taxed.equals("Untaxed") ? "red" : "");
            String mot = ves.optString("motStatus");
            extras.putString("mot_col", mot.equals("Valid") ? "green" : mot.equals("Not valid") ? "red" : "");

            JSONObject record = MOThistoryActivity.fetchMotRecord(plate);
            extras.putString("model", record == null ? "" : record.optString("model"));
            return extras;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The banner as the other screens run it: an ad at creation unless the stored count has passed
     * adClickLimit, each click counted in adClickCount and ad_click_count, and the banner gone once
     * the count passes adClickLimit.
     */
    static void showBanner(final Context context, final AdView adView) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getInt("ad_click_count", 0) > adClickLimit) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                adClickCount++;
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ad_click_count", adClickCount).commit();
                if (adClickCount > adClickLimit) {
                    adView.destroy();
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * onResume's daily reset: 24 hours after date_lastused the count starts again and the banner
     * comes back.
     */
    static void resetBannerDaily(Context context, AdView adView) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUsed = prefs.getLong("date_lastused", 0);
        adClickCount = prefs.getInt("ad_click_count", 0);
        if (System.currentTimeMillis() >= lastUsed + 86400000) {
            adClickCount = 0;
            prefs.edit().putInt("ad_click_count", adClickCount).putLong("date_lastused", System.currentTimeMillis()).commit();
            adView.loadAd(new AdRequest.Builder().build());
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetBannerDaily(this, adView);
    }
}
