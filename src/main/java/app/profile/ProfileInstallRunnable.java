/*
 * Works in two stages chosen by type. Type 0 creates a ThreadPoolExecutor and submits a copy of
 * itself with type 1. Any other type calls ProfileInstaller.b with the context, a TaskExecutor
 * built with 5, ProfileInstaller.a and false, so when started as type 0 that call runs on the pool
 * thread rather than the caller's.
 */
package app.profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import app.concurrent.TaskExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//Writes the profile on a background thread
public final class ProfileInstallRunnable implements Runnable {
    public final int type;
    public final Context context;

    public ProfileInstallRunnable(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        int type = this.type;
        Context context = this.context;
        switch (type) {
            case 0:
                // Core size 0, max 1 and an unbounded queue give at most one worker, and with zero
                // keep-alive that thread ends as soon as it is idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallRunnable(context, 1));
                break;
            default:
                ProfileInstaller.b(context, new TaskExecutor(5), ProfileInstaller.a, false);
                break;
        }
    }
}
