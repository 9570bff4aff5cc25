/*
 * Resolver for CallbackToFutureAdapter that publishes the future's completer through a shared
 * AtomicReference, so code holding that reference can complete or cancel the future later. It
 * returns a debug tag built from a base name plus a suffix chosen by kind.
 */
package camera.async;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterNameResolver implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final AtomicReference reference;
    public final String name;

    public CompleterNameResolver(AtomicReference atomicReference, String str, int kind) {
        this.kind = kind;
        this.reference = atomicReference;
        this.name = str;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int kind = this.kind;
        AtomicReference atomicReference = this.reference;
        String str = this.name;
        // Each call overwrites any completer the reference held before; e.g. name "preview" gives
        // "preview-status" with kind 1, and "preview-Surface" with kind 7 or any other kind
        // besides 0 and 1.
        switch (kind) {
            case 0:
                atomicReference.set(completer);
                return str + "-cancellation";
            case 1:
                atomicReference.set(completer);
                return str + "-status";
            default:
                atomicReference.set(completer);
                return str + "-Surface";
        }
    }
}
