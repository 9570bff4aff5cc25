/*
 * Combines callbacks for Sentry and the datatransport runtime in one class with three untyped
 * fields, which each method casts to the types it needs. An instance therefore works through the
 * callback its arguments were prepared for, and other methods hit ClassCastException unless the
 * fields are null. accept binds a transaction to a scope only when none is bound yet. configure
 * delegates Android options setup, and execute persists a transport event and then calls schedule
 * for its context.
 */
package telemetry.crash;

import android.content.Context;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.sentry.ILogger;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.TransactionFinishedCallback;
import io.sentry.android.core.ANRWatchDog;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

/**
 * One class serves several callback interfaces, and the meaning of first, second and third depends
 * on which method is called. In accept(), kind 2 reads them as lifecycle integration, scope and
 * transaction; any other kind reads them as gesture listener, scope and transaction.
 */
public final class SentryEventCallback implements SynchronizationGuard.CriticalSection, TransactionFinishedCallback, Scope.IWithTransaction, ANRWatchDog.ANRListener, Sentry.OptionsConfiguration {
    /**
     * kind matters only in accept; configure and execute ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SentryEventCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // io.sentry.Scope.IWithTransaction
    public final void accept(ITransaction iTransaction) {
        switch (this.kind) {
            case 2:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) this.first;
                Scope scope = (Scope) this.second;
                ITransaction transaction = (ITransaction) this.third;
                // The argument is the transaction currently on the scope; null means the slot is
                // free, so the stored transaction is set.
                if (iTransaction == null) {
                    // getClass() throws NullPointerException if the integration is null, before
                    // the scope is changed.
                    activityLifecycleIntegration.getClass();
                    scope.setTransaction(transaction);
                    return;
                }
                SentryOptions sentryOptions = activityLifecycleIntegration.u;
                // When the options field u is null, the conflict is dropped without logging; the
                // gesture branch below has no such check.
                if (sentryOptions != null) {
                    sentryOptions.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
                    return;
                }
                return;
            default:
                SentryGestureListener sentryGestureListener = (SentryGestureListener) this.first;
                Scope gestureScope = (Scope) this.second;
                ITransaction gestureTransaction = (ITransaction) this.third;
                if (iTransaction == null) {
                    sentryGestureListener.getClass();
                    gestureScope.setTransaction(gestureTransaction);
                    return;
                }
                sentryGestureListener.c.getLogger().log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", gestureTransaction.getName());
                return;
        }
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions sentryOptions) {
        // The logger, context and nested configuration stored at construction come before the
        // options, which are cast to SentryAndroidOptions and throw ClassCastException for a plain
        // SentryOptions.
        SentryAndroid.a((ILogger) this.first, (Context) this.second, (Sentry.OptionsConfiguration) this.third, (SentryAndroidOptions) sentryOptions);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        DefaultScheduler defaultScheduler = (DefaultScheduler) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        EventInternal eventInternal = (EventInternal) this.third;
        // persist runs on the scheduler's field d before schedule runs on its field a with the
        // context and 1; the section always returns null.
        defaultScheduler.d.persist(transportContext, eventInternal);
        defaultScheduler.a.schedule(transportContext, 1);
        return null;
    }
}
