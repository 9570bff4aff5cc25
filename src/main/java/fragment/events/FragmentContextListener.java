/*
 * When the context becomes available, fetches the FragmentHostCallback held in the activity's
 * field L and passes it twice, along with null, to a call on that callback's field u.
 */
package fragment.events;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentHostCallback;

public final class FragmentContextListener implements OnContextAvailableListener {
    public final FragmentActivity activity;

    public FragmentContextListener(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void a() {
        FragmentHostCallback fragmentHostCallback = this.activity.L.a;
        fragmentHostCallback.u.b(fragmentHostCallback, fragmentHostCallback, null);
    }
}
