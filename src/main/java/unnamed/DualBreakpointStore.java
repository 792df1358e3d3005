/*
 * A breakpoint store that sends each id to either a memory delegate or a SQLite delegate. The
 * choice depends on whether the pcg tracker's c(id) reports that id. The memory delegate and
 * database are taken from the SQLite delegate, so all three share its state. End, removal and
 * completion calls update pcg through a, b or d, which decides future routing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.IOException;
import java.util.List;

public class DualBreakpointStore implements ocg.a, iq5 {
    public final pcg sqliteStore;
    public final BreakpointStoreOnSQLite sqliteDelegate;
    public final iq5 memoryDelegate;
    public final hb1 database;

    public DualBreakpointStore(BreakpointStoreOnSQLite delegate) {
        // pcg receives this instance, so it can call back into the methods here.
        this.sqliteStore = new pcg(this);
        this.sqliteDelegate = delegate;
        this.memoryDelegate = delegate.b;
        this.database = delegate.a;
    }

    @Override
    public cb1 a(com.liulishuo.okdownload.a task) throws IOException {
        final cb1 info;
        // Ids that pcg.c reports go to the memory delegate and all others to SQLite; f, o and q
        // below follow the same rule.
        if (sqliteStore.c(task.c())) info = memoryDelegate.a(task);
        else info = sqliteDelegate.a(task);
        return info;
    }

    @Override
    public void b(int id, EndCause cause, Exception realCause) {
        // The memory delegate always hears about the end first. After that, COMPLETED goes to
        // pcg.a and every other cause goes to pcg.b.
        memoryDelegate.b(id, cause, realCause);
        if (cause == EndCause.COMPLETED) sqliteStore.a(id);
        else sqliteStore.b(id);
    }

    @Override
    public String c(String url) {
        return sqliteDelegate.c(url);
    }

    @Override
    public boolean d(int id) {
        return sqliteDelegate.d(id);
    }

    @Override
    public cb1 e(int id) {
        return null;
    }

    @Override
    public boolean f(cb1 info) throws IOException {
        if (sqliteStore.c(info.j()))
            return memoryDelegate.f(info);
        else return sqliteDelegate.f(info);
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public cb1 get(int id) {
        return sqliteDelegate.get(id);
    }

    @Override
    public boolean h(int id) {
        return sqliteDelegate.h(id);
    }

    @Override
    public int i(com.liulishuo.okdownload.a task) {
        return sqliteDelegate.i(task);
    }

    @Override
    public void j(int id) {
        sqliteDelegate.j(id);
        // SQLite is updated before pcg.d is told about the id.
        sqliteStore.d(id);
    }

    @Override
    public cb1 k(com.liulishuo.okdownload.a task, cb1 info) {
        return sqliteDelegate.k(task, info);
    }

    @Override
    public void l(int id) {
        database.o(id);
    }

    @Override
    public void m(List<Integer> idList) throws IOException {
        final SQLiteDatabase db = database.getWritableDatabase();
        // Wraps all the n calls in one transaction. If any call throws, setTransactionSuccessful
        // is skipped and endTransaction in finally rolls everything back.
        db.beginTransaction();
        try {
            for (Integer id : idList)
                n(id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void n(int id) throws IOException {
        database.o(id);
        cb1 info = memoryDelegate.get(id);
        // Info is passed to database.a only when it is present, h() is non-null and l() is
        // positive; otherwise only database.o(id) takes effect.
        if (info != null && info.h() != null && info.l() > 0) {
            database.a(info);
        }
    }

    @Override
    public void o(cb1 info, int blockIndex, long increaseLength) throws IOException {
        if (sqliteStore.c(info.j()))
            memoryDelegate.o(info, blockIndex, increaseLength);
        else sqliteDelegate.o(info, blockIndex, increaseLength);
    }

    @Override
    public boolean p(int id) {
        return sqliteDelegate.p(id);
    }

    @Override
    public cb1 q(int id, cb1 info) throws IOException {
        if (sqliteStore.c(id))
            return memoryDelegate.q(id, info);
        else return sqliteDelegate.q(id, info);
    }

    @Override
    public void remove(int id) {
        // The memory entry goes first, then pcg.a is called for the id.
        memoryDelegate.remove(id);
        sqliteStore.a(id);
    }
}
