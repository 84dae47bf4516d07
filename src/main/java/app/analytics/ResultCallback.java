package app.analytics;

import android.os.Bundle;

/**
 * Hands one result from the service's thread to a caller that waits for it.
 */
public class ResultCallback {

    private Bundle result;
    private boolean done;

    public synchronized void setResult(Bundle bundle) {
        this.result = bundle;
        this.done = true;
        notifyAll();
    }

    /**
     * Waits up to ms for the result; null when none came.
     */
    public synchronized Bundle getResult(long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            for (long left = ms; !done && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
