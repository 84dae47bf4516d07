package app.analytics;

import android.os.RemoteException;

abstract class BaseTask implements Runnable {

    /**
     * endTime holds the elapsed-realtime reading and startTime the wall-clock one. Both are taken
     * when the task is built, not when it runs.
     */
    final long endTime;
    final AnalyticsClient owner;
    final long startTime;
    final boolean retry;

    BaseTask(AnalyticsClient client, boolean flag) {
        this.owner = client;
        this.startTime = this.owner.clock.currentTimeMillis();
        this.endTime = this.owner.clock.elapsedRealtime();
        this.retry = flag;
    }

    abstract void execute() throws RemoteException;

    protected void onFinished() {}

    @Override
    public final void run() {
        // After shutdown, execute is skipped but onFinished still runs, so any waiting callback
        // gets a result.
        if (AnalyticsClient.isShutdown(owner)) {
            this.onFinished();
            return;
        }
        try {
            this.execute();
        } catch (Exception exception) {
            AnalyticsClient.handleError(owner, exception, false, retry);
            this.onFinished();
        }
    }
}
