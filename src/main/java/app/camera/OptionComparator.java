/*
 * Sorts Config.Option objects by calling compareTo on their getId() results, so the order follows
 * the natural ordering of those ids; both arguments must be options.
 */
package app.camera;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

import java.util.Comparator;

//Orders config options by their key
public final class OptionComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        OptionComparator comparator = OptionsBundle.C;
        return ((Config.Option)obj).getId().compareTo(((Config.Option)obj2).getId());
    }
}
