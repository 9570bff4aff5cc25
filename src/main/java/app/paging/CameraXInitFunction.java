/*
 * A single Function class with a role chosen by type. Types 0 to 3 treat context as a Function and
 * pass it with the input list to a static helper on DataSource.Factory, ItemKeyedDataSource,
 * PageKeyedDataSource or PositionalDataSource. Any other type treats context as an Android Context
 * and the input as a CameraX instance, stores that instance in field e of the
 * ProcessCameraProvider read from static field f, and returns that provider.
 */
package app.paging;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PositionalDataSource;

import java.util.List;

//Paging list mappers and CameraX provider setup
public final class CameraXInitFunction implements Function {
    public final int type;
    /**
     * Holds a Function for types 0 to 3 and a Context otherwise; a mismatch causes
     * ClassCastException in apply.
     */
    public final Object context;

    public CameraXInitFunction(Object context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return DataSource.Factory.b((Function)this.context, (List)obj);
            case 1:
                return ItemKeyedDataSource.d((Function)this.context, (List)obj);
            case 2:
                return PageKeyedDataSource.e((Function)this.context, (List)obj);
            case 3:
                return PositionalDataSource.d((Function)this.context, (List)obj);
            // Every type outside 0 to 3, negatives included, comes here.
            default:
                Context appContext = (Context)this.context;
                CameraX cameraX = (CameraX)obj;
                ProcessCameraProvider provider = ProcessCameraProvider.f;
                provider.e = cameraX;
                ContextUtil.a(appContext);
                provider.getClass();
                return provider;
        }
    }
}
