/*
 * Keeps log rows in debug_log and exposes them newest first. Reads come either as a Flow that
 * re-queries whenever debug_log changes or as a one-shot suspending read. Each write is a
 * suspending call through CoroutinesRoom.execute that wraps its statement in a transaction. Insert
 * does not trim the table; rows accumulate until deleteOldItems keeps only the 300 highest ids.
 * Shared statements and pooled queries are released after use so they can be reused.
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

import com.melrario.authenticator.data.source.local.entity.DebugLogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of DebugLogDao: the debug_log rows the logger keeps.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DebugLogDao_Impl implements DebugLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DebugLogEntity> __insertionAdapterOfDebugLogEntity;

  private final EntityDeletionOrUpdateAdapter<DebugLogEntity> __deletionAdapterOfDebugLogEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldItems;

  public DebugLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugLogEntity = new EntityInsertionAdapter<DebugLogEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity never writes id 0. A
        // non-zero id is written as given, and with OR REPLACE it overwrites that row. Example: id
        // 0 yields NULL, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `debug_log` (`id`,`date`,`tag`,`message`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DebugLogEntity entity) {
        statement.bindLong(1, entity.getId());
        // date and message are bound with no null branch, so an inserted entity must carry both,
        // even though reads accept NULL in these columns.
        statement.bindString(2, entity.getDate());
        statement.bindLong(3, entity.getTag());
        statement.bindString(4, entity.getMessage());
      }
    };
    this.__deletionAdapterOfDebugLogEntity = new EntityDeletionOrUpdateAdapter<DebugLogEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `debug_log` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DebugLogEntity entity) {
        // Only the id decides which row is deleted; date, tag and message are ignored.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM debug_log";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps the 300 rows with the highest ids and deletes the rest. Example: with ids 1 to
        // 350, the subquery keeps 51 to 350 and ids 1 to 50 are removed. With 300 rows or fewer,
        // nothing is deleted.
        final String _query = "DELETE FROM debug_log WHERE id NOT IN (SELECT id FROM debug_log ORDER BY id DESC LIMIT 300)";
        return _query;
      }
    };
  }

  @Override
  public Flow<List<DebugLogEntity>> getAllItems() {
    final String _sql = "SELECT * FROM debug_log ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs the callable again each time a write invalidates debug_log and emits a fresh
    // list. false means the read runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"debug_log"}, new Callable<List<DebugLogEntity>>() {
      @Override
      public List<DebugLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          // The list is sized from the row count, so an empty table yields an empty list, never
          // null.
          final List<DebugLogEntity> _result = new ArrayList<DebugLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DebugLogEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final int _tmpTag;
            _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item = new DebugLogEntity(_tmpId,_tmpDate,_tmpTag,_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The flow reruns the same query on every emission, so the query is released only when
        // this callable is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllItemsAsync(final Continuation<? super List<DebugLogEntity>> _continuation) {
    final String _sql = "SELECT * FROM debug_log ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DebugLogEntity>>() {
      @Override
      public List<DebugLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final List<DebugLogEntity> _result = new ArrayList<DebugLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DebugLogEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final int _tmpTag;
            _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            _item = new DebugLogEntity(_tmpId,_tmpDate,_tmpTag,_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs only once, so it is released together with the cursor, unlike in the
          // flow version.
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object insert(final DebugLogEntity debugLogEntity, final Continuation<? super Unit> _continuation) {
    // true runs the callable through the database's transaction path, and the explicit begin and
    // end below commit the single insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDebugLogEntity.insert(debugLogEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final DebugLogEntity debugLogEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDebugLogEntity.handle(debugLogEntity);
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
          // The release sits in the outer finally, so the statement is returned whether or not the
          // delete commits.
          __preparedStmtOfDeleteAllItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteOldItems(final Continuation<? super Unit> _continuation) {
    // Calling this repeatedly is harmless: once 300 or fewer rows remain, further runs delete
    // nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldItems.acquire();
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
          __preparedStmtOfDeleteOldItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since the ints and strings bind directly.
    return Collections.emptyList();
  }
}
