package app.analytics;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the analytics tasks on one background thread in queue order, against the measurement
 * service's binder. Built once per process; it registers LifecycleCallbacks with the Application.
 */
public class AnalyticsClient {

    private static final String TAG = "AnalyticsClient";
    private static final long WAIT_MS = 5000L;

    final Clock clock = new Clock();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Object service;
    private volatile boolean shutdown;

    public AnalyticsClient(Application application, Object serviceBinder) {
        this.service = serviceBinder;
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    static final class Clock {
        long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }

    static void enqueue(AnalyticsClient client, BaseTask task) {
        client.executor.execute(task);
    }

    static Object getService(AnalyticsClient client) {
        return client.service;
    }

    static boolean isShutdown(AnalyticsClient client) {
        return client.shutdown;
    }

    /**
     * Logs the failure; shutdown stops every later task's call to the service, and report sends
     * the failure to the service as a value (false for the report itself, so it never loops).
     */
    static void handleError(AnalyticsClient client, Exception exception, boolean shutdown, boolean report) {
        if (shutdown) {
            client.shutdown = true;
        }
        Log.w(TAG, "Error with data collection", exception);
        if (report) {
            enqueue(client, new PutValueTask(client, false, 5, "Error with data collection. Data lost.", exception, null, null));
        }
    }

    public void setUserProperty(String name, String origin, Object value, boolean flag) {
        enqueue(this, new SetPropertyTask(this, name, origin, value, flag));
    }

    /**
     * The property's value, or null when the service gave none in time.
     */
    public Object getUserProperty(String name) {
        ResultCallback callback = new ResultCallback();
        enqueue(this, new GetPropertyTask(this, name, callback));
        Bundle result = callback.getResult(WAIT_MS);
        return result == null ? null : result.get(name);
    }

    public void setConditionalUserProperty(Long timestamp, String name, String value, Bundle bundle, boolean consentFlag, boolean immediateFlag) {
        enqueue(this, new ConditionalEventTask(this, timestamp, name, value, bundle, consentFlag, immediateFlag));
    }

    public Bundle logBundle(Bundle bundle) {
        ResultCallback callback = new ResultCallback();
        enqueue(this, new LogBundleTask(this, bundle, callback));
        return callback.getResult(WAIT_MS);
    }

    public Bundle query(String key, String value, boolean flag) {
        ResultCallback callback = new ResultCallback();
        enqueue(this, new QueryTask(this, key, value, flag, callback));
        return callback.getResult(WAIT_MS);
    }

    public void registerListener(ResultCallback listener) {
        enqueue(this, new RegisterListenerTask(this, listener));
    }

    public void unregisterListener(ResultCallback listener) {
        enqueue(this, new UnregisterListenerTask(this, listener));
    }
}
