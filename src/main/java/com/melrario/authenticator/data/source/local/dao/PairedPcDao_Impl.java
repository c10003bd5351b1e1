/*
 * Reads and writes rows of the paired_pc table, each keyed by a string id. The constructor builds
 * four reusable statements on the shared RoomDatabase: an insert-or-replace, a delete by id, a
 * delete-all and an update by id. Each suspend write method runs one of those statements inside
 * its own transaction on Room's coroutine executor. Reads turn each cursor row into a
 * PairedPcEntity. They do this either once (getAllItemsAsync, findAsync, find) or as a Flow that
 * re-runs the query whenever paired_pc is written. find is the only blocking read and runs on the
 * caller's thread.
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

import com.melrario.authenticator.data.source.local.entity.PairedPcEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of PairedPcDao: the PCs paired through the pairing server.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PairedPcDao_Impl implements PairedPcDao {
  // Shared by every adapter, statement and transaction in this class; the adapters are tied to it
  // once in the constructor and reused for the life of the DAO.
  private final RoomDatabase __db;

  // Because the SQL uses OR REPLACE, inserting an entity whose id already exists replaces that row
  // instead of failing with a constraint error.
  private final EntityInsertionAdapter<PairedPcEntity> __insertionAdapterOfPairedPcEntity;

  // Matches rows on id alone, so every other field of the entity passed to delete is ignored.
  private final EntityDeletionOrUpdateAdapter<PairedPcEntity> __deletionAdapterOfPairedPcEntity;

  // Reusable statement for emptying the table; deleteAllItems acquires it and hands it back after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // Rewrites all nine columns of the row whose id matches the entity's id; OR ABORT makes a
  // constraint violation abort this statement.
  private final EntityDeletionOrUpdateAdapter<PairedPcEntity> __updateAdapterOfPairedPcEntity;

  public PairedPcDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPairedPcEntity = new EntityInsertionAdapter<PairedPcEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 9 follow the column list in order, and bind below must fill each index
        // with the matching field.
        return "INSERT OR REPLACE INTO `paired_pc` (`id`,`pc_name`,`os_name`,`os_version`,`smartphone_name`,`smartphone_last_activity_time`,`client_app_version`,`ip`,`location`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PairedPcEntity entity) {
        // id, pc_name, os_name, os_version and client_app_version are bound with no null check.
        // The four optional columns below bind SQL NULL when their field is null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getPcName());
        statement.bindString(3, entity.getOsName());
        statement.bindString(4, entity.getOsVersion());
        // Optional column: a null field is stored as SQL NULL instead of being passed to
        // bindString.
        if (entity.getSmartphoneName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSmartphoneName());
        }
        if (entity.getSmartphoneLastActivityTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSmartphoneLastActivityTime());
        }
        statement.bindString(7, entity.getClientAppVersion());
        if (entity.getIp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIp());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocation());
        }
      }
    };
    this.__deletionAdapterOfPairedPcEntity = new EntityDeletionOrUpdateAdapter<PairedPcEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The delete is keyed only on id; if no row has that id, nothing is removed and no error
        // is raised.
        return "DELETE FROM `paired_pc` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PairedPcEntity entity) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        statement.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so one call removes every paired PC row.
        final String _query = "DELETE FROM paired_pc";
        return _query;
      }
    };
    this.__updateAdapterOfPairedPcEntity = new EntityDeletionOrUpdateAdapter<PairedPcEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The tenth placeholder is the WHERE key. The entity's id is bound both into SET id and
        // into WHERE, so the row keeps its key. For example, an entity with id "a" binds "a" at
        // index 1 and at index 10.
        return "UPDATE OR ABORT `paired_pc` SET `id` = ?,`pc_name` = ?,`os_name` = ?,`os_version` = ?,`smartphone_name` = ?,`smartphone_last_activity_time` = ?,`client_app_version` = ?,`ip` = ?,`location` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PairedPcEntity entity) {
        // Indexes 1 to 9 mirror the insertion adapter's binding exactly, including the null
        // handling of the four optional columns.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getPcName());
        statement.bindString(3, entity.getOsName());
        statement.bindString(4, entity.getOsVersion());
        if (entity.getSmartphoneName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSmartphoneName());
        }
        if (entity.getSmartphoneLastActivityTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSmartphoneLastActivityTime());
        }
        statement.bindString(7, entity.getClientAppVersion());
        if (entity.getIp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIp());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocation());
        }
        // Fills the WHERE id placeholder; an id with no row makes the update touch zero rows.
        statement.bindString(10, entity.getId());
      }
    };
  }

  @Override
  public Flow<List<PairedPcEntity>> getAllItems() {
    // Ordering by rowid returns rows in the order SQLite assigned their rowids, not by any column
    // value.
    final String _sql = "SELECT * FROM paired_pc ORDER BY rowid ASC";
    // The query takes no arguments, so there is nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // With the table set {"paired_pc"}, Room's invalidation tracker re-runs the callable after
    // each change to that table. Each run emits a fresh list to the Flow's collectors.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"paired_pc"}, new Callable<List<PairedPcEntity>>() {
      @Override
      public List<PairedPcEntity> call() throws Exception {
        // Every re-run reuses the same _statement, which is why it is not released after each
        // query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a column missing from the result
          // throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPcName = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_name");
          final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "os_name");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
          final int _cursorIndexOfSmartphoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_name");
          final int _cursorIndexOfSmartphoneLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_last_activity_time");
          final int _cursorIndexOfClientAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_app_version");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<PairedPcEntity> _result = new ArrayList<PairedPcEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PairedPcEntity _item;
            final String _tmpId;
            // Every column is read with a null check, even the ones written without one. A NULL
            // already stored in the table therefore reaches the constructor as null instead of
            // throwing here.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpPcName;
            if (_cursor.isNull(_cursorIndexOfPcName)) {
              _tmpPcName = null;
            } else {
              _tmpPcName = _cursor.getString(_cursorIndexOfPcName);
            }
            final String _tmpOsName;
            if (_cursor.isNull(_cursorIndexOfOsName)) {
              _tmpOsName = null;
            } else {
              _tmpOsName = _cursor.getString(_cursorIndexOfOsName);
            }
            final String _tmpOsVersion;
            if (_cursor.isNull(_cursorIndexOfOsVersion)) {
              _tmpOsVersion = null;
            } else {
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            }
            final String _tmpSmartphoneName;
            if (_cursor.isNull(_cursorIndexOfSmartphoneName)) {
              _tmpSmartphoneName = null;
            } else {
              _tmpSmartphoneName = _cursor.getString(_cursorIndexOfSmartphoneName);
            }
            final String _tmpSmartphoneLastActivityTime;
            if (_cursor.isNull(_cursorIndexOfSmartphoneLastActivityTime)) {
              _tmpSmartphoneLastActivityTime = null;
            } else {
              _tmpSmartphoneLastActivityTime = _cursor.getString(_cursorIndexOfSmartphoneLastActivityTime);
            }
            final String _tmpClientAppVersion;
            if (_cursor.isNull(_cursorIndexOfClientAppVersion)) {
              _tmpClientAppVersion = null;
            } else {
              _tmpClientAppVersion = _cursor.getString(_cursorIndexOfClientAppVersion);
            }
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            // Arguments are passed in the same column order used by the insert and update SQL.
            _item = new PairedPcEntity(_tmpId,_tmpPcName,_tmpOsName,_tmpOsVersion,_tmpSmartphoneName,_tmpSmartphoneLastActivityTime,_tmpClientAppVersion,_tmpIp,_tmpLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive for later re-runs of the
          // Flow.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage-collected, which happens
        // after the Flow and its collectors no longer hold it.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllItemsAsync(final Continuation<? super List<PairedPcEntity>> _continuation) {
    // Same query as getAllItems, but it runs once and returns a single list instead of observing
    // changes.
    final String _sql = "SELECT * FROM paired_pc ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // If the calling coroutine is cancelled, Room uses this signal to cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PairedPcEntity>>() {
      @Override
      public List<PairedPcEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPcName = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_name");
          final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "os_name");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
          final int _cursorIndexOfSmartphoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_name");
          final int _cursorIndexOfSmartphoneLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_last_activity_time");
          final int _cursorIndexOfClientAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_app_version");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final List<PairedPcEntity> _result = new ArrayList<PairedPcEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PairedPcEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpPcName;
            if (_cursor.isNull(_cursorIndexOfPcName)) {
              _tmpPcName = null;
            } else {
              _tmpPcName = _cursor.getString(_cursorIndexOfPcName);
            }
            final String _tmpOsName;
            if (_cursor.isNull(_cursorIndexOfOsName)) {
              _tmpOsName = null;
            } else {
              _tmpOsName = _cursor.getString(_cursorIndexOfOsName);
            }
            final String _tmpOsVersion;
            if (_cursor.isNull(_cursorIndexOfOsVersion)) {
              _tmpOsVersion = null;
            } else {
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            }
            final String _tmpSmartphoneName;
            if (_cursor.isNull(_cursorIndexOfSmartphoneName)) {
              _tmpSmartphoneName = null;
            } else {
              _tmpSmartphoneName = _cursor.getString(_cursorIndexOfSmartphoneName);
            }
            final String _tmpSmartphoneLastActivityTime;
            if (_cursor.isNull(_cursorIndexOfSmartphoneLastActivityTime)) {
              _tmpSmartphoneLastActivityTime = null;
            } else {
              _tmpSmartphoneLastActivityTime = _cursor.getString(_cursorIndexOfSmartphoneLastActivityTime);
            }
            final String _tmpClientAppVersion;
            if (_cursor.isNull(_cursorIndexOfClientAppVersion)) {
              _tmpClientAppVersion = null;
            } else {
              _tmpClientAppVersion = _cursor.getString(_cursorIndexOfClientAppVersion);
            }
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _item = new PairedPcEntity(_tmpId,_tmpPcName,_tmpOsName,_tmpOsVersion,_tmpSmartphoneName,_tmpSmartphoneLastActivityTime,_tmpClientAppVersion,_tmpIp,_tmpLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the statement here is correct for a one-shot
          // read. This differs from getAllItems, whose statement must outlive each run.
          _cursor.close();
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object findAsync(final String pcId, final Continuation<? super PairedPcEntity> _continuation) {
    // The id is bound when the statement is built, before the callable runs.
    final String _sql = "SELECT * FROM paired_pc WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, pcId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PairedPcEntity>() {
      @Override
      public PairedPcEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPcName = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_name");
          final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "os_name");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
          final int _cursorIndexOfSmartphoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_name");
          final int _cursorIndexOfSmartphoneLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_last_activity_time");
          final int _cursorIndexOfClientAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_app_version");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final PairedPcEntity _result;
          // The WHERE id filter means at most the first row is read; if moveToFirst fails, no PC
          // with that id exists.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpPcName;
            if (_cursor.isNull(_cursorIndexOfPcName)) {
              _tmpPcName = null;
            } else {
              _tmpPcName = _cursor.getString(_cursorIndexOfPcName);
            }
            final String _tmpOsName;
            if (_cursor.isNull(_cursorIndexOfOsName)) {
              _tmpOsName = null;
            } else {
              _tmpOsName = _cursor.getString(_cursorIndexOfOsName);
            }
            final String _tmpOsVersion;
            if (_cursor.isNull(_cursorIndexOfOsVersion)) {
              _tmpOsVersion = null;
            } else {
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            }
            final String _tmpSmartphoneName;
            if (_cursor.isNull(_cursorIndexOfSmartphoneName)) {
              _tmpSmartphoneName = null;
            } else {
              _tmpSmartphoneName = _cursor.getString(_cursorIndexOfSmartphoneName);
            }
            final String _tmpSmartphoneLastActivityTime;
            if (_cursor.isNull(_cursorIndexOfSmartphoneLastActivityTime)) {
              _tmpSmartphoneLastActivityTime = null;
            } else {
              _tmpSmartphoneLastActivityTime = _cursor.getString(_cursorIndexOfSmartphoneLastActivityTime);
            }
            final String _tmpClientAppVersion;
            if (_cursor.isNull(_cursorIndexOfClientAppVersion)) {
              _tmpClientAppVersion = null;
            } else {
              _tmpClientAppVersion = _cursor.getString(_cursorIndexOfClientAppVersion);
            }
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _result = new PairedPcEntity(_tmpId,_tmpPcName,_tmpOsName,_tmpOsVersion,_tmpSmartphoneName,_tmpSmartphoneLastActivityTime,_tmpClientAppVersion,_tmpIp,_tmpLocation);
          } else {
            // A missing id gives null rather than an exception, so callers must handle a null
            // result.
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
  public PairedPcEntity find(final String pcId) {
    final String _sql = "SELECT * FROM paired_pc WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, pcId);
    // Fails immediately if the current thread is inside a suspending Room transaction, where this
    // blocking query is not allowed.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal, so it blocks until the query
    // finishes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPcName = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_name");
      final int _cursorIndexOfOsName = CursorUtil.getColumnIndexOrThrow(_cursor, "os_name");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfSmartphoneName = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_name");
      final int _cursorIndexOfSmartphoneLastActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "smartphone_last_activity_time");
      final int _cursorIndexOfClientAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_app_version");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final PairedPcEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpPcName;
        if (_cursor.isNull(_cursorIndexOfPcName)) {
          _tmpPcName = null;
        } else {
          _tmpPcName = _cursor.getString(_cursorIndexOfPcName);
        }
        final String _tmpOsName;
        if (_cursor.isNull(_cursorIndexOfOsName)) {
          _tmpOsName = null;
        } else {
          _tmpOsName = _cursor.getString(_cursorIndexOfOsName);
        }
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        final String _tmpSmartphoneName;
        if (_cursor.isNull(_cursorIndexOfSmartphoneName)) {
          _tmpSmartphoneName = null;
        } else {
          _tmpSmartphoneName = _cursor.getString(_cursorIndexOfSmartphoneName);
        }
        final String _tmpSmartphoneLastActivityTime;
        if (_cursor.isNull(_cursorIndexOfSmartphoneLastActivityTime)) {
          _tmpSmartphoneLastActivityTime = null;
        } else {
          _tmpSmartphoneLastActivityTime = _cursor.getString(_cursorIndexOfSmartphoneLastActivityTime);
        }
        final String _tmpClientAppVersion;
        if (_cursor.isNull(_cursorIndexOfClientAppVersion)) {
          _tmpClientAppVersion = null;
        } else {
          _tmpClientAppVersion = _cursor.getString(_cursorIndexOfClientAppVersion);
        }
        final String _tmpIp;
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _tmpIp = null;
        } else {
          _tmpIp = _cursor.getString(_cursorIndexOfIp);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _result = new PairedPcEntity(_tmpId,_tmpPcName,_tmpOsName,_tmpOsVersion,_tmpSmartphoneName,_tmpSmartphoneLastActivityTime,_tmpClientAppVersion,_tmpIp,_tmpLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released in the same finally as the cursor, so a failure while reading
      // columns still returns it to the pool.
      _statement.release();
    }
  }

  @Override
  public Object insert(final PairedPcEntity pairedPcEntity, final Continuation<? super Unit> _continuation) {
    // The true argument marks the work as transactional, so Room runs it on its transaction
    // executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The commit happens only if setTransactionSuccessful runs. An exception from the insert
        // skips that call, and endTransaction then rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPairedPcEntity.insert(pairedPcEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final PairedPcEntity pairedPcEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count returned by handle is discarded; deleting an entity that is not
          // stored succeeds silently.
          __deletionAdapterOfPairedPcEntity.handle(pairedPcEntity);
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
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it goes back to the pool even if the transaction throws.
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
  public Object update(final PairedPcEntity pairedPcEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose id has no row changes nothing and still returns normally.
          __updateAdapterOfPairedPcEntity.handle(pairedPcEntity);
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
    // No extra converter classes are reported for this DAO.
    return Collections.emptyList();
  }
}
