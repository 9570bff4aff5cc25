/*
 * Static one-call wrappers over platform rendering, view and service-binding methods, letting
 * callers reach them through a single helper class.
 */
package ui.render.compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.RenderNode;
import android.view.View;

import java.util.concurrent.Executor;

public final class DisplayCompatHelper {

    public static void applyCameraDistance(RenderNode renderNode, float distance) {
        renderNode.setCameraDistance(distance);
    }

    public static void applyAmbientShadowColor(RenderNode renderNode, int color) {
        renderNode.setAmbientShadowColor(color);
    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    public static boolean bindServiceCompat(int flags, Context context, Intent serviceIntent, ServiceConnection conn, Executor executor) {
        // Arguments are reordered for the platform call, which takes intent, flags, executor and
        // then connection; the returned boolean is the platform's result.
        return context.bindService(serviceIntent, flags, executor, conn);
    }

}
