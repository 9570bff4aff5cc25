/*
 * Calls add on the tracker's field a with the activity when type is 0, and remove for any other
 * type. As a Runnable, the change can be posted to run later on another thread.
 */
package app.sentry;

import android.app.Activity;

import io.sentry.android.core.ActivityFramesTracker;

public final class ActivityFramesRunnable implements Runnable {
    public final int type;
    public final ActivityFramesTracker tracker;
    public final Activity activity;

    public ActivityFramesRunnable(ActivityFramesTracker tracker, Activity activity, int type) {
        this.type = type;
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        Activity activity = this.activity;
        ActivityFramesTracker tracker = this.tracker;
        switch (type) {
            case 0:
                tracker.a.add(activity);
                break;
            default:
                tracker.a.remove(activity);
                break;
        }
    }
}
