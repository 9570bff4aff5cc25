/*
 * When run while the future is still pending, fails the completer with a TimeoutException that
 * names the timeout, then cancels the future with interruption allowed. If the future has already
 * finished, it does nothing.
 */
package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.TimeoutException;

//Fails the completer and cancels the future if the surface list is not ready in time
public final class SurfaceListTimeout implements Runnable {
    public final ListenableFuture future;
    public final CallbackToFutureAdapter.Completer completer;
    public final long timeoutMillis;

    public SurfaceListTimeout(ListenableFuture future, CallbackToFutureAdapter.Completer completer, long timeoutMillis) {
        this.future = future;
        this.completer = completer;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        ListenableFuture future = this.future;
        // Checking isDone first stops a late run from overriding a result that already arrived.
        if (!future.isDone()) {
            this.completer.setException(new TimeoutException("Cannot complete surfaceList within " + this.timeoutMillis));
            future.cancel(true);
        }
    }
}
