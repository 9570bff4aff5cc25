/*
 * Receives a transaction and clears the kept scope's transaction only when the received one is the
 * same object as the kept one.
 */
package app.sentry;

import io.sentry.ITransaction;
import io.sentry.Scope;

public final class ClearScopeOnTransaction implements Scope.IWithTransaction {
    public final Object transaction;
    public final Object scope;

    /**
     * Keeps the transaction to compare with and the scope to clear.
     */
    public ClearScopeOnTransaction(Object transaction, Scope scope) {
        this.transaction = transaction;
        this.scope = scope;
    }

    @Override
    public final void accept(ITransaction current) {
        ITransaction transaction = (ITransaction)this.transaction;
        Scope scope = (Scope)this.scope;
        // Uses identity, so an equal but distinct transaction leaves the scope unchanged.
        if (current == transaction) {
            scope.clearTransaction();
        }
    }
}
