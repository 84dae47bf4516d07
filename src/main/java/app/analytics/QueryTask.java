/*
 * Runs a query on the analytics service with the key, value and flag, and the results go to the
 * callback. If the task is skipped or throws, onFinished sets a null result so whoever reads the
 * callback still gets an answer.
 */
package app.analytics;

import android.os.RemoteException;

import common.DynamiteLoader;

final class QueryTask extends BaseTask {

    final AnalyticsClient client;
    final String key;
    final String value;
    final boolean flag;
    final ResultCallback callback;

    QueryTask(AnalyticsClient client, String key, String value, boolean flag, ResultCallback callback) {
        super(client, true);
        this.client = client;
        this.key = key;
        this.value = value;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).query(this.key, this.value, this.flag, this.callback);
    }

    @Override
    protected final void onFinished() {
        this.callback.setResult(null);
    }
}
