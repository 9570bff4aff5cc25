/*
 * Returns the shared DeviceInfoUtil in its static field g, creating it on the first call with
 * double-checked locking on the DeviceInfoUtil class. Later calls return that instance even when
 * given another context or options.
 */
package app.sentry;

import android.content.Context;

import io.sentry.android.core.DeviceInfoUtil;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.concurrent.Callable;

//Lazily creates the shared device info instance
public final class DeviceInfoCallable implements Callable {
    public final SentryAndroidOptions options;
    public final Context context;

    public DeviceInfoCallable(Context context, SentryAndroidOptions sentryAndroidOptions) {
        this.context = context;
        this.options = sentryAndroidOptions;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        SentryAndroidOptions options = this.options;
        if (DeviceInfoUtil.g == null) {
            synchronized (DeviceInfoUtil.class) {
                if (DeviceInfoUtil.g == null) {
                    // The application context is stored rather than the caller's, which may be a
                    // short-lived Activity.
                    DeviceInfoUtil.g = new DeviceInfoUtil(context.getApplicationContext(), options);
                }
            }
        }
        return DeviceInfoUtil.g;
    }
}
