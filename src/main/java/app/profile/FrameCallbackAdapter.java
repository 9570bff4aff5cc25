package app.profile;

import android.view.Choreographer;

//Runs the given task on the next frame
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    /**
     * Runs once per posted frame; the frame time is ignored.
     */
    public final Runnable runnable;

    public FrameCallbackAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
