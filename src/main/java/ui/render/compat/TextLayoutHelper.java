/*
 * Static wrapper that sets a StaticLayout.Builder's justification mode.
 */
package ui.render.compat;

import android.text.StaticLayout;

public final class TextLayoutHelper {

    public static void applyJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }

}
