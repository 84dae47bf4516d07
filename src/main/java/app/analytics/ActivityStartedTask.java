/*
 * Relays an activity-started event to the analytics service, looked up through the client when the
 * task runs. It sends the wrapped activity and the elapsed time fixed when the task was created.
 */
package app.analytics;

import android.app.Activity;
import android.os.RemoteException;

import common.DynamiteLoader;
import dynamic.ObjectWrapper;

final class ActivityStartedTask extends BaseTask {

    final LifecycleCallbacks callbacks;
    final Activity activity;

    ActivityStartedTask(LifecycleCallbacks callbacks, Activity activity) {
        super(callbacks.owner, true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.callbacks.owner))).onActivityStarted(ObjectWrapper.wrap(this.activity), this.elapsedRealtime);
    }
}
