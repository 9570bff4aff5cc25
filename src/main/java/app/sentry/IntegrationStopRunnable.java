/*
 * For type 0, calls stop() on field a of an ActivityFramesTracker; for any other type, calls e()
 * on an AppLifecycleIntegration. The target is cast at run time, so it must match the type.
 */
package app.sentry;

import io.sentry.android.core.ActivityFramesTracker;
import io.sentry.android.core.AppLifecycleIntegration;

public final class IntegrationStopRunnable implements Runnable {
    public final int type;
    public final Object target;

    public IntegrationStopRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                ((ActivityFramesTracker) obj).a.stop();
                break;
            default:
                ((AppLifecycleIntegration) obj).e();
                break;
        }
    }
}
