/*
 * Logs a bundle to the analytics service, stamped with the wall-clock time from construction, and
 * the reply goes to the callback. A skipped or failed run sets a null result instead.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import common.DynamiteLoader;

final class LogBundleTask extends BaseTask {

    final AnalyticsClient client;
    final Bundle bundle;
    final ResultCallback callback;

    LogBundleTask(AnalyticsClient client, Bundle bundle, ResultCallback callback) {
        super(client, true);
        this.client = client;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).logBundle(this.bundle, this.callback, this.wallClockTime);
    }

    @Override
    protected final void onFinished() {
        this.callback.setResult(null);
    }
}
