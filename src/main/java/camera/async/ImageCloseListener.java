/*
 * Close listener that ties the lifetime of one image proxy to another: when the watched image is
 * closed, the stored second proxy is closed too. Both kind branches behave the same, so instances
 * built with any kind act identically.
 */
package camera.async;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;

public final class ImageCloseListener implements ForwardingImageProxy.OnImageCloseListener {
    public final int kind;
    public final ImageProxy first;
    public final ImageProxy second;

    public ImageCloseListener(ImageProxy first, ImageProxy second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.camera.core.ForwardingImageProxy.OnImageCloseListener
    public final void onImageClose(ImageProxy imageProxy) {
        int kind = this.kind;
        ImageProxy secondProxy = this.second;
        ImageProxy firstProxy = this.first;
        switch (kind) {
            case 0:
                int ignored = ImageProcessingUtil.a;
                // Nothing is closed unless both stored proxies are non-null; the proxy passed to
                // onImageClose is not consulted.
                if (firstProxy != null && secondProxy != null) {
                    secondProxy.close();
                    return;
                }
                return;
            default:
                int ignoredDefault = ImageProcessingUtil.a;
                if (firstProxy != null && secondProxy != null) {
                    secondProxy.close();
                    return;
                }
                return;
        }
    }
}
