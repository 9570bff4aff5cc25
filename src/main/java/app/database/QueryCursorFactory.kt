/*
 * Supplies SQLiteDatabase with the cursor for each query it compiles, so the caller can act before
 * the cursor is built. The target's type must match the kind: a SupportSQLiteQuery for kind 0, and
 * a four-argument function returning a Cursor for any other kind. Otherwise the cast throws
 * ClassCastException.
 */
package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import kotlin.jvm.functions.Function4

// Kind 0 binds the wrapped query's arguments; any other kind delegates to a wrapped factory function.
internal class QueryCursorFactory(
    private val target: Any,
    private val kind: Int,
) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        return when (kind) {
            0 -> {
                val supplier = target as SupportSQLiteQuery
                // query!! throws NullPointerException if no query is passed. The arguments are
                // bound through a FrameworkSQLiteProgram wrapper, then the cursor is built over
                // that same query object.
                supplier.bindTo(FrameworkSQLiteProgram(query!!))
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val factory = target as Function4<
                        SQLiteDatabase?,
                        SQLiteCursorDriver?,
                        String?,
                        SQLiteQuery?,
                        Cursor
                        >
                // All four framework arguments pass through unchanged, and the function's cursor
                // is returned to the database as is.
                factory.invoke(db, masterQuery, editTable, query)
            }
        }
    }
}
