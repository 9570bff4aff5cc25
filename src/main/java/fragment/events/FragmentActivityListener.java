/*
 * Consumer that reacts to a configuration change (kind 0) or a new Intent (any other kind) by
 * calling noteStateNotSaved on the activity's field L. The payload itself is only cast, not read.
 */
package fragment.events;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class FragmentActivityListener implements Consumer {
    public final int kind;
    public final FragmentActivity activity;

    public FragmentActivityListener(FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.activity = fragmentActivity;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        FragmentActivity fragmentActivity = this.activity;
        switch (kind) {
            case 0:
                // The cast still enforces the payload type: a non-Configuration value for kind 0
                // throws ClassCastException.
                Configuration configuration = (Configuration) obj;
                fragmentActivity.L.noteStateNotSaved();
                return;
            default:
                Intent intent = (Intent) obj;
                fragmentActivity.L.noteStateNotSaved();
                return;
        }
    }
}
