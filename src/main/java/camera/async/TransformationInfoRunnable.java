/*
 * Runnable that delivers one stored TransformationInfo to a stored TransformationInfoListener when
 * run, so the update reaches the listener on whatever executor or thread runs the task. Both kind
 * values take the same path, and kind does not change what is delivered.
 */
package camera.async;

import androidx.camera.core.SurfaceRequest;

public final class TransformationInfoRunnable implements Runnable {
    public final int kind;
    public final SurfaceRequest.TransformationInfoListener listener;
    public final SurfaceRequest.TransformationInfo info;

    public TransformationInfoRunnable(SurfaceRequest.TransformationInfoListener transformationInfoListener, SurfaceRequest.TransformationInfo transformationInfo, int kind) {
        this.kind = kind;
        this.listener = transformationInfoListener;
        this.info = transformationInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        SurfaceRequest.TransformationInfo transformationInfo = this.info;
        SurfaceRequest.TransformationInfoListener transformationInfoListener = this.listener;
        switch (kind) {
            case 0:
                // The listener is called synchronously, so any exception it throws propagates out
                // of run().
                transformationInfoListener.onTransformationInfoUpdate(transformationInfo);
                return;
            default:
                transformationInfoListener.onTransformationInfoUpdate(transformationInfo);
                return;
        }
    }
}
