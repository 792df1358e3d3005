/*
 * Stores and reads LaserDeviceEntity rows in the laserEntity table through Room. The constructor
 * builds three statement adapters, for insert, delete by id and update by id, that bind entity
 * fields to positional parameters. findById reads one row back into a new entity. Each write
 * method runs its adapter inside its own transaction, and every method first asserts it is not
 * called from within a suspending transaction. All of them share the one RoomDatabase passed in.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rentetia.libdb.bean.LaserDeviceEntity;

public final class LaserDeviceDao implements LaserDeviceQueries {
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<LaserDeviceEntity> __deleteAdapterOfLaserDeviceEntity;
    public final EntityInsertionAdapter<LaserDeviceEntity> __insertionAdapterOfLaserDeviceEntity;
    public final EntityDeletionOrUpdateAdapter<LaserDeviceEntity> __updateAdapterOfLaserDeviceEntity;

    public LaserDeviceDao(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes any constraint violation, such as a clashing key, fail the
        // statement instead of replacing the row. The exception then propagates out of insert and
        // rolls back its transaction.
        this.__insertionAdapterOfLaserDeviceEntity = new EntityInsertionAdapter<LaserDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `laserEntity`(`id`,`name`,`host`,`macAddress`,`model`,`picture`,`userId`,`fileId`,`imageUrl`,`ip`,`starCarvingTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LaserDeviceEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getHost() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getHost());
                }
                if (value.getMacAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getMacAddress());
                }
                if (value.getModel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getModel());
                }
                if (value.getPicture() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPicture());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUserId());
                }
                statement.bindLong(8, value.getFileId());
                if (value.getImageUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getImageUrl());
                }
                if (value.getIp() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getIp());
                }
                // The value from getStartTime is stored in the column named starCarvingTime.
                // findById reads that column back through setStartTime.
                statement.bindLong(11, value.getStartTime());
            }
        };
        // Only the id is bound, so every other field of the passed entity is ignored when
        // deleting.
        this.__deleteAdapterOfLaserDeviceEntity = new EntityDeletionOrUpdateAdapter<LaserDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `laserEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LaserDeviceEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfLaserDeviceEntity = new EntityDeletionOrUpdateAdapter<LaserDeviceEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, so fields left null on the entity overwrite stored
                // values with NULL rather than keeping them.
                return "UPDATE OR ABORT `laserEntity` SET `id` = ?,`name` = ?,`host` = ?,`macAddress` = ?,`model` = ?,`picture` = ?,`userId` = ?,`fileId` = ?,`imageUrl` = ?,`ip` = ?,`starCarvingTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LaserDeviceEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getHost() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getHost());
                }
                if (value.getMacAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getMacAddress());
                }
                if (value.getModel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getModel());
                }
                if (value.getPicture() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPicture());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUserId());
                }
                statement.bindLong(8, value.getFileId());
                if (value.getImageUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getImageUrl());
                }
                if (value.getIp() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getIp());
                }
                statement.bindLong(11, value.getStartTime());
                // Parameter 12 feeds the WHERE clause and takes the same id as parameter 1. The
                // matched row's id is therefore rewritten to itself, and only the other ten
                // columns can change.
                statement.bindLong(12, value.getId());
            }
        };
    }

    /**
     * Returns null when no row has this id. If several rows match, only the first row the cursor
     * yields is read. Column indexes are looked up by name once, before any row is read, and
     * getColumnIndexOrThrow fails if the result lacks a column.
     */
    @Override
    public LaserDeviceEntity findById(long id) {
        // acquire hands out a pooled query object sized for one argument. It must go back to the
        // pool through release in the finally block, along with closing the cursor, even if
        // reading throws.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM laserEntity WHERE id = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        LaserDeviceEntity laserDeviceEntity = null;
        // The false argument leaves the cursor uncopied, so it must stay open while the values are
        // read.
        Cursor curQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(curQuery, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(curQuery, "name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(curQuery, "host");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(curQuery, "macAddress");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(curQuery, "model");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(curQuery, "picture");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(curQuery, "userId");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(curQuery, "fileId");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(curQuery, "imageUrl");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(curQuery, "ip");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(curQuery, "starCarvingTime");
            if (curQuery.moveToFirst()) {
                laserDeviceEntity = new LaserDeviceEntity();
                laserDeviceEntity.setId(curQuery.getLong(columnIndex));
                // String columns are copied as the cursor returns them, including null for SQL
                // NULL.
                laserDeviceEntity.setName(curQuery.getString(columnIndex2));
                laserDeviceEntity.setHost(curQuery.getString(columnIndex3));
                laserDeviceEntity.setMacAddress(curQuery.getString(columnIndex4));
                laserDeviceEntity.setModel(curQuery.getString(columnIndex5));
                laserDeviceEntity.setPicture(curQuery.getString(columnIndex6));
                laserDeviceEntity.setUserId(curQuery.getString(columnIndex7));
                laserDeviceEntity.setFileId(curQuery.getLong(columnIndex8));
                laserDeviceEntity.setImageUrl(curQuery.getString(columnIndex9));
                laserDeviceEntity.setIp(curQuery.getString(columnIndex10));
                laserDeviceEntity.setStartTime(curQuery.getLong(columnIndex11));
            }
            return laserDeviceEntity;
        } finally {
            curQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public long insert(LaserDeviceEntity data) {
        this.__db.assertNotSuspendingTransaction();
        // The transaction commits only if setTransactionSuccessful is reached before
        // endTransaction runs in finally. If the adapter throws, the insert is rolled back.
        this.__db.beginTransaction();
        try {
            // insertAndReturnId returns the row id SQLite assigned to the new row.
            long rowId = this.__insertionAdapterOfLaserDeviceEntity.insertAndReturnId(data);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int delete(LaserDeviceEntity data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows deleted: 0 when no row has the entity's id.
            int iHandle = this.__deleteAdapterOfLaserDeviceEntity.handle(data);
            this.__db.setTransactionSuccessful();
            return iHandle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int update(LaserDeviceEntity data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows updated: 0 when no row has the entity's id, in
            // which case nothing is written.
            int iHandle = this.__updateAdapterOfLaserDeviceEntity.handle(data);
            this.__db.setTransactionSuccessful();
            return iHandle;
        } finally {
            this.__db.endTransaction();
        }
    }
}
