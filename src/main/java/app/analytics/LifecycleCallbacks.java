/*
 * Turns each activity lifecycle callback into a task queued on the owning analytics client, so
 * these methods only enqueue and return. Saving instance state is the one that blocks: it waits a
 * bounded time for the service's state and merges it into the framework's outgoing bundle.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final AnalyticsClient owner;

    LifecycleCallbacks(AnalyticsClient client) {
        this.owner = client;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The created event goes through SaveScreenStateTask, which keeps only the screen service
        // entry of the saved bundle. Its constructor takes the bundle before the activity.
        AnalyticsClient.enqueue(this.owner, new SaveScreenStateTask(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        AnalyticsClient.enqueue(this.owner, new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AnalyticsClient.enqueue(this.owner, new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AnalyticsClient.enqueue(this.owner, new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ResultCallback callback = new ResultCallback();
        // The task is queued before the wait, so the result can only come from the client's worker
        // and not from this thread.
        AnalyticsClient.enqueue(this.owner, new SaveInstanceStateTask(this, activity, callback));
        Bundle savedState = callback.getResult(50L);
        // If no state comes back within the wait, the framework's bundle is left exactly as it was
        // passed in.
        if (savedState != null) {
            bundle.putAll(savedState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        AnalyticsClient.enqueue(this.owner, new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        AnalyticsClient.enqueue(this.owner, new ActivityStoppedTask(this, activity));
    }
}
