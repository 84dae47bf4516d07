/*
 * Robolectric tests for the analytics path. They check that an activity's lifecycle events reach
 * the service in order through AnalyticsClient's single worker thread, that a property set is read
 * back through the same queue, and that a failing call produces one putValue report and no more.
 * MeasurementService logs each call it receives under its TAG, and serviceCalls reads those lines
 * back. Tasks run on a background thread, so checks poll with Start.awaitMain instead of asserting
 * at once.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import com.syvemex.mot.VehicleActivity;

import host.Start;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import measurement.MeasurementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Service calls in arrival order, taken from the Robolectric log for MeasurementService.TAG.
     */
    private static List<String> serviceCalls() {
        return ShadowLog.getLogsForTag(MeasurementService.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void theStartScreensLifecycleReachesTheServiceInOrderAndSavedStateIsMerged() throws Exception {
        VehicleActivity.analytics = null; // a new process: an earlier test's client belongs to its own Application
        ActivityController<VehicleActivity> controller = Robolectric.buildActivity(VehicleActivity.class).setup();
        // setup runs create, start and resume. Tasks run in queue order, so once the resumed call
        // is seen, the earlier ones have reached the service too.
        assertTrue(Start.awaitMain(() -> serviceCalls().contains("resumed VehicleActivity")));
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state);
        // The service's answer to onSaveInstanceState lands in the saved bundle under this key and
        // holds the screen name.
        assertEquals("VehicleActivity", state.getBundle("com.google.app_measurement.screen_service").getString("screen"));

        controller.stop().destroy();
        assertTrue(Start.awaitMain(() -> serviceCalls().contains("destroyed VehicleActivity")));
        // The filter keeps only this activity's calls, so lines from other screens or property
        // calls don't upset the exact sequence.
        assertEquals(List.of("created VehicleActivity", "started VehicleActivity", "resumed VehicleActivity",
                "paused VehicleActivity", "saved VehicleActivity", "stopped VehicleActivity", "destroyed VehicleActivity"),
                serviceCalls().stream().filter(call -> call.endsWith("VehicleActivity")).collect(Collectors.toList()));

        // Recreating the activity from the saved bundle checks that the saved state goes back to
        // the service with the created call.
        Robolectric.buildActivity(VehicleActivity.class).setup(state);
        assertTrue(Start.awaitMain(() -> serviceCalls().contains("created VehicleActivity Bundle[{screen=VehicleActivity}]")));
    }

    @Test
    public void aPropertySetIsGotBackUntilShutdownGivesNull() {
        AnalyticsClient client = new AnalyticsClient(application, new MeasurementService());
        // setUserProperty returns without waiting. The following get is queued behind it on the
        // same single thread, so it sees the value.
        client.setUserProperty("favourite_make", "app", "FORD", false);
        assertEquals("FORD", client.getUserProperty("favourite_make"));
        assertNull(client.getUserProperty("unset"));

        // With shutdown true and report false, later tasks stop calling the service. The next get
        // therefore gives null, and the getProperty count stays at two.
        AnalyticsClient.handleError(client, new Exception("fatal"), true, false);
        assertNull(client.getUserProperty("favourite_make"));
        assertTrue(serviceCalls().stream().filter(call -> call.startsWith("getProperty")).count() == 2);
    }

    @Test
    public void aFailingCallIsReportedThroughPutValueButAFailingReportIsNot() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // A proxy service that records the name of each method called and then throws
        // RemoteException.
        Object failing = Proxy.newProxyInstance(AnalyticsService.class.getClassLoader(), new Class<?>[] {AnalyticsService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    throw new RemoteException("service gone");
                });
        AnalyticsClient client = new AnalyticsClient(application, failing);
        client.setUserProperty("favourite_make", "app", "FORD", false);
        assertTrue(Start.awaitMain(() -> calls.contains("putValue")));
        // Leaves time for any further report to be queued. The list must still hold just two
        // calls, showing that the failing putValue was not reported in turn.
        Thread.sleep(200);
        assertEquals(List.of("setUserProperty", "putValue"), calls);
    }
}
