/*
 * Asks the analytics service to save state for the wrapped activity. The service replies through
 * the callback that LifecycleCallbacks waits on, and the elapsed time passed is the one from
 * construction.
 */
package app.analytics;

import android.app.Activity;
import android.os.RemoteException;

import common.DynamiteLoader;
import dynamic.ObjectWrapper;

final class SaveInstanceStateTask extends BaseTask {

    final LifecycleCallbacks callbacks;
    final Activity activity;
    final ResultCallback callback;

    SaveInstanceStateTask(LifecycleCallbacks callbacks, Activity activity, ResultCallback callback) {
        super(callbacks.owner, true);
        this.callbacks = callbacks;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.callbacks.owner))).onSaveInstanceState(ObjectWrapper.wrap(this.activity), this.callback, this.elapsedRealtime);
    }
}
