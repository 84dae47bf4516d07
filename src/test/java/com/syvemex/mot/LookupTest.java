/*
 * End-to-end Robolectric tests of the plate lookup. Each test starts a local StandInServer serving
 * stubs/vehicles.json, points the app's settings at it, launches VehicleActivity through the
 * package's launch intent, and then types a plate and taps CHECK. The tests follow the extras into
 * TAXmotStatusActivity and MOThistoryActivity and check the extras, list rows and toasts. The last
 * test covers AccessTokenProvider's cached token, its refresh time and its empty result on
 * failure. Lookups run on worker threads, so each step waits with Start.awaitMain.
 */
package com.syvemex.mot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccessTokenProvider;
import app.core.ViewIds;

import com.sun.net.httpserver.HttpServer;

import host.Start;
import host.StandInServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    private StandInServer server;
    private SharedPreferences prefs;
    private VehicleActivity home;

    @Before
    public void startServerAndApp() throws Exception {
        server = new StandInServer(new File("stubs/vehicles.json"), 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        server.pointSettings(prefs);
        // Launching through the launch intent also checks that VehicleActivity is the package's
        // entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syvemex.mot");
        assertEquals(VehicleActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(VehicleActivity.class, launch).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Types the plate, taps CHECK and gives the screen that opens, or null after a toast. */
    private Intent check(String plate) throws Exception {
        // Clearing toasts first stops a toast from an earlier check from ending the wait early.
        ShadowToast.reset();
        ((TextView) home.findViewById(ViewIds.etPlate)).setText(plate);
        home.findViewById(ViewIds.bCheck).performClick();
        // Waits until a screen has been started or a toast shown. peek leaves the intent queued so
        // the next line can take it; after a toast that line gives null.
        Start.awaitMain(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aKnownPlateOpensTheStatusScreenWithTheMappedExtras() throws Exception {
        // Lower case and a space must come out as AB12CDE, which shows check's upper-casing and
        // space removal.
        Bundle extras = check("ab12 cde").getExtras();
        assertEquals("AB12CDE", extras.getString("plate"));
        // The model comes from the DVSA record, while the other extras come from the DVLA answer.
        assertEquals("FOCUS ZETEC", extras.getString("model"));
        // Both co2 and Emissions4tax are filled from co2Emissions.
        assertEquals("139", extras.getString("Emissions4tax"));
        assertEquals("1825", extras.getString("weight"));
        assertEquals("2027-03-01", extras.getString("tax_time"));
        assertEquals("green", extras.getString("tax_col"));
        assertEquals("green", extras.getString("mot_col"));

        extras = check("XY19ZZZ").getExtras();
        assertEquals("Untaxed", extras.getString("taxed"));
        // The stub has no taxDueDate for this plate, so tax_time is absent rather than empty.
        assertNull(extras.getString("tax_time"));
        assertEquals("red", extras.getString("tax_col"));
        assertEquals("red", extras.getString("mot_col"));

        Intent noDvsaRecord = check("OLD1");
        // With no DVSA record, lookUp still succeeds and sets model to the empty string.
        assertEquals("", noDvsaRecord.getStringExtra("model"));
        TAXmotStatusActivity status = Robolectric.buildActivity(TAXmotStatusActivity.class, noDvsaRecord).setup().get();
        // The status screen still builds from extras with an empty model.
        assertEquals("MORRIS", status.getSupportActionBar().getTitle().toString().trim());
    }

    @Test
    public void emptyAndUnknownPlatesToastAndOpenNothing() throws Exception {
        // A plate of spaces normalises to "", so check toasts before any request is made.
        assertNull(check("  "));
        assertEquals("Enter a registration number", ShadowToast.getTextOfLatestToast());
        assertNull(check("ZZ99ZZZ"));
        assertEquals("No vehicle details found for ZZ99ZZZ", ShadowToast.getTextOfLatestToast());
    }

    private ListView motHistory(String plate) throws Exception {
        TAXmotStatusActivity status = Robolectric.buildActivity(TAXmotStatusActivity.class, check(plate)).setup().get();
        // bMOTinfo on the status screen opens MOThistoryActivity, and its started intent is fed
        // straight to the history screen.
        status.findViewById(ViewIds.bMOTinfo).performClick();
        Intent next = shadowOf(status).getNextStartedActivity();
        assertEquals(MOThistoryActivity.class.getName(), next.getComponent().getClassName());
        MOThistoryActivity history = Robolectric.buildActivity(MOThistoryActivity.class, next).setup().get();
        assertTrue(history.getSupportActionBar().getTitle().toString().contains(plate));
        ListView list = history.findViewById(ViewIds.listView);
        // The adapter is set only after the worker thread's fetch, so the list has to be awaited.
        Start.awaitMain(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void motHistoryListsEachTestNewestFirst() throws Exception {
        ListView list = motHistory("AB12CDE");
        // The stub holds two tests, kept in the API's order with the 2026 pass first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-05-10T10:21:05.000Z\nPASSED\nExpiry date: 2027-05-14\nOdometer: 78412 MI\n"
                + "Nearside front tyre worn close to legal limit (ADVISORY)", list.getAdapter().getItem(0));
        // The failed test has no expiry line, so the result is followed directly by the odometer.
        assertTrue(((String) list.getAdapter().getItem(1)).contains("FAILED\nOdometer: 70188 MI\nOffside headlamp not working (MAJOR)"));
    }

    @Test
    public void aPlateWithoutTestsShowsTheMessage() throws Exception {
        // An empty list still gets an adapter, so the wait ends and the toast can be checked.
        assertEquals(0, motHistory("XY19ZZZ").getAdapter().getCount());
        assertEquals("No MOT history for XY19ZZZ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessTokenIsCachedUntilItsRefreshTimeAndFailuresGiveEmpty() throws Exception {
        // Counting the server's token requests shows whether a call reached the network.
        int before = server.tokenRequests.get();
        String token = AccessTokenProvider.getAccessToken();
        assertFalse(token.isEmpty());
        long refresh = prefs.getLong("dvsa_new_token_required_time", 0);
        // The stored refresh time must be 3539000 ms ahead, give or take 5 s for the test's own
        // timing.
        assertTrue(Math.abs(refresh - System.currentTimeMillis() - 3539000L) < 5000L);
        // A second call before the refresh time returns the same token without another request.
        assertEquals(token, AccessTokenProvider.getAccessToken());
        assertEquals(before + 1, server.tokenRequests.get());

        // Moving the refresh time into the past forces a new request and a different token.
        prefs.edit().putLong("dvsa_new_token_required_time", System.currentTimeMillis() - 1).commit();
        String renewed = AccessTokenProvider.getAccessToken();
        assertNotEquals(token, renewed);
        assertEquals(before + 2, server.tokenRequests.get());

        HttpServer malformed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        malformed.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        malformed.start();
        // Three kinds of failure: a path the server does not serve, a server that answers 200 with
        // an empty JSON object, and an address on port 1.
        String[] failing = {server.url() + "/no-such-endpoint", "http://127.0.0.1:" + malformed.getAddress().getPort() + "/token",
                "http://127.0.0.1:1/token"};
        for (String url : failing) {
            // A refresh time of 1 is long past, so each call must try the failing URL.
            prefs.edit().putString("dvsa_token_url", url).putLong("dvsa_new_token_required_time", 1L).commit();
            assertEquals("", AccessTokenProvider.getAccessToken());
            // A failed refresh gives an empty string but leaves the stored token and refresh time
            // as they were.
            assertEquals(renewed, prefs.getString("dvsa_access_token", null));
            assertEquals(1L, prefs.getLong("dvsa_new_token_required_time", 0));
        }
        malformed.stop(0);
    }
}
