package app.sentry;

import io.sentry.android.core.internal.util.CpuInfoUtils;

import java.util.concurrent.Callable;

//Collects CPU info
public final class CpuInfoCallable implements Callable {
    @Override
    public final Object call() {
        // Shared instance; readMaxFrequencies() produces the CPU info the callable returns.
        return CpuInfoUtils.getInstance().readMaxFrequencies();
    }
}
