/*
 * Saved-state provider with two modes. For an activity (kind 0) it moves the activity's lifecycle
 * to ON_STOP and contributes an empty Bundle; for a FragmentManager (any other kind) it returns
 * whatever Y() produces.
 */
package fragment.events;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

public final class FragmentStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public FragmentStateSaver(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                FragmentActivity fragmentActivity = (FragmentActivity) obj;
                int ignored = FragmentActivity.Q;
                // The empty loop body repeats FragmentActivity.z until it returns false, and only
                // then is ON_STOP dispatched to the activity's field M.
                while (FragmentActivity.z(fragmentActivity.L.a.u)) {
                }
                fragmentActivity.M.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
            default:
                FragmentManager fragmentManager = (FragmentManager) obj;
                return fragmentManager.Y();
        }
    }
}
