/*
 * Callback for an asynchronous attempt to obtain an SQLiteDatabase. On success it applies the
 * stored DatabaseFunction to the result. A failed attempt or an Exception from the function ends
 * in a log message and goes no further.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Runs a function on the offline buffered ping database and logs failures. */
public final class OfflinePingDatabaseCallback
    implements AsyncResultCallback
{
    public final DatabaseFunction database;

    /**
     * The store argument is not kept; only the function is stored.
     */
    public OfflinePingDatabaseCallback(OfflinePingStore store,
                                       DatabaseFunction function)
    {
        database = function;
    }

    @Override
    public final void onFailure(Throwable th)
    {
        int i = LogTags.level;
        Logger2.log(
            "Failed to get offline buffered ping database: ".concat(String.valueOf(th.getMessage())));
    }

    @Override
    public final void onSuccess(Object result)
    {
        // The cast sits outside the try, so a result that is not an SQLiteDatabase throws
        // ClassCastException to the caller.
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) result;
        try
        {
            // An Exception from the function is caught and logged, but an Error still propagates.
            database.apply(sQLiteDatabase);
        }
        catch (Exception e)
        {
            int i = LogTags.level;
            Logger2.log(
                "Error executing function on offline buffered ping database: ".concat(
                    String.valueOf(e.getMessage())));
        }
    }
}
