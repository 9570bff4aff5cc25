/*
 * Delivers a result code and its data to a callback chosen by type: type 0 casts target to
 * DeviceProfileWriter and calls onResultReceived on its field b, and any other type casts target
 * to DiagnosticsCallback and calls it directly. Because it is a Runnable, the report can be handed
 * to an executor.
 */
package app.profile;

import androidx.profileinstaller.DeviceProfileWriter;
import androidx.profileinstaller.ProfileInstaller;

import java.io.Serializable;

//Reports a profile installer result code
public final class ProfileWriteRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int code;
    public final Object data;

    /**
     * The constructor takes code before type, which is not the field order; callers must match it.
     */
    public ProfileWriteRunnable(int code, int type, Object obj, Serializable serializable) {
        this.type = type;
        this.target = obj;
        this.code = code;
        this.data = serializable;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object data = this.data;
        int code = this.code;
        Object obj = this.target;
        switch (type) {
            case 0:
                ((DeviceProfileWriter) obj).b.onResultReceived(code, data);
                break;
            default:
                ((ProfileInstaller.DiagnosticsCallback) obj).onResultReceived(code, data);
                break;
        }
    }
}
