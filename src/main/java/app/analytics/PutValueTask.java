/*
 * Puts a named value on the analytics service as a wrapped object, with two wrapped nulls after it
 * and a fixed first argument of 5.
 */
package app.analytics;

import android.os.RemoteException;

import common.DynamiteLoader;
import dynamic.ObjectWrapper;

final class PutValueTask extends BaseTask {

    final AnalyticsClient client;
    final String name;
    final Object value;

    PutValueTask(AnalyticsClient client, boolean flag, int index, String name, Object value, Object extra, Object extra2) {
        // This is the only task here built with report false, so its failures reach the client's
        // error handler with that flag cleared.
        super(client, false);
        this.client = client;
        this.name = name;
        this.value = value;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).putValue(5, this.name, ObjectWrapper.wrap(this.value), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
    }
}
