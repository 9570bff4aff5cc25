package app.sentry;

import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Scope;

/**
 * Clears the scope only when the current transaction is the stored one.
 */
public final class ClearScopeOnTransaction implements Scope.IWithTransaction {
    public final Object transaction;
    public final Object scope;

    /**
     * Stores the scope argument as Object; it must be a Scope at run time or a(...) throws
     * ClassCastException.
     */
    public ClearScopeOnTransaction(Object transaction, ISpan scope) {
        this.transaction = transaction;
        this.scope = scope;
    }

    @Override
    public final void a(ITransaction current) {
        ITransaction transaction = (ITransaction)this.transaction;
        Scope scope = (Scope)this.scope;
        // Identity comparison, so an equal but distinct transaction leaves the scope untouched.
        if (current == transaction) {
            scope.a();
        }
    }
}
