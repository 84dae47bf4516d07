/*
 * Declares the calls made on the measurement service: the activity lifecycle notifications, each
 * with the activity wrapped in an ObjectWrapper and an elapsed-realtime stamp, then user
 * properties, conditional properties, bundle logging, error values, queries and listener
 * registration. Every method is void and declares RemoteException, which is how a failed call
 * reaches the caller. Any data comes back through a ResultCallback.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/**
 * The measurement service that the tasks call, one method a call.
 */
public interface AnalyticsService {

    void onActivityStarted(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityStopped(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityPaused(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityResumed(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityDestroyed(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityCreated(ObjectWrapper activity, Bundle savedState, long elapsedRealtime) throws RemoteException;

    /**
     * Unlike the other lifecycle calls, this one takes a callback, through which a bundle can come
     * back for the activity's saved state.
     */
    void onSaveInstanceState(ObjectWrapper activity, ResultCallback callback, long elapsedRealtime) throws RemoteException;

    void setUserProperty(String name, String origin, ObjectWrapper value, boolean flag, long timestamp) throws RemoteException;

    void getProperty(String name, ResultCallback callback) throws RemoteException;

    void setConditionalUserProperty(String name, String value, Bundle bundle, boolean consentFlag, boolean immediateFlag, long timestamp) throws RemoteException;

    void logBundle(Bundle bundle, ResultCallback callback, long timestamp) throws RemoteException;

    /**
     * AnalyticsClient.handleError queues a report that ends in this call. A failure of this call
     * is not reported again.
     */
    void putValue(int level, String name, ObjectWrapper value, ObjectWrapper extra, ObjectWrapper extra2) throws RemoteException;

    void query(String key, String value, boolean flag, ResultCallback callback) throws RemoteException;

    void registerListener(ResultCallback listener) throws RemoteException;

    void unregisterListener(ResultCallback listener) throws RemoteException;
}
