/*
 * Stand-in for Google's measurement service, which can't be had here. It logs each call, keeps user
 * properties and listeners in memory, answers through the callbacks, and hands back the current
 * screen as saved state.
 */
package measurement;

import android.os.Bundle;
import android.util.Log;

import app.analytics.AnalyticsService;
import app.analytics.ResultCallback;
import dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeasurementService implements AnalyticsService {

    public static final String TAG = "MeasurementService";
    private static final String SCREEN_SERVICE = "com.google.app_measurement.screen_service";

    private final Map<String, Object> properties = new LinkedHashMap<>();
    private final List<ResultCallback> listeners = new ArrayList<>();
    private String currentScreen;

    private static String name(ObjectWrapper activity) {
        return ObjectWrapper.unwrap(activity).getClass().getSimpleName();
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    @Override
    public void onActivityStarted(ObjectWrapper activity, long elapsedRealtime) {
        log("started " + name(activity));
    }

    @Override
    public void onActivityStopped(ObjectWrapper activity, long elapsedRealtime) {
        log("stopped " + name(activity));
    }

    @Override
    public void onActivityPaused(ObjectWrapper activity, long elapsedRealtime) {
        log("paused " + name(activity));
    }

    @Override
    public void onActivityResumed(ObjectWrapper activity, long elapsedRealtime) {
        currentScreen = name(activity);
        log("resumed " + currentScreen);
    }

    @Override
    public void onActivityDestroyed(ObjectWrapper activity, long elapsedRealtime) {
        log("destroyed " + name(activity));
    }

    @Override
    public void onActivityCreated(ObjectWrapper activity, Bundle savedState, long elapsedRealtime) {
        log("created " + name(activity) + (savedState == null ? "" : " " + savedState.getBundle(SCREEN_SERVICE)));
    }

    @Override
    public void onSaveInstanceState(ObjectWrapper activity, ResultCallback callback, long elapsedRealtime) {
        log("saved " + name(activity));
        Bundle screen = new Bundle();
        screen.putString("screen", currentScreen);
        Bundle state = new Bundle();
        state.putBundle(SCREEN_SERVICE, screen);
        callback.setResult(state);
    }

    @Override
    public synchronized void setUserProperty(String name, String origin, ObjectWrapper value, boolean flag, long timestamp) {
        log("setUserProperty " + name);
        properties.put(name, ObjectWrapper.unwrap(value));
    }

    @Override
    public synchronized void getProperty(String name, ResultCallback callback) {
        log("getProperty " + name);
        Bundle result = new Bundle();
        if (properties.containsKey(name)) {
            result.putString(name, String.valueOf(properties.get(name)));
        }
        callback.setResult(result);
    }

    @Override
    public synchronized void setConditionalUserProperty(String name, String value, Bundle bundle, boolean consentFlag, boolean immediateFlag, long timestamp) {
        log("setConditionalUserProperty " + name);
        properties.put(name, value);
    }

    @Override
    public void logBundle(Bundle bundle, ResultCallback callback, long timestamp) {
        log("logBundle " + bundle);
        callback.setResult(new Bundle(bundle));
    }

    @Override
    public void putValue(int level, String name, ObjectWrapper value, ObjectWrapper extra, ObjectWrapper extra2) {
        log("putValue " + level + " " + name + " " + ObjectWrapper.unwrap(value));
    }

    /**
     * Answers with the properties whose names start with key; a null key gives them all.
     */
    @Override
    public synchronized void query(String key, String value, boolean flag, ResultCallback callback) {
        log("query " + key);
        Bundle result = new Bundle();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (key == null || entry.getKey().startsWith(key)) {
                result.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        callback.setResult(result);
    }

    /**
     * Listeners are only stored here and no call ever reaches them, unlike Google's measurement
     * service, which passes logged events on to its registered listeners.
     */
    @Override
    public synchronized void registerListener(ResultCallback listener) {
        log("registerListener");
        listeners.add(listener);
    }

    @Override
    public synchronized void unregisterListener(ResultCallback listener) {
        log("unregisterListener");
        listeners.remove(listener);
    }
}
