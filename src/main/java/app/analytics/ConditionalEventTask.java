/*
 * Sets a conditional user property on the analytics service, passing the name, value, bundle and
 * both flags unchanged.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import common.DynamiteLoader;

final class ConditionalEventTask extends BaseTask {

    final AnalyticsClient client;
    final String name;
    final String value;
    final Long timestamp;
    final Bundle bundle;
    final boolean consentFlag;
    final boolean immediateFlag;

    ConditionalEventTask(AnalyticsClient client, Long timestamp, String name, String value, Bundle bundle, boolean consentFlag, boolean immediateFlag) {
        super(client, true);
        this.client = client;
        this.timestamp = timestamp;
        this.name = name;
        this.value = value;
        this.bundle = bundle;
        this.consentFlag = consentFlag;
        this.immediateFlag = immediateFlag;
    }

    /**
     * A null timestamp falls back to the wall-clock time taken at construction. For example, if
     * the timestamp is null and the task was built at 1000, then 1000 is sent; a non-null 500 is
     * sent as 500.
     */
    @Override
    final void execute() throws RemoteException {
        ((AnalyticsService) DynamiteLoader.load(AnalyticsClient.getService(this.client))).setConditionalUserProperty(this.name, this.value, this.bundle, this.consentFlag, this.immediateFlag, this.timestamp == null ? this.wallClockTime : this.timestamp.longValue());
    }
}
