/*
 * Function that casts its argument to a List, so a non-List value throws ClassCastException, and
 * returns null for every input.
 */
package camera.async;

import androidx.arch.core.util.Function;
import androidx.camera.core.ImageCapture;

import java.util.List;

public final class ImageCaptureFunction implements Function {
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        List list = (List) obj;
        ImageCapture.Defaults defaults = ImageCapture.DEFAULT_CONFIG;
        return null;
    }
}
