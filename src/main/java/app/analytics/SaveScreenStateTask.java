/*
 * Reports that an activity was created and passes the service a filtered copy of the saved bundle.
 * When the activity has saved state, only the screen service entry is copied over. A null saved
 * bundle is passed on as null.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import common.DynamiteLoader;
import dynamic.ObjectWrapper;

final class SaveScreenStateTask extends BaseTask {

    final LifecycleCallbacks callbacks;
    final Activity activity;
    final Bundle bundle;

    SaveScreenStateTask(LifecycleCallbacks callbacks, Bundle bundle, Activity activity) {
        super(callbacks.owner, true);
        this.callbacks = callbacks;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        // Stays null when the activity has no saved state, such as a fresh launch, so the service
        // can tell this apart from a restore.
        Bundle savedState = null;
        if (this.bundle != null) {
            // only the screen service entry is passed on
            Bundle bundle = new Bundle();
            if (this.bundle.containsKey("com.google.app_measurement.screen_service")) {
                Object obj = this.bundle.get("com.google.app_measurement.screen_service");
                // If the entry is missing or is not a Bundle, an empty bundle is still sent, so
                // the service sees a restore without screen data.
                if (obj instanceof Bundle) {
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) obj);
                }
            }
            savedState = bundle;
        }
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.callbacks.owner))).onActivityCreated(ObjectWrapper.wrap(this.activity), savedState, this.elapsedRealtime);
    }
}
