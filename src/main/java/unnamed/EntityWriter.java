/*
 * Base for Room statements that change rows: subclasses bind one item's values to a shared
 * compiled statement, and the two execute methods run it once or per item and return the number of
 * affected rows.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.Iterator;

public abstract class EntityWriter<T> extends SharedSQLiteStatement {
    public EntityWriter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(CompiledStatement statement, T data);

    public final int executeAndGetCount(T data) {
        CompiledStatement stmt = acquire();
        try {
            bind(stmt, data);
            return stmt.executeUpdateDelete();
        } finally {
            // Releasing in finally hands the shared statement back even when bind or execution
            // throws.
            release(stmt);
        }
    }

    public final int executeAllAndGetCount(Iterable<? extends T> data) {
        CompiledStatement stmt = acquire();
        try {
            int count = 0;
            Iterator<? extends T> it = data.iterator();
            while (it.hasNext()) {
                T entity = it.next();
                bind(stmt, entity);
                // The same statement is rebound for each item and counts add up, so items touching
                // 1 and 3 rows give 4; an empty iterable gives 0.
                count += stmt.executeUpdateDelete();
            }
            return count;
        } finally {
            release(stmt);
        }
    }
}
