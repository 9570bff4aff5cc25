/*
 * Wraps a Kotlin Function1 as an androidx Function whose apply forwards the function and its input
 * to one of ten static helpers on DataSource, DataSource.Factory, ItemKeyedDataSource,
 * PageKeyedDataSource or PositionalDataSource, picked by type.
 */
package app.paging;

import androidx.arch.core.util.Function;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PositionalDataSource;

import java.util.List;

import kotlin.jvm.functions.Function1;

//Applies a mapping function to loaded data, chosen by data source type
public final class DataSourceFunction implements Function {
    /**
     * Values 0 to 8 select the cases below; any other value, such as 9 or -1, uses the
     * PositionalDataSource.e default.
     */
    public final int type;
    public final Function1 function;

    public DataSourceFunction(int type, Function1 function) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return DataSource.b(function, (List)obj);
            case 1:
                // The only branch with no List cast, so a non-list input passes through here but
                // throws ClassCastException in the others.
                return DataSource.a(function, obj);
            case 2:
                return DataSource.Factory.a(function, (List)obj);
            case 3:
                return DataSource.Factory.c(function, (List)obj);
            case 4:
                return ItemKeyedDataSource.c(function, (List)obj);
            case 5:
                return ItemKeyedDataSource.e(function, (List)obj);
            case 6:
                return PageKeyedDataSource.d(function, (List)obj);
            case 7:
                return PageKeyedDataSource.c(function, (List)obj);
            case 8:
                return PositionalDataSource.c(function, (List)obj);
            default:
                return PositionalDataSource.e(function, (List)obj);
        }
    }
}
