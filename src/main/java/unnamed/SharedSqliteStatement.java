/*
 * Keeps one reusable compiled statement per subclass query. The lock goes to at most one caller at
 * a time. acquire hands the cached statement to the caller that wins the lock and a new statement
 * to every other caller. release frees the lock only when the cached statement comes back, so
 * acquire and release must be paired.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 共享的语句实现，确保语句不会同时被多个线程使用，但避免每次调用都重新编译查询。
 */
public abstract class SharedSqliteStatement {

    public final RoomDatabase database;

    /**
     * Created lazily on the first acquire that wins the lock, then reused. It is volatile, so
     * other threads see it once it is set.
     */
    public volatile oci cachedStatement;

    /**
     * True while the cached statement is handed out and not yet released.
     */
    public final AtomicBoolean lock = new AtomicBoolean(false);

    public SharedSqliteStatement(RoomDatabase database) {
        this.database = database;
    }

    /**
     * 返回语句的SQL字符串。
     */
    public abstract String createQuery();

    public void assertNotMainThread() {
        database.a();
    }

    /**
     * 创建一个新的语句。
     */
    public final oci createNewStatement() {
        String query = createQuery();
        return database.d(query);
    }

    /**
     * 获取内部缓存语句，如果可能的话。
     *
     * @see #acquire()
     */
    public final oci getStatement(boolean canUseCached) {
        oci statement;
        if (canUseCached) {
            if (cachedStatement == null) {
                cachedStatement = createNewStatement();
            }
            statement = cachedStatement;
        } else {
            // 如果没有被允许使用缓存的语句，即当前语句正在被使用。
            statement = createNewStatement();
        }
        return statement;
    }

    /**
     * 根据需要获取语句。
     * <p>
     * 如果内部缓存的语句已经被获取（未被释放），那么就不能重复使用该语句。
     * 相反，需要为该调用重新创建一个新的语句实例。
     *
     */
    public oci acquire() {
        assertNotMainThread();
        // compareAndSet succeeds for only one caller until release resets the flag. A second
        // caller during that time gets a new statement that is never cached.
        return getStatement(lock.compareAndSet(false, true));
    }

    /**
     * 释放一个语句。
     * <p>
     * 如果给出的语句是内部缓存的语句，它就被标记为未使用。
     *
     * @param statement 正在释放的语句。
     */
    public void release(oci statement) {
        // Statements created outside the cache do not match, so releasing them leaves the lock as
        // it is.
        if (statement == cachedStatement) {
            lock.set(false);
        }
    }
}
