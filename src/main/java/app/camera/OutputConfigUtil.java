/*
 * Static helpers that look up single options on an ImageOutputConfig and unwrap them to an int or
 * a list, plus a check that throws IllegalArgumentException when target aspect ratio, target
 * resolution and resolution selector settings are combined. The config passed in is the only state
 * each method uses.
 */
package app.camera;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;

import java.util.ArrayList;
import java.util.List;

//Output config utilities
public final class OutputConfigUtil {
    public static final int DEFAULT_INDEX = 0;

    static {
        // Touches the option so that ImageOutputConfig is initialized
        Config.Option<Integer> option = ImageOutputConfig.e;
    }

    public static int getTargetRotation(ImageOutputConfig config) {
        return config.d(ImageOutputConfig.g, -1).intValue();
    }

    public static ArrayList getSupportedResolutions(ImageOutputConfig config) {
        List list = config.d(ImageOutputConfig.m, null);
        // The result is a new ArrayList, so changing it leaves the config's list untouched; a null
        // lookup gives null, not an empty list.
        return list != null ? new ArrayList(list) : null;
    }

    public static int getAspectRatioMode(ImageOutputConfig config) {
        return config.a(ImageOutputConfig.e).intValue();
    }

    public static int getTargetRotationOrDefault(int defaultValue, ImageOutputConfig config) {
        return config.d(ImageOutputConfig.f, defaultValue).intValue();
    }

    // Rejects configs that combine mutually exclusive target settings
    public static void validateTargetConfig(ImageOutputConfig config) {
        boolean hasTargetAspectRatio = config.B();
        boolean hasTargetResolution = config.w() != null;
        if (hasTargetAspectRatio && hasTargetResolution) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }
        // The aspect ratio plus resolution conflict is tested first, so a config that sets all
        // three gets the first message.
        if (config.i() != null && (hasTargetAspectRatio || hasTargetResolution)) {
            throw new IllegalArgumentException("Cannot use setTargetResolution or setTargetAspectRatio with setResolutionSelector on the same config.");
        }
    }
}
