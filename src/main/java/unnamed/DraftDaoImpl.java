/*
 * Room data-access code that stores DraftEntity objects as rows of the ContentDraft table and
 * reads them back. The constructor builds three statement adapters over one RoomDatabase: an
 * insert, a delete keyed on id, and an update that rewrites every column of the row with a
 * matching id. The tag, media and mentioned-user lists pass through the three converters as JSON
 * text. Three nested beans are flattened into groups of their own columns and rebuilt from those
 * columns on read. insertAll, update and delete each run their adapter inside their own
 * transaction; getDraftsByUserId rebuilds entities column by column from a cursor.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rentetia.libdb.bean.CommonBundleBean;
import com.rentetia.libdb.bean.DbUserInfo;
import com.rentetia.libdb.bean.DraftEntity;
import com.rentetia.libdb.bean.EditPostLocationInfoBean;
import com.rentetia.libdb.bean.EditPostMediaInfoBean;
import com.rentetia.libdb.bean.GroupModelSimpleBean;
import com.rentetia.libdb.bean.PostLabelInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class DraftDaoImpl implements DraftDao {
  /**
   * Shared by the three adapters and every DAO method; each write method opens and ends its own
   * transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Binds all 41 columns of a DraftEntity in the order of the INSERT column list; only insertAll
   * uses it.
   */
  public final EntityInsertionAdapter<DraftEntity> __insertionAdapterOfDraftEntity;

  /**
   * Binds only the id, so no other field of the passed entity affects which row is deleted.
   */
  public final EntityDeletionOrUpdateAdapter<DraftEntity> __deletionAdapterOfDraftEntity;

  /**
   * Binds 42 parameters: the 41 column values, then the id again for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<DraftEntity> __updateAdapterOfDraftEntity;

  /**
   * Turns tags into the text of the tags column and back; the insert, update and query paths share
   * this one instance.
   */
  public final PostLabelListConverter __postLabelListConverter = new PostLabelListConverter();

  /**
   * Turns the media list into the text of the media column and back, for the same three paths as
   * the tag converter.
   */
  public final MediaListConverter __mediaListConverter = new MediaListConverter();

  /**
   * The atUserUsersInfo column is written with toJson5 and read with fromJson5, so a change to one
   * side of this pair means a change to the other.
   */
  public final UserInfoListConverter __userInfoListConverter = new UserInfoListConverter();

  /**
   * The adapters only hold SQL text and binding logic; a statement runs when a DAO method calls
   * handle or insertAndReturnIdsList.
   */
  public DraftDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraftEntity = new EntityInsertionAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0, and any other id is written as given.
        // OR ABORT makes a conflicting row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `ContentDraft`(`id`,`userId`,`postId`,`groupId`,`avatar`,`name`,`content`,`mediaType`,`createTime`,`upDateTime`,`tags`,`media`,`postParameterBean`,`columnId`,`channelId`,`widgetType`,`description`,`title`,`widgetId`,`pageType`,`isPostError`,`widgetName`,`atUserUsersInfo`,`activityId`,`xId`,`xName`,`xType`,`xIsChange`,`lng`,`lat`,`country`,`province`,`city`,`district`,`poiName`,`gId`,`gName`,`gFileSize`,`gThumbnail`,`gWidgetId`,`gWidgetName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
        // Parameter indexes follow the column list in createQuery: 1 is id, 2 is userId, and so on
        // up to 41, gWidgetName. Adding a column means editing the SQL and shifting every later
        // index, here and in the update adapter.
        stmt.bindLong(1, value.getId());
        // Each nullable string is checked first so that bindString never receives null; a null
        // field becomes SQL NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        // Primitive fields such as mediaType, createTime and upDateTime are bound directly, with
        // no null check.
        stmt.bindLong(8, value.getMediaType());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getUpDateTime());
        // The converter's JSON text is what gets stored. If it returns null the column gets NULL,
        // and the query path later passes that same null string to fromJson.
        final String _tmp = __postLabelListConverter.toJson(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1 = __mediaListConverter.toJson(value.getMedia());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        if (value.getPostParameterBean() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPostParameterBean());
        }
        if (value.getColumnId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColumnId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChannelId());
        }
        // widgetType is a nullable Integer, so NULL stays distinct from 0; this matches the isNull
        // check in getDraftsByUserId.
        if (value.getWidgetType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getWidgetType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTitle());
        }
        if (value.getWidgetId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWidgetId());
        }
        stmt.bindLong(20, value.getPageType());
        // The boolean is stored as 1 or 0; the query reads any nonzero value as true.
        final int _tmp_2 = value.isPostError() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        if (value.getWidgetName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWidgetName());
        }
        final String _tmp_3 = __userInfoListConverter.toJson5(value.getAtUserUsersInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_3);
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getActivityId());
        }
        // CommonBundleBean fills columns 25 to 28, and a null bean sets all four to NULL, which
        // the query reads back as a null bean. A present bean always binds xType, so its row never
        // has all four columns NULL, and it always reads back as a bean.
        final CommonBundleBean _tmpCommonBundleBean = value.getCommonBundleBean();
        if (_tmpCommonBundleBean != null) {
          if (_tmpCommonBundleBean.getXId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCommonBundleBean.getXId());
          }
          if (_tmpCommonBundleBean.getXName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCommonBundleBean.getXName());
          }
          stmt.bindLong(27, _tmpCommonBundleBean.getXType());
          // xIsChange has three stored states: NULL for null, 1 for true and 0 for false.
          final Integer _tmp_4;
          if (_tmpCommonBundleBean.getXIsChange() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmpCommonBundleBean.getXIsChange() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_4);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // Location fills columns 29 to 35. lng and lat are primitive doubles and are always bound
        // when a location exists, so a stored location is never read back as null.
        final EditPostLocationInfoBean _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(29, _tmpLocation.getLng());
          stmt.bindDouble(30, _tmpLocation.getLat());
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getProvince() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpLocation.getProvince());
          }
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpLocation.getCity());
          }
          if (_tmpLocation.getDistrict() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpLocation.getDistrict());
          }
          if (_tmpLocation.getPoiName() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpLocation.getPoiName());
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        // Model info fills columns 36 to 41. gFileSize is always bound when the bean exists, so
        // the all-NULL case happens only for a null bean.
        final GroupModelSimpleBean _tmpModelInfo = value.getModelInfo();
        if (_tmpModelInfo != null) {
          if (_tmpModelInfo.getGId() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpModelInfo.getGId());
          }
          if (_tmpModelInfo.getGName() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpModelInfo.getGName());
          }
          stmt.bindLong(38, _tmpModelInfo.getGFileSize());
          if (_tmpModelInfo.getGThumbnail() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpModelInfo.getGThumbnail());
          }
          if (_tmpModelInfo.getGWidgetId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpModelInfo.getGWidgetId());
          }
          if (_tmpModelInfo.getGWidgetName() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpModelInfo.getGWidgetName());
          }
        } else {
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
      }
    };
    this.__deletionAdapterOfDraftEntity = new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContentDraft` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDraftEntity = new EntityDeletionOrUpdateAdapter<DraftEntity>(__db) {
      @Override
      public String createQuery() {
        // SET `id` = ? writes the same id that position 42 binds in the WHERE clause, so the row
        // keeps its key. OR ABORT throws on a constraint conflict. If no row has that id, the
        // statement changes nothing.
        return "UPDATE OR ABORT `ContentDraft` SET `id` = ?,`userId` = ?,`postId` = ?,`groupId` = ?,`avatar` = ?,`name` = ?,`content` = ?,`mediaType` = ?,`createTime` = ?,`upDateTime` = ?,`tags` = ?,`media` = ?,`postParameterBean` = ?,`columnId` = ?,`channelId` = ?,`widgetType` = ?,`description` = ?,`title` = ?,`widgetId` = ?,`pageType` = ?,`isPostError` = ?,`widgetName` = ?,`atUserUsersInfo` = ?,`activityId` = ?,`xId` = ?,`xName` = ?,`xType` = ?,`xIsChange` = ?,`lng` = ?,`lat` = ?,`country` = ?,`province` = ?,`city` = ?,`district` = ?,`poiName` = ?,`gId` = ?,`gName` = ?,`gFileSize` = ?,`gThumbnail` = ?,`gWidgetId` = ?,`gWidgetName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftEntity value) {
        // Positions 1 to 41 mirror the insert binding exactly; keep the two bind methods in step
        // whenever columns change.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        stmt.bindLong(8, value.getMediaType());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getUpDateTime());
        final String _tmp = __postLabelListConverter.toJson(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1 = __mediaListConverter.toJson(value.getMedia());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        if (value.getPostParameterBean() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPostParameterBean());
        }
        if (value.getColumnId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColumnId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getChannelId());
        }
        if (value.getWidgetType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getWidgetType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTitle());
        }
        if (value.getWidgetId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWidgetId());
        }
        stmt.bindLong(20, value.getPageType());
        final int _tmp_2 = value.isPostError() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        if (value.getWidgetName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWidgetName());
        }
        final String _tmp_3 = __userInfoListConverter.toJson5(value.getAtUserUsersInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_3);
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getActivityId());
        }
        final CommonBundleBean _tmpCommonBundleBean = value.getCommonBundleBean();
        if (_tmpCommonBundleBean != null) {
          if (_tmpCommonBundleBean.getXId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCommonBundleBean.getXId());
          }
          if (_tmpCommonBundleBean.getXName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCommonBundleBean.getXName());
          }
          stmt.bindLong(27, _tmpCommonBundleBean.getXType());
          final Integer _tmp_4;
          if (_tmpCommonBundleBean.getXIsChange() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmpCommonBundleBean.getXIsChange() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_4);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        final EditPostLocationInfoBean _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(29, _tmpLocation.getLng());
          stmt.bindDouble(30, _tmpLocation.getLat());
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getProvince() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpLocation.getProvince());
          }
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpLocation.getCity());
          }
          if (_tmpLocation.getDistrict() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpLocation.getDistrict());
          }
          if (_tmpLocation.getPoiName() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpLocation.getPoiName());
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        final GroupModelSimpleBean _tmpModelInfo = value.getModelInfo();
        if (_tmpModelInfo != null) {
          if (_tmpModelInfo.getGId() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpModelInfo.getGId());
          }
          if (_tmpModelInfo.getGName() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpModelInfo.getGName());
          }
          stmt.bindLong(38, _tmpModelInfo.getGFileSize());
          if (_tmpModelInfo.getGThumbnail() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpModelInfo.getGThumbnail());
          }
          if (_tmpModelInfo.getGWidgetId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpModelInfo.getGWidgetId());
          }
          if (_tmpModelInfo.getGWidgetName() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpModelInfo.getGWidgetName());
          }
        } else {
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
        // Position 42 is the WHERE id, taken from the same entity, so the update targets the row
        // whose id the entity already carries.
        stmt.bindLong(42, value.getId());
      }
    };
  }

  @Override
  public void delete(final DraftEntity draftTable) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity's id. If it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the work back.
      __deletionAdapterOfDraftEntity.handle(draftTable);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction always ends; it commits only when
      // marked successful.
      __db.endTransaction();
    }
  }

  /**
   * All rows go in one transaction. If any row aborts on a conflict, the exception skips
   * setTransactionSuccessful and none of the batch is kept. An empty list commits nothing. Returns the new row ids in
   * list order.
   */
  @Override
  public List<Long> insertAll(final List<DraftEntity> draftTables) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDraftEntity.insertAndReturnIdsList(draftTables);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DraftEntity draftTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for the entity's id; an exception skips setTransactionSuccessful,
      // so nothing from this call is kept.
      __updateAdapterOfDraftEntity.handle(draftTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DraftEntity> getDraftsByUserId(final String userId) {
    // Newest upDateTime comes first; rows with equal upDateTime have no set order among
    // themselves.
    final String _sql = "SELECT * FROM ContentDraft where userId =? order by upDateTime desc";
    // Takes a pooled query object sized for one argument; the finally block releases it so it can
    // be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. Because userId = NULL is never true in SQL, the result is then an
    // empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved once, before the loop. A missing column throws instead of letting a
      // later read pick up the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "upDateTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfPostParameterBean = CursorUtil.getColumnIndexOrThrow(_cursor, "postParameterBean");
      final int _cursorIndexOfColumnId = CursorUtil.getColumnIndexOrThrow(_cursor, "columnId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfIsPostError = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostError");
      final int _cursorIndexOfWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetName");
      final int _cursorIndexOfAtUserUsersInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "atUserUsersInfo");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfXId = CursorUtil.getColumnIndexOrThrow(_cursor, "xId");
      final int _cursorIndexOfXName = CursorUtil.getColumnIndexOrThrow(_cursor, "xName");
      final int _cursorIndexOfXType = CursorUtil.getColumnIndexOrThrow(_cursor, "xType");
      final int _cursorIndexOfXIsChange = CursorUtil.getColumnIndexOrThrow(_cursor, "xIsChange");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfGFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "gFileSize");
      final int _cursorIndexOfGThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "gThumbnail");
      final int _cursorIndexOfGWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "gWidgetId");
      final int _cursorIndexOfGWidgetName = CursorUtil.getColumnIndexOrThrow(_cursor, "gWidgetName");
      // The list is presized to the row count; zero matching rows give an empty list, never null.
      final List<DraftEntity> _result = new ArrayList<DraftEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        // getString returns null for a NULL column, so nullable string fields pass through without
        // a check.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpDateTime;
        _tmpUpDateTime = _cursor.getLong(_cursorIndexOfUpDateTime);
        final List<PostLabelInfoBean> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // fromJson receives the raw column text, null included, and its result becomes the tags
        // list as is.
        _tmpTags = __postLabelListConverter.fromJson(_tmp);
        final List<EditPostMediaInfoBean> _tmpMedia;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMedia);
        _tmpMedia = __mediaListConverter.fromJson(_tmp_1);
        final String _tmpPostParameterBean;
        _tmpPostParameterBean = _cursor.getString(_cursorIndexOfPostParameterBean);
        final String _tmpColumnId;
        _tmpColumnId = _cursor.getString(_cursorIndexOfColumnId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final Integer _tmpWidgetType;
        // isNull is checked first so that a NULL widgetType comes back as null, not as a number.
        if (_cursor.isNull(_cursorIndexOfWidgetType)) {
          _tmpWidgetType = null;
        } else {
          _tmpWidgetType = _cursor.getInt(_cursorIndexOfWidgetType);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpWidgetId;
        _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
        final int _tmpPageType;
        _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
        final boolean _tmpIsPostError;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPostError);
        // Any nonzero value counts as true, so the 1 written by the adapters reads back as true
        // and 0 as false.
        _tmpIsPostError = _tmp_2 != 0;
        final String _tmpWidgetName;
        _tmpWidgetName = _cursor.getString(_cursorIndexOfWidgetName);
        final List<DbUserInfo> _tmpAtUserUsersInfo;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAtUserUsersInfo);
        _tmpAtUserUsersInfo = __userInfoListConverter.fromJson5(_tmp_3);
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final CommonBundleBean _tmpCommonBundleBean;
        // The bean is null only when all four of its columns are NULL, which is how the adapters
        // write a null bean; one non-null column is enough to build it.
        if (_cursor.isNull(_cursorIndexOfXId) && _cursor.isNull(_cursorIndexOfXName) && _cursor.isNull(_cursorIndexOfXType) && _cursor.isNull(_cursorIndexOfXIsChange)) {
          _tmpCommonBundleBean = null;
        } else {
          final String _tmpXId;
          _tmpXId = _cursor.getString(_cursorIndexOfXId);
          final String _tmpXName;
          _tmpXName = _cursor.getString(_cursorIndexOfXName);
          final int _tmpXType;
          _tmpXType = _cursor.getInt(_cursorIndexOfXType);
          final Boolean _tmpXIsChange;
          final Integer _tmp_4;
          // Restores the three states written by the adapters: NULL gives null, 0 gives false and
          // any other value gives true.
          if (_cursor.isNull(_cursorIndexOfXIsChange)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfXIsChange);
          }
          if (_tmp_4 == null) {
            _tmpXIsChange = null;
          } else {
            _tmpXIsChange = _tmp_4 != 0;
          }
          _tmpCommonBundleBean = new CommonBundleBean(_tmpXId,_tmpXName,_tmpXType,_tmpXIsChange);
        }
        final EditPostLocationInfoBean _tmpLocation;
        // The same all-NULL rule as for CommonBundleBean, across the seven location columns; a
        // stored location always has lng and lat set, so it is rebuilt.
        if (_cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfProvince) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDistrict) && _cursor.isNull(_cursorIndexOfPoiName)) {
          _tmpLocation = null;
        } else {
          final double _tmpLng;
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
          final double _tmpLat;
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          final String _tmpProvince;
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          final String _tmpDistrict;
          _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
          final String _tmpPoiName;
          _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
          _tmpLocation = new EditPostLocationInfoBean(_tmpLng,_tmpLat,_tmpCountry,_tmpProvince,_tmpCity,_tmpDistrict,_tmpPoiName);
        }
        final GroupModelSimpleBean _tmpModelInfo;
        // The same all-NULL rule across the six model columns; gFileSize is always written for a
        // present bean, so that bean is rebuilt.
        if (_cursor.isNull(_cursorIndexOfGId) && _cursor.isNull(_cursorIndexOfGName) && _cursor.isNull(_cursorIndexOfGFileSize) && _cursor.isNull(_cursorIndexOfGThumbnail) && _cursor.isNull(_cursorIndexOfGWidgetId) && _cursor.isNull(_cursorIndexOfGWidgetName)) {
          _tmpModelInfo = null;
        } else {
          final String _tmpGId;
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
          final String _tmpGName;
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
          final long _tmpGFileSize;
          _tmpGFileSize = _cursor.getLong(_cursorIndexOfGFileSize);
          final String _tmpGThumbnail;
          _tmpGThumbnail = _cursor.getString(_cursorIndexOfGThumbnail);
          final String _tmpGWidgetId;
          _tmpGWidgetId = _cursor.getString(_cursorIndexOfGWidgetId);
          final String _tmpGWidgetName;
          _tmpGWidgetName = _cursor.getString(_cursorIndexOfGWidgetName);
          _tmpModelInfo = new GroupModelSimpleBean(_tmpGId,_tmpGName,_tmpGFileSize,_tmpGThumbnail,_tmpGWidgetId,_tmpGWidgetName);
        }
        // Arguments follow the DraftEntity constructor's order, not the column order. The
        // CommonBundleBean comes right after upDateTime, then tags and media, then location and
        // model info, then the remaining scalar fields.
        _item = new DraftEntity(_tmpId,_tmpUserId,_tmpPostId,_tmpGroupId,_tmpAvatar,_tmpName,_tmpContent,_tmpMediaType,_tmpCreateTime,_tmpUpDateTime,_tmpCommonBundleBean,_tmpTags,_tmpMedia,_tmpLocation,_tmpModelInfo,_tmpPostParameterBean,_tmpColumnId,_tmpChannelId,_tmpWidgetType,_tmpDescription,_tmpTitle,_tmpWidgetId,_tmpPageType,_tmpIsPostError,_tmpWidgetName,_tmpAtUserUsersInfo,_tmpActivityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
