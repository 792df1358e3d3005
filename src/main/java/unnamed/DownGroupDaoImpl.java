/*
 * Stores, changes and reads rows of the downGroupModel table through Room, and on reads attaches
 * to each group the downModel rows that point at it. The insert, update and delete methods each
 * wrap one adapter call in a transaction; each adapter binds entity fields to statement positions
 * in the column order of its SQL. The two query methods read the group cursor twice. The first
 * pass collects ids into a map of empty lists, fetchDownModels fills those lists from downModel by
 * groupDbId, and the second pass pairs each row's entity with its list. Both tables are read
 * inside one transaction opened on the shared database handle.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.collection.ArrayMap;

import com.rentetia.libdb.bean.DownGroupDbEntity;
import com.rentetia.libdb.bean.DownGroupDbInfo;
import com.rentetia.libdb.bean.DownModelInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DownGroupDaoImpl implements DownGroupDao {

    /**
     * Shared by every method here and by the three adapters, which prepare their statements
     * against it.
     */
    public final RoomDatabase database;
    /**
     * Writes one whole row per call; a constraint conflict makes the insert fail instead of
     * replacing the existing row.
     */
    public final EntityInsertionAdapter<DownGroupDbEntity> insertAdapter;
    /**
     * Deletes by id alone; the other fields of the passed entity are not read.
     */
    public final EntityDeletionOrUpdateAdapter<DownGroupDbEntity> deleteAdapter;
    /**
     * Rewrites all sixteen columns of the row whose id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<DownGroupDbEntity> updateAdapter;

    /**
     * Only builds the adapters; no SQL runs until a method uses one.
     */
    public DownGroupDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<DownGroupDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The sixteen placeholders follow this column list, so bind must use the same
                // positions; with OR ABORT, a conflict stops the statement and insertAndReturnId
                // throws.
                return "INSERT OR ABORT INTO `downGroupModel`(`id`,`fileName`,`userId`,`orderId`,`groupId`,`groupName`,`groupThumbnail`,`groupModelCount`,`accOpen`,`downUrlCreateTime`,`downUrlExpireTime`,`trailType`,`gzLocalPath`,`countTag`,`tootleSize`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownGroupDbEntity downGroupDbEntity) {
                // Text columns bind NULL for a null field; positions 1 to 7, 13 and 14 are the
                // text columns.
                if (downGroupDbEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downGroupDbEntity.getId());
                }
                if (downGroupDbEntity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, downGroupDbEntity.getFileName());
                }
                if (downGroupDbEntity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downGroupDbEntity.getUserId());
                }
                if (downGroupDbEntity.getOrderId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, downGroupDbEntity.getOrderId());
                }
                if (downGroupDbEntity.getGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downGroupDbEntity.getGroupId());
                }
                if (downGroupDbEntity.getGroupName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downGroupDbEntity.getGroupName());
                }
                if (downGroupDbEntity.getGroupThumbnail() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, downGroupDbEntity.getGroupThumbnail());
                }
                // Numeric fields are bound with no null check.
                statement.bindLong(8, downGroupDbEntity.getGroupModelCount());
                // The flag is stored as 1 or 0, e.g. true becomes 1; reads treat any nonzero value
                // as true.
                statement.bindLong(9, downGroupDbEntity.getAccOpen() ? 1 : 0);
                statement.bindLong(10, downGroupDbEntity.getDownUrlCreateTime());
                statement.bindLong(11, downGroupDbEntity.getDownUrlExpireTime());
                statement.bindLong(12, downGroupDbEntity.getTrailType());
                if (downGroupDbEntity.getGzLocalPath() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, downGroupDbEntity.getGzLocalPath());
                }
                if (downGroupDbEntity.getCountTag() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, downGroupDbEntity.getCountTag());
                }
                // Size and status come last, matching the columns that reads restore through
                // setters instead of the constructor.
                statement.bindLong(15, downGroupDbEntity.getTootleSize());
                statement.bindLong(16, downGroupDbEntity.getStatus());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownGroupDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `downGroupModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownGroupDbEntity downGroupDbEntity) {
                // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is deleted
                // and delete returns 0.
                if (downGroupDbEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downGroupDbEntity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownGroupDbEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Seventeen placeholders: sixteen SET values in insert order and the id again for
                // WHERE.
                return "UPDATE OR ABORT `downGroupModel` SET `id` = ?,`fileName` = ?,`userId` = ?,`orderId` = ?,`groupId` = ?,`groupName` = ?,`groupThumbnail` = ?,`groupModelCount` = ?,`accOpen` = ?,`downUrlCreateTime` = ?,`downUrlExpireTime` = ?,`trailType` = ?,`gzLocalPath` = ?,`countTag` = ?,`tootleSize` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownGroupDbEntity downGroupDbEntity) {
                // Positions 1 to 16 are bound exactly as in the insert adapter.
                if (downGroupDbEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downGroupDbEntity.getId());
                }
                if (downGroupDbEntity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, downGroupDbEntity.getFileName());
                }
                if (downGroupDbEntity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downGroupDbEntity.getUserId());
                }
                if (downGroupDbEntity.getOrderId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, downGroupDbEntity.getOrderId());
                }
                if (downGroupDbEntity.getGroupId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downGroupDbEntity.getGroupId());
                }
                if (downGroupDbEntity.getGroupName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downGroupDbEntity.getGroupName());
                }
                if (downGroupDbEntity.getGroupThumbnail() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, downGroupDbEntity.getGroupThumbnail());
                }
                statement.bindLong(8, downGroupDbEntity.getGroupModelCount());
                statement.bindLong(9, downGroupDbEntity.getAccOpen() ? 1 : 0);
                statement.bindLong(10, downGroupDbEntity.getDownUrlCreateTime());
                statement.bindLong(11, downGroupDbEntity.getDownUrlExpireTime());
                statement.bindLong(12, downGroupDbEntity.getTrailType());
                if (downGroupDbEntity.getGzLocalPath() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, downGroupDbEntity.getGzLocalPath());
                }
                if (downGroupDbEntity.getCountTag() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, downGroupDbEntity.getCountTag());
                }
                statement.bindLong(15, downGroupDbEntity.getTootleSize());
                statement.bindLong(16, downGroupDbEntity.getStatus());
                // Position 17 feeds WHERE with the same id as position 1, so the matched row keeps
                // its id; a null id matches no row.
                if (downGroupDbEntity.getId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, downGroupDbEntity.getId());
                }
            }
        };
    }

    @Override
    public List<DownGroupDbInfo> queryByUserId(String str) {
        // The query object comes from Room's pool with one argument slot and goes back to the pool
        // in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downGroupModel WHERE userId = ?", 1);
        // A null user id binds NULL, and `userId = NULL` matches nothing, so the result is empty.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        // Room's check runs before the blocking transaction opens, so group rows and model rows
        // are read inside one transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, true);
            try {
                // Each index is resolved once before the loops; a missing column throws here.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int groupThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupThumbnail");
                int groupModelCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupModelCount");
                int accOpenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accOpen");
                int downUrlCreateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlCreateTime");
                int downUrlExpireTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlExpireTime");
                int trailTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trailType");
                int gzLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gzLocalPath");
                int countTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countTag");
                int tootleSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tootleSize");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                // Keyed by group id; each list is filled by fetchDownModels and then handed to the
                // matching DownGroupDbInfo.
                ArrayMap<String, ArrayList<DownModelInfoBean>> modelsByGroup = new ArrayMap<>();
                // First pass only gathers keys; two rows with the same id share one list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(idIndex);
                    if (modelsByGroup.get(string) == null) {
                        modelsByGroup.put(string, new ArrayList());
                    }
                }
                // Rewinds to before the first row, so the second loop's moveToNext starts at row
                // 0; without it that loop would see no rows.
                cursor.moveToPosition(-1);
                // Lists must be filled before the second pass hands them out.
                fetchDownModels(modelsByGroup);
                // Sized to the row count because each row adds exactly one element.
                ArrayList result = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A row whose columns are all NULL yields no entity
                    DownGroupDbEntity downGroupDbEntity = null;
                    if (!cursor.isNull(idIndex) || !cursor.isNull(fileNameIndex) || !cursor.isNull(userIdIndex) || !cursor.isNull(orderIdIndex) || !cursor.isNull(groupIdIndex) || !cursor.isNull(groupNameIndex) || !cursor.isNull(groupThumbnailIndex) || !cursor.isNull(groupModelCountIndex) || !cursor.isNull(accOpenIndex) || !cursor.isNull(downUrlCreateTimeIndex) || !cursor.isNull(downUrlExpireTimeIndex) || !cursor.isNull(trailTypeIndex) || !cursor.isNull(gzLocalPathIndex) || !cursor.isNull(countTagIndex) || !cursor.isNull(tootleSizeIndex) || !cursor.isNull(statusIndex)) {
                        downGroupDbEntity = new DownGroupDbEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(userIdIndex), cursor.getString(orderIdIndex), cursor.getString(groupIdIndex), cursor.getString(groupNameIndex), cursor.getString(groupThumbnailIndex), cursor.getInt(groupModelCountIndex), cursor.getInt(accOpenIndex) != 0, cursor.getLong(downUrlCreateTimeIndex), cursor.getLong(downUrlExpireTimeIndex), cursor.getInt(trailTypeIndex), cursor.getString(gzLocalPathIndex), cursor.getString(countTagIndex));
                        // Size and status are not constructor arguments, so they are set
                        // afterwards.
                        downGroupDbEntity.setTootleSize(cursor.getLong(tootleSizeIndex));
                        downGroupDbEntity.setStatus(cursor.getInt(statusIndex));
                    }
                    // A key missing from the map falls back to an empty list, so the info never
                    // holds a null list.
                    ArrayList models = modelsByGroup.get(cursor.getString(idIndex));
                    if (models == null) {
                        models = new ArrayList();
                    }
                    // The entity may be null for an all-NULL row; the row still adds an element.
                    result.add(new DownGroupDbInfo(downGroupDbEntity, models));
                }
                // Marks the transaction successful before returning; if anything above throws,
                // endTransaction rolls it back.
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                // Runs on success and failure; after release the query object must not be used
                // again.
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(DownGroupDbEntity downGroupDbEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(downGroupDbEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(DownGroupDbEntity downGroupDbEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.updateAdapter.handle(downGroupDbEntity) + 0;
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(DownGroupDbEntity downGroupDbEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.deleteAdapter.handle(downGroupDbEntity) + 0;
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public DownGroupDbInfo queryByUserIdAndId(String str, String str2) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downGroupModel WHERE userId = ? AND id = ?", 2);
        // Either argument being null binds NULL, which matches no row, so the method returns null.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        if (str2 == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, str2);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, true);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int groupThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupThumbnail");
                int groupModelCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupModelCount");
                int accOpenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accOpen");
                int downUrlCreateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlCreateTime");
                int downUrlExpireTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlExpireTime");
                int trailTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trailType");
                int gzLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gzLocalPath");
                int countTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countTag");
                int tootleSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tootleSize");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                ArrayMap<String, ArrayList<DownModelInfoBean>> modelsByGroup = new ArrayMap<>();
                // The key pass still walks every row, although only the first row is turned into a
                // result.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(idIndex);
                    if (modelsByGroup.get(string) == null) {
                        modelsByGroup.put(string, new ArrayList());
                    }
                }
                cursor.moveToPosition(-1);
                fetchDownModels(modelsByGroup);
                DownGroupDbInfo downGroupDbInfo = null;
                // False on an empty cursor, leaving the result null.
                if (cursor.moveToFirst()) {
                    // A row whose columns are all NULL yields no entity
                    DownGroupDbEntity downGroupDbEntity = (cursor.isNull(idIndex) && cursor.isNull(fileNameIndex) && cursor.isNull(userIdIndex) && cursor.isNull(orderIdIndex) && cursor.isNull(groupIdIndex) && cursor.isNull(groupNameIndex) && cursor.isNull(groupThumbnailIndex) && cursor.isNull(groupModelCountIndex) && cursor.isNull(accOpenIndex) && cursor.isNull(downUrlCreateTimeIndex) && cursor.isNull(downUrlExpireTimeIndex) && cursor.isNull(trailTypeIndex) && cursor.isNull(gzLocalPathIndex) && cursor.isNull(countTagIndex) && cursor.isNull(tootleSizeIndex) && cursor.isNull(statusIndex)) ? null : new DownGroupDbEntity(cursor.getString(idIndex), cursor.getString(fileNameIndex), cursor.getString(userIdIndex), cursor.getString(orderIdIndex), cursor.getString(groupIdIndex), cursor.getString(groupNameIndex), cursor.getString(groupThumbnailIndex), cursor.getInt(groupModelCountIndex), cursor.getInt(accOpenIndex) != 0, cursor.getLong(downUrlCreateTimeIndex), cursor.getLong(downUrlExpireTimeIndex), cursor.getInt(trailTypeIndex), cursor.getString(gzLocalPathIndex), cursor.getString(countTagIndex));
                    if (downGroupDbEntity != null) {
                        downGroupDbEntity.setTootleSize(cursor.getLong(tootleSizeIndex));
                        downGroupDbEntity.setStatus(cursor.getInt(statusIndex));
                    }
                    ArrayList<DownModelInfoBean> models = modelsByGroup.get(cursor.getString(idIndex));
                    if (models == null) {
                        models = new ArrayList<>();
                    }
                    // Built the same way as in queryByUserId, with an empty-list fallback for a
                    // missing key.
                    downGroupDbInfo = new DownGroupDbInfo(downGroupDbEntity, models);
                }
                this.database.setTransactionSuccessful();
                return downGroupDbInfo;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Fills, in place, the list stored under each key with the downModel rows whose groupDbId
     * equals that key. It opens no transaction of its own; both query methods call it inside
     * theirs.
     */
    public final void fetchDownModels(ArrayMap<String, ArrayList<DownModelInfoBean>> modelsByGroup) {
        Set<String> keySet = modelsByGroup.keySet();
        // An empty map sends no query at all.
        if (!keySet.isEmpty()) {
            // More than 999 keys are queried in batches of at most 999
            if (modelsByGroup.size() > 999) {
                // Batch values are the caller's own list objects, so filling a batch fills the
                // caller's map. For 2500 keys the calls take 999, 999 and then 502 keys.
                ArrayMap<String, ArrayList<DownModelInfoBean>> batch = new ArrayMap<>(999);
                int size = modelsByGroup.size();
                int index = 0;
                int batchCount = 0;
                while (index < size) {
                    batch.put(modelsByGroup.keyAt(index), modelsByGroup.valueAt(index));
                    index++;
                    batchCount++;
                    // A full batch is queried at once and a fresh map starts the next one.
                    if (batchCount == 999) {
                        fetchDownModels(batch);
                        batch = new ArrayMap<>(999);
                        batchCount = 0;
                    }
                }
                // Sends the last partial batch; with exactly 1998 keys the counter is 0 here and
                // both batches were already sent.
                if (batchCount > 0) {
                    fetchDownModels(batch);
                    return;
                }
                return;
            }
            StringBuilder builder = StringUtil.newStringBuilder();
            // The column list lets the index lookups below find every field by name.
            builder.append("SELECT `id`,`modelId`,`name`,`orderId`,`groupId`,`groupName`,`groupThumbnail`,`groupModelCount`,`fileFormat`,`accOpen`,`fileType`,`downUrlCreateTime`,`downUrlExpireTime`,`trailType`,`countTag`,`groupDbId`,`fileSize`,`downloadUrl`,`coverUrl`,`progress`,`status`,`userId` FROM `downModel` WHERE `groupDbId` IN (");
            int keyCount = keySet.size();
            // Appends keyCount placeholders separated by commas, e.g. 3 keys give ?,?,?.
            StringUtil.appendPlaceholders(builder, keyCount);
            builder.append(")");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount + 0);
            int argIndex = 1;
            // Arguments are bound in keySet order, which matches the placeholder count taken from
            // the same set; a null key binds NULL, which IN never matches.
            for (String str : keySet) {
                if (str == null) {
                    query.bindNull(argIndex);
                } else {
                    query.bindString(argIndex, str);
                }
                argIndex++;
            }
            // Unlike the callers' queries, this one passes false as the third argument.
            Cursor cursor = DBUtil.query(this.database, query, false);
            try {
                int groupKeyIndex = CursorUtil.getColumnIndex(cursor, "groupDbId");
                // Without a groupDbId column no row can be matched to a list, so nothing is added.
                if (groupKeyIndex != -1) {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int modelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int groupThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupThumbnail");
                    int groupModelCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupModelCount");
                    int fileFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFormat");
                    int accOpenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accOpen");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
                    int downUrlCreateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlCreateTime");
                    int downUrlExpireTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downUrlExpireTime");
                    int trailTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trailType");
                    int countTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countTag");
                    int groupDbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupDbId");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                    int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    while (cursor.moveToNext()) {
                        // Rows are matched to lists by groupDbId; a row whose key is not in this
                        // map is skipped.
                        ArrayList<DownModelInfoBean> models = modelsByGroup.get(cursor.getString(groupKeyIndex));
                        if (models != null) {
                            String id = cursor.getString(idIndex);
                            String modelId = cursor.getString(modelIdIndex);
                            String name = cursor.getString(nameIndex);
                            String orderId = cursor.getString(orderIdIndex);
                            String groupId = cursor.getString(groupIdIndex);
                            String groupName = cursor.getString(groupNameIndex);
                            String groupThumbnail = cursor.getString(groupThumbnailIndex);
                            int groupModelCount = cursor.getInt(groupModelCountIndex);
                            String fileFormat = cursor.getString(fileFormatIndex);
                            boolean accOpen = cursor.getInt(accOpenIndex) != 0;
                            int fileType = cursor.getInt(fileTypeIndex);
                            long downUrlCreateTime = cursor.getLong(downUrlCreateTimeIndex);
                            long downUrlExpireTime = cursor.getLong(downUrlExpireTimeIndex);
                            int trailType = cursor.getInt(trailTypeIndex);
                            String countTag = cursor.getString(countTagIndex);
                            String groupDbId = cursor.getString(groupDbIdIndex);
                            // Sixteen fields go through the constructor; the six below are set
                            // afterwards.
                            DownModelInfoBean downModelInfoBean = new DownModelInfoBean(id, modelId, name, orderId, groupId, groupName, groupThumbnail, groupModelCount, fileFormat, accOpen, fileType, downUrlCreateTime, downUrlExpireTime, trailType, countTag, groupDbId);
                            downModelInfoBean.setFileSize(cursor.getLong(fileSizeIndex));
                            downModelInfoBean.setDownloadUrl(cursor.getString(downloadUrlIndex));
                            downModelInfoBean.setCoverUrl(cursor.getString(coverUrlIndex));
                            downModelInfoBean.setProgress(cursor.getInt(progressIndex));
                            downModelInfoBean.setStatus(cursor.getInt(statusIndex));
                            downModelInfoBean.setUserId(cursor.getString(userIdIndex));
                            // Appends to the list shared with the caller's map, so results are
                            // visible there without a return value.
                            models.add(downModelInfoBean);
                        }
                    }
                }
            } finally {
                // Closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
    }
}
