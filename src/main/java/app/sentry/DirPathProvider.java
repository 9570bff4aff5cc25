/*
 * Supplies a directory path from the Sentry options to the fire-and-forget cached envelope sender:
 * type 0 gives the cache directory path and any other type gives the outbox path. The path is read
 * on every getDirPath call, not at construction.
 */
package app.sentry;

import io.sentry.SendCachedEnvelopeFireAndForgetIntegration$SendFireAndForgetDirPath;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroidOptions;

public final class DirPathProvider implements SendCachedEnvelopeFireAndForgetIntegration$SendFireAndForgetDirPath {
    public final int type;
    public final SentryAndroidOptions options;

    public DirPathProvider(SentryAndroidOptions sentryAndroidOptions, int type) {
        this.type = type;
        this.options = sentryAndroidOptions;
    }

    @Override
    public final String getDirPath() {
        int type = this.type;
        SentryOptions sentryOptions = this.options;
        switch (type) {
            case 0:
                return sentryOptions.getCacheDirPath();
            default:
                return sentryOptions.getOutboxPath();
        }
    }
}
