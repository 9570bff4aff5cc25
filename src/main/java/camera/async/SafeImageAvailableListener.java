/*
 * Adapter that forwards image-available events to a wrapped listener but reports the
 * SafeCloseImageReaderProxy it was built with instead of the reader that fired. The downstream
 * listener therefore only ever sees the wrapper.
 */
package camera.async;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;

import java.util.Objects;

public final class SafeImageAvailableListener implements ImageReaderProxy.OnImageAvailableListener {
    public final SafeCloseImageReaderProxy reader;
    public final ImageReaderProxy.OnImageAvailableListener listener;

    public SafeImageAvailableListener(SafeCloseImageReaderProxy safeCloseImageReaderProxy, ImageReaderProxy.OnImageAvailableListener onImageAvailableListener) {
        this.reader = safeCloseImageReaderProxy;
        this.listener = onImageAvailableListener;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        SafeCloseImageReaderProxy safeCloseImageReaderProxy = this.reader;
        // A null wrapper fails here with NullPointerException before the wrapped listener is
        // called.
        Objects.requireNonNull(safeCloseImageReaderProxy);
        this.listener.onImageAvailable(safeCloseImageReaderProxy);
    }
}
