/*
 * Room DAO over the activity_log table, whose rows are identified by id and grouped by
 * security_key_id. Writes (insert, delete, deleteAll) run inside a database transaction, and reads
 * (getFirstN, getDistinctSecurityKeyIds, getCount) run one query whose cursor and pooled statement
 * are released in finally. Each overridden method is a suspend function seen from Java: it hands a
 * Callable and the Continuation to CoroutinesRoom.execute and returns what that returns. The
 * insertion, deletion and delete-all statements are built once in the constructor and reused,
 * while each read acquires its query from Room's pool per call.
 */
package com.melrario.authenticator.data.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.converter.CtapCommandTypeConverter;
import com.melrario.authenticator.data.source.local.entity.ActivityLogEntity;
import com.melrario.authenticator.model.CtapCommandType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ActivityLogDao: the activity_log rows waiting to be sent.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityLogDao_Impl implements ActivityLogDao {
  // The database every statement runs against; transactions begin and end on it.
  private final RoomDatabase __db;

  // Built once here and reused by each insert.
  private final EntityInsertionAdapter<ActivityLogEntity> __insertionAdapterOfActivityLogEntity;

  // Built once; delete hands it a list and it runs its statement once for each entity.
  private final EntityDeletionOrUpdateAdapter<ActivityLogEntity> __deletionAdapterOfActivityLogEntity;

  // One prepared DELETE shared by deleteAll calls; it must be released after each use so it can be
  // acquired again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Converts CtapCommandType to and from the int in action_type, for both insert and read.
  private final CtapCommandTypeConverter __ctapCommandTypeConverter = new CtapCommandTypeConverter();

  public ActivityLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityLogEntity = new EntityInsertionAdapter<ActivityLogEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders bind positions 1 to 11 in column order. nullif(?, 0) turns an id of 0 into
        // NULL, the value Room uses for an id the database should pick; OR REPLACE makes a row
        // that clashes on a key or unique column replace the stored one rather than fail.
        return "INSERT OR REPLACE INTO `activity_log` (`id`,`credential_id`,`action_type`,`rp_id`,`rp_name`,`user_id`,`user_name`,`user_display_name`,`should_show_log`,`created_at`,`security_key_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ActivityLogEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getCredentialId());
        // action_type holds the converter's int, not the enum name, so changing that mapping
        // changes how stored rows read back.
        final int _tmp = __ctapCommandTypeConverter.toInt(entity.getActionType());
        statement.bindLong(3, _tmp);
        statement.bindString(4, entity.getRpId());
        // Only rp_name, user_name and user_display_name may be null on insert, so they get
        // bindNull; the other strings are bound as they are.
        if (entity.getRpName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRpName());
        }
        statement.bindString(6, entity.getUserId());
        if (entity.getUserName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserName());
        }
        if (entity.getUserDisplayName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUserDisplayName());
        }
        // SQLite has no boolean type; true is stored as 1 and false as 0, and reading treats any
        // nonzero value as true.
        final int _tmp_1 = entity.getShouldShowLog() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        statement.bindLong(10, entity.getCreatedAt());
        statement.bindString(11, entity.getSecurityKeyId());
      }
    };
    this.__deletionAdapterOfActivityLogEntity = new EntityDeletionOrUpdateAdapter<ActivityLogEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is the only match criterion, so an entity whose id is not in the table deletes
        // nothing.
        return "DELETE FROM `activity_log` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ActivityLogEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: clears the rows of every security key.
        final String _query = "DELETE FROM activity_log";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ActivityLogEntity activityLogEntity, final Continuation<? super Unit> _continuation) {
    // true marks a writing call, so Room runs the Callable on its transaction executor; the caller
    // suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivityLogEntity.insert(activityLogEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final List<ActivityLogEntity> activityLogEntities, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletes share one transaction, so either every listed row goes or, on an
          // exception, none; an empty list deletes nothing.
          __deletionAdapterOfActivityLogEntity.handleMultiple(activityLogEntities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object getFirstN(final String securityKeyId, final int n, final Continuation<? super List<ActivityLogEntity>> _continuation) {
    // Rows of one security key, lowest ids first, at most n of them: with 120 rows and n = 50, the
    // 50 lowest ids come back. In SQLite a negative LIMIT means no limit, and n = 0 gives an empty
    // list.
    final String _sql = "SELECT * FROM activity_log WHERE security_key_id = ? ORDER BY id ASC LIMIT ?";
    // Taken from Room's statement pool with two argument slots; it must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, n);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityLogEntity>>() {
      @Override
      public List<ActivityLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once, before the loop; a missing column throws
          // IllegalArgumentException instead of reading a wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_id");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfRpName = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_display_name");
          final int _cursorIndexOfShouldShowLog = CursorUtil.getColumnIndexOrThrow(_cursor, "should_show_log");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          // Sized to the row count, which is at most n.
          final List<ActivityLogEntity> _result = new ArrayList<ActivityLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActivityLogEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCredentialId;
            // Each text column is checked for NULL before getString, so a NULL in the table
            // reaches the entity as null.
            if (_cursor.isNull(_cursorIndexOfCredentialId)) {
              _tmpCredentialId = null;
            } else {
              _tmpCredentialId = _cursor.getString(_cursorIndexOfCredentialId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActionType);
            final CtapCommandType _tmpActionType;
            // The stored int goes back through the converter to a CtapCommandType.
            _tmpActionType = __ctapCommandTypeConverter.fromInt(_tmp);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
            }
            final String _tmpRpName;
            if (_cursor.isNull(_cursorIndexOfRpName)) {
              _tmpRpName = null;
            } else {
              _tmpRpName = _cursor.getString(_cursorIndexOfRpName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpUserDisplayName;
            if (_cursor.isNull(_cursorIndexOfUserDisplayName)) {
              _tmpUserDisplayName = null;
            } else {
              _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            }
            final boolean _tmpShouldShowLog;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShouldShowLog);
            _tmpShouldShowLog = _tmp_1 != 0;
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            // Constructor arguments follow the table's column order, from id to security_key_id.
            _item = new ActivityLogEntity(_tmpId,_tmpCredentialId,_tmpActionType,_tmpRpId,_tmpRpName,_tmpUserId,_tmpUserName,_tmpUserDisplayName,_tmpShouldShowLog,_tmpCreatedAt,_tmpSecurityKeyId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether the read succeeds or throws: the cursor is closed and the statement goes
          // back to the pool for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object getDistinctSecurityKeyIds(final Continuation<? super List<String>> _continuation) {
    // One entry per security key that has at least one row, in no stated order; an empty table
    // gives an empty list.
    final String _sql = "SELECT DISTINCT security_key_id FROM activity_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only column; a NULL security_key_id comes back as a null element.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquires the shared DELETE; the outer finally releases it even when the transaction
        // fails, so a later deleteAll can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is not returned; callers get Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, _continuation);
  }

  @Override
  public Object getCount(final String securityKeyId, final Continuation<? super Integer> _continuation) {
    // COUNT(*) always gives one row, so a key with no logs yields 0 rather than null.
    final String _sql = "SELECT COUNT(*) FROM activity_log WHERE security_key_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, _continuation);
  }

  // Lists the type converters that must be given to the database builder; empty, since this DAO
  // creates its own CtapCommandTypeConverter in a field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
