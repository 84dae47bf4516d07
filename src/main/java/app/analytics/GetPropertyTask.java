/*
 * Requests a named property from the analytics service, which answers through the given callback.
 * If the task is skipped or throws, onFinished sets a null result so the callback still gets a
 * value.
 */
package app.analytics;

import android.os.RemoteException;

import common.DynamiteLoader;

final class GetPropertyTask extends BaseTask {

    final AnalyticsClient client;
    final String name;
    final ResultCallback callback;

    GetPropertyTask(AnalyticsClient client, String name, ResultCallback callback) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).getProperty(this.name, this.callback);
    }

    @Override
    protected final void onFinished() {
        this.callback.setResult(null);
    }
}
