/*
 * Base for queued analytics work. The constructor snapshots both clock readings from the owner's
 * clock. run skips the work if the client is shut down and otherwise calls execute, passing any
 * exception to the client's error handler.
 */
package app.analytics;

import android.os.RemoteException;

abstract class BaseTask implements Runnable {

    /**
     * Both readings are taken when the task is built, not when it runs.
     */
    final long elapsedRealtime;
    final AnalyticsClient owner;
    final long wallClockTime;
    final boolean report;

    BaseTask(AnalyticsClient client, boolean report) {
        this.owner = client;
        this.wallClockTime = this.owner.clock.currentTimeMillis();
        this.elapsedRealtime = this.owner.clock.elapsedRealtime();
        this.report = report;
    }

    abstract void execute() throws RemoteException;

    /**
     * Runs on a skip or a failure, so subclasses that hold a callback can still set a result; a
     * successful execute does not call it.
     */
    protected void onFinished() {}

    @Override
    public final void run() {
        if (AnalyticsClient.isShutdown(owner)) {
            this.onFinished();
            return;
        }
        try {
            this.execute();
        } catch (Exception exception) {
            AnalyticsClient.handleError(owner, exception, false, report);
            this.onFinished();
        }
    }
}
