/*
 * Inserts entities through a statement acquired from the shared-statement base. Subclasses supply
 * bind, which writes one entity into the statement. Every insert method acquires, binds and
 * executes, then releases in finally, so the statement is returned even when binding or executing
 * throws.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class InsertionAdapter<T> extends SharedStatement {
    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);

    public final void insert(T entity) {
        SqlStatement statement = this.acquire();
        try {
            this.bind(statement, entity);
            statement.executeInsert();
        }
        finally {
            this.release(statement);
        }
    }

    /**
     * One statement is reused and rebound for each entity, and a failure stops at that entity with
     * earlier rows already inserted.
     */
    public final void insertAll(Iterable<? extends T> entities) {
        SqlStatement statement = this.acquire();
        try {
            Iterator<? extends T> iterator = entities.iterator();
            while(iterator.hasNext()) {
                this.bind(statement, iterator.next());
                statement.executeInsert();
            }
        }
        finally {
            this.release(statement);
        }
    }

    public final long insertAndReturnId(T entity) {
        SqlStatement statement = this.acquire();
        try {
            this.bind(statement, entity);
            return statement.executeInsert();
        }
        finally {
            this.release(statement);
        }
    }

    /**
     * Row ids come back in iteration order, one per entity; the list is presized to the collection
     * size.
     */
    public final List<Long> insertAndReturnIds(Collection<? extends T> entities) {
        SqlStatement statement = this.acquire();
        List<Long> ids;
        try {
            ids = new ArrayList<>(entities.size());
            Iterator<? extends T> iterator = entities.iterator();
            int index = 0;
            while(iterator.hasNext()) {
                this.bind(statement, iterator.next());
                ids.add(index, Long.valueOf(statement.executeInsert()));
                ++index;
            }
        }
        finally {
            this.release(statement);
        }

        return ids;
    }
}
