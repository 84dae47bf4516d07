/*
 * Fetches a plate's record from the DVSA MOT History API on a worker thread, turns each test into
 * one text row and shows the rows in a ListView, with a toast when there are none. fetchMotRecord
 * is also used by VehicleActivity's lookup, so both callers rely on its null-on-failure result.
 * rows accepts that null and gives an empty list. The screen also shows the shared banner and runs
 * its daily reset on resume.
 */
package com.syvemex.mot;

import app.core.AccessTokenProvider;
import app.core.LayoutIds;
import app.core.ViewIds;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a plate's MOT tests, newest first as the DVSA MOT History API gives them.
 */
public class MOThistoryActivity extends AppCompatActivity {

    /**
     * Default base address. The plate is appended straight after it, so it must end in a slash,
     * and a dvsa_api_url preference replaces it.
     */
    static final String DVSA_API_URL = "https://history.mot.api.gov.uk/v1/trade/vehicles/registration/";

    private Toolbar toolbar;
    private AdView adView;

    /**
     * The plate's DVSA record, or null for no record (404), a refused token (401) or a failed call.
     * VehicleActivity reads the model from the same record.
     */
    static JSONObject fetchMotRecord(String plate) {
        // Reads appContext, which VehicleActivity.onCreate sets. This line sits outside the try,
        // so a failure here is not turned into null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VehicleActivity.appContext);
        try {
            HttpGet get = new HttpGet(prefs.getString("dvsa_api_url", DVSA_API_URL) + plate);
            // When AccessTokenProvider gives an empty string, the header is just "Bearer ", and a
            // non-200 answer then ends as null below.
            get.addHeader("Authorization", "Bearer " + AccessTokenProvider.getAccessToken());
            get.addHeader("X-API-Key", "YOUR_DVSA_API_KEY");
            HttpResponse response = new DefaultHttpClient().execute(get);
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One row a test: date, result, expiry, odometer reading and each defect with its type.
     */
    static List<String> rows(JSONObject record) {
        List<String> rows = new ArrayList<String>();
        // A null record, or one without a motTests array, gives an empty list, which onCreate
        // turns into the no-history toast.
        JSONArray tests = record == null ? null : record.optJSONArray("motTests");
        for (int i = 0; tests != null && i < tests.length(); i++) {
            JSONObject test = tests.optJSONObject(i);
            // Rows keep the API's array order. optString gives "" for a missing field, so a test
            // without completedDate still produces a row.
            StringBuilder row = new StringBuilder(test.optString("completedDate"));
            row.append("\n").append(test.optString("testResult"));
            // Failed tests carry no expiryDate, so the line is left out rather than shown empty. A
            // FAILED row goes straight from the result to the odometer line.
            if (test.has("expiryDate")) {
                row.append("\nExpiry date: ").append(test.optString("expiryDate"));
            }
            // For example, odometerValue 78412 with odometerUnit MI gives "Odometer: 78412 MI".
            row.append("\nOdometer: ").append(test.optString("odometerValue")).append(" ").append(test.optString("odometerUnit"));
            JSONArray defects = test.optJSONArray("defects");
            for (int j = 0; defects != null && j < defects.length(); j++) {
                JSONObject defect = defects.optJSONObject(j);
                // Each defect adds a line such as "Offside headlamp not working (MAJOR)".
                row.append("\n").append(defect.optString("text")).append(" (").append(defect.optString("type")).append(")");
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityMotHistory);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // The caller must send extras with plate and make. getExtras returns null when there are
        // none, and this line would then throw.
        final String plate = extras.getString("plate");
        getSupportActionBar().setTitle("MOT HISTORY " + extras.getString("make") + " " + plate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        adView = (AdView) findViewById(ViewIds.adView);
        VehicleActivity.showBanner(this, adView);

        final ListView listView = (ListView) findViewById(ViewIds.listView);
        // The HTTP call runs off the main thread, and the adapter is set back on it through
        // runOnUiThread, since views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> rows = rows(fetchMotRecord(plate));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new ArrayAdapter<String>(MOThistoryActivity.this, LayoutIds.listItem, rows));
                        if (rows.isEmpty()) {
                            Toast.makeText(MOThistoryActivity.this, "No MOT history for " + plate, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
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
        // adView is assigned in onCreate, which runs before onResume, so the reset always has a
        // view to load into.
        VehicleActivity.resetBannerDaily(this, adView);
    }
}
