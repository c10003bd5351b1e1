/*
 * Holds the app settings in the setting table and reads them as one row. Each write is a suspend
 * call that runs one statement inside an explicit transaction. The same LIMIT 1 query is offered
 * three ways: find blocks the caller, findAsync suspends, and findLive returns a Flow. Room
 * re-runs that query and emits again whenever the setting table changes. getCount is a blocking
 * read of how many rows exist. The connection_vibration flag is stored as 1 or 0 and read back as
 * true for any non-zero value.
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

import com.melrario.authenticator.data.source.local.entity.SettingEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of SettingDao: the single row of app settings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl implements SettingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SettingEntity> __insertionAdapterOfSettingEntity;

  private final EntityDeletionOrUpdateAdapter<SettingEntity> __updateAdapterOfSettingEntity;

  // Shared statement behind deleteAllItems. It is acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  private final EntityDeletionOrUpdateAdapter<SettingEntity> __deletionAdapterOfSettingEntity;

  public SettingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingEntity = new EntityInsertionAdapter<SettingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign the id when the entity carries 0. For example, id 0
        // becomes the next free id, while id 1 is inserted as 1 and OR ABORT fails the insert on a
        // constraint clash.
        return "INSERT OR ABORT INTO `setting` (`id`,`connection_vibration`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingEntity entity) {
        statement.bindLong(1, entity.getId());
        // SQLite has no boolean column, so true is written as 1 and false as 0. The readers below
        // reverse this with != 0.
        final int _tmp = entity.getConnectionVibration() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__updateAdapterOfSettingEntity = new EntityDeletionOrUpdateAdapter<SettingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE id takes the same value as SET id, so the key never changes. An entity with an
        // unknown id updates nothing.
        return "UPDATE OR ABORT `setting` SET `id` = ?,`connection_vibration` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingEntity entity) {
        statement.bindLong(1, entity.getId());
        final int _tmp = entity.getConnectionVibration() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: clears every settings row.
        final String _query = "DELETE FROM setting";
        return _query;
      }
    };
    this.__deletionAdapterOfSettingEntity = new EntityDeletionOrUpdateAdapter<SettingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion by entity matches on id only. The vibration flag it carries is ignored.
        return "DELETE FROM `setting` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final SettingEntity settingEntity, final Continuation<? super Unit> _continuation) {
    // The insert commits only if it returns normally. Otherwise the finally block ends the
    // transaction without success and the row is not kept.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSettingEntity.insert(settingEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM setting";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if a suspending Room transaction is active, because this is a blocking query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object findAsync(final Continuation<? super SettingEntity> _continuation) {
    // LIMIT 1 has no ORDER BY, so if more than one row existed, the query does not fix which one
    // is read. An empty table gives null.
    final String _sql = "SELECT * FROM setting LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false reads without a transaction. The cancellation signal aborts the query if the calling
    // coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SettingEntity>() {
      @Override
      public SettingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfConnectionVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_vibration");
          final SettingEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpConnectionVibration;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConnectionVibration);
            // Any non-zero stored value reads as true. For example, 2 gives true, just as 1 does.
            _tmpConnectionVibration = _tmp != 0;
            _result = new SettingEntity(_tmpId,_tmpConnectionVibration);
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

  @Override
  public Flow<SettingEntity> findLive() {
    final String _sql = "SELECT * FROM setting LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the table named "setting". Each change to it makes Room run call again
    // and emit the new result, which is null while the table is empty.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"setting"}, new Callable<SettingEntity>() {
      @Override
      public SettingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfConnectionVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_vibration");
          final SettingEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpConnectionVibration;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConnectionVibration);
            _tmpConnectionVibration = _tmp != 0;
            _result = new SettingEntity(_tmpId,_tmpConnectionVibration);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The same bound query serves every re-run of the flow,
          // so it cannot be released after one run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released when this Callable is finalized, that is, only after the
        // flow and its callable are no longer reachable.
        _statement.release();
      }
    });
  }

  @Override
  public SettingEntity find() {
    // Blocking variant of findAsync, with the same LIMIT 1 query and the same null result for an
    // empty table.
    final String _sql = "SELECT * FROM setting LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run while a suspending Room transaction is in progress.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfConnectionVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_vibration");
      final SettingEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpConnectionVibration;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConnectionVibration);
        _tmpConnectionVibration = _tmp != 0;
        _result = new SettingEntity(_tmpId,_tmpConnectionVibration);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object update(final SettingEntity settingEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE keyed on the entity's id. No matching row is not an error.
          __updateAdapterOfSettingEntity.handle(settingEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteAllItems(final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is released in the outer finally, so it is handed back even when the
        // delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final SettingEntity settingEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the row whose id equals the entity's id, inside its own transaction.
          __deletionAdapterOfSettingEntity.handle(settingEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
