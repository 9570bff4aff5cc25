/*
 * Defers camera work onto an executor. Each instance stores a source, an executor, a millis value
 * and a future completer, and run() builds a second task from them and submits it to that
 * executor. The constructor used fixes kind, and kind decides how the untyped source is cast and
 * which task class receives the completer and millis.
 */
package camera.async;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.camera.SurfaceListTimeout;

import java.util.concurrent.Executor;

public final class CameraAsyncRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final Executor executor;
    public final long millis;
    public final CallbackToFutureAdapter.Completer completer;

    public CameraAsyncRunnable(CameraX cameraX, Executor executor, long millis, CallbackToFutureAdapter.Completer completer) {
        // Kind 0 marks the CameraX variant; run() relies on it to cast source back to CameraX.
        this.kind = 0;
        this.source = cameraX;
        this.executor = executor;
        this.millis = millis;
        this.completer = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                CameraX cameraX = (CameraX) obj;
                Executor executor = this.executor;
                // The work is not done inline: a new androidx.camera.core.d is built from the
                // CameraX, its field i, this executor, the completer and millis, and is queued on
                // the same executor.
                executor.execute(new androidx.camera.core.d(cameraX, cameraX.i, executor, this.completer, this.millis));
                return;
            default:
                ListenableFuture listenableFuture = (ListenableFuture) obj;
                this.executor.execute(new SurfaceListTimeout(listenableFuture, this.completer, this.millis));
                return;
        }
    }

    public CameraAsyncRunnable(Executor executor, ListenableFuture listenableFuture, CallbackToFutureAdapter.Completer completer, long millis) {
        // Kind 1 means source holds the future; this constructor takes executor first and millis
        // last, unlike the CameraX one.
        this.kind = 1;
        this.executor = executor;
        this.source = listenableFuture;
        this.completer = completer;
        this.millis = millis;
    }
}
