/*
 * Registers the callback as a listener on the analytics service when the task runs. If the client
 * is shut down or the call throws, the callback receives a null result instead.
 */
package app.analytics;

import android.os.RemoteException;

import common.DynamiteLoader;

final class RegisterListenerTask extends BaseTask {

    final AnalyticsClient client;
    final ResultCallback callback;

    RegisterListenerTask(AnalyticsClient client, ResultCallback callback) {
        super(client, true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).registerListener(this.callback);
    }

    @Override
    protected final void onFinished() {
        this.callback.setResult(null);
    }
}
