/*
 * Consumer that relays activity-level events to a FragmentManager, one event type per kind: 0 for
 * configuration changes, 1 for trim-memory levels, 2 for multi-window changes, and any other kind
 * for picture-in-picture changes. Every branch first checks M() on the manager and drops the event
 * when it returns false. Otherwise it forwards the payload with a trailing false argument.
 */
package fragment.events;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerDispatcher implements Consumer {
    public final int kind;
    public final FragmentManager manager;

    public FragmentManagerDispatcher(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.manager = fragmentManager;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        FragmentManager fragmentManager = this.manager;
        switch (kind) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (fragmentManager.M()) {
                    fragmentManager.i(false, configuration);
                    return;
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                // Only TRIM_MEMORY_COMPLETE is forwarded, so levels such as
                // TRIM_MEMORY_RUNNING_LOW or TRIM_MEMORY_BACKGROUND are ignored. Because &&
                // short-circuits, a null Integer throws NullPointerException on unboxing only when
                // M() is true.
                if (fragmentManager.M() && num.intValue() == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    fragmentManager.m(false);
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                if (fragmentManager.M()) {
                    // Only the boolean read from the info object is passed on, not the info
                    // itself.
                    fragmentManager.n(multiWindowModeChangedInfo.isInMultiWindowMode(), false);
                    return;
                }
                return;
            default:
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                if (fragmentManager.M()) {
                    fragmentManager.s(pictureInPictureModeChangedInfo.isInPictureInPictureMode(), false);
                    return;
                }
                return;
        }
    }
}
