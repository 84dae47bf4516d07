/*
 * Sets a user property on the analytics service. It sends the name, origin, wrapped value and
 * flag, stamped with the wall-clock time captured at construction.
 */
package app.analytics;

import android.os.RemoteException;

import common.DynamiteLoader;
import dynamic.ObjectWrapper;

final class SetPropertyTask extends BaseTask {

    final AnalyticsClient client;
    final String origin;
    final String name;
    final Object value;
    final boolean flag;

    /**
     * The constructor takes name before origin, and execute sends them in that same order.
     */
    SetPropertyTask(AnalyticsClient client, String name, String origin, Object value, boolean flag) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.flag = flag;
    }

    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).setUserProperty(this.name, this.origin, ObjectWrapper.wrap(this.value), this.flag, this.wallClockTime);
    }
}
