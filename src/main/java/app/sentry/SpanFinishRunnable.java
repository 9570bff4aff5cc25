/*
 * Holds an ActivityLifecycleIntegration and two spans. Types 0 and 1 both call the instance method
 * y with them, and any other type calls the static method l instead. In every branch startSpan is
 * the first argument and endSpan the second.
 */
package app.sentry;

import io.sentry.ISpan;
import io.sentry.android.core.ActivityLifecycleIntegration;

public final class SpanFinishRunnable implements Runnable {
    public final int type;
    public final ActivityLifecycleIntegration integration;
    public final ISpan startSpan;
    public final ISpan endSpan;

    /**
     * The constructor takes type as its last argument; startSpan and endSpan keep the order in
     * which they are later passed on.
     */
    public SpanFinishRunnable(ActivityLifecycleIntegration integration, ISpan startSpan, ISpan endSpan, int type) {
        this.type = type;
        this.integration = integration;
        this.startSpan = startSpan;
        this.endSpan = endSpan;
    }

    @Override
    public final void run() {
        int type = this.type;
        ISpan endSpan = this.endSpan;
        ISpan startSpan = this.startSpan;
        ActivityLifecycleIntegration integration = this.integration;
        switch (type) {
            case 0:
                integration.y(startSpan, endSpan);
                break;
            case 1:
                integration.y(startSpan, endSpan);
                break;
            default:
                integration.getClass();
                ActivityLifecycleIntegration.l(startSpan, endSpan);
                break;
        }
    }
}
