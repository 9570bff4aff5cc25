package app.camera;

import androidx.camera.core.impl.CameraConfigProvider;

//Dummy camera config provider for CameraX
public final class EmptyCameraConfigProvider implements CameraConfigProvider {
    /**
     * No-op; CameraX accepts this provider but it contributes no configuration.
     */
    @Override
    public final void b() {
    }
}
