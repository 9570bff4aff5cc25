/*
 * Scope callback with two modes chosen by type. Type 0 clears the scope's transaction when the
 * scope's field b refers to the kept transaction, and does both the check and the clear while
 * holding the scope's n monitor. Any other type passes withTransaction a SentryEventCallback built
 * from the integration, the scope, the transaction and the value 2.
 */
package app.sentry;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.ActivityLifecycleIntegration;
import telemetry.crash.SentryEventCallback;

public final class TransactionScopeCallback implements ScopeCallback {
    public final int type;
    public final ActivityLifecycleIntegration integration;
    public final ITransaction transaction;

    public TransactionScopeCallback(ActivityLifecycleIntegration integration, ITransaction transaction, int type) {
        this.type = type;
        this.integration = integration;
        this.transaction = transaction;
    }

    @Override
    public final void run(Scope scope) {
        switch (this.type) {
            case 0:
                ActivityLifecycleIntegration integration = this.integration;
                ITransaction transaction = this.transaction;
                integration.getClass();
                // Clears the scope only if it still holds this transaction
                synchronized (scope.n) {
                    // Tests identity, so the scope is cleared only when it still holds this exact
                    // transaction object.
                    if (scope.b == transaction) {
                        scope.clearTransaction();
                    }
                }
                break;
            default:
                ActivityLifecycleIntegration lifecycleIntegration = this.integration;
                lifecycleIntegration.getClass();
                scope.withTransaction(new SentryEventCallback(lifecycleIntegration, scope, this.transaction, 2));
                break;
        }
    }
}
