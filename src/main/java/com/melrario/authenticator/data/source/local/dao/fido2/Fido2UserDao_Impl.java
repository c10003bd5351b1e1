/*
 * Stores and reads rows of the fido2_user table through Room, turning each row into a
 * Fido2UserEntity and back. The constructor builds one insert, one update and one delete adapter
 * plus a shared delete-all statement on the given database. Each write method runs one of these
 * inside its own transaction on Room's coroutine path. Reads bind the id and name to a pooled
 * query and map cursor columns by name: find blocks the caller, findAsync suspends, and
 * getAllItems yields a Flow that re-runs its query whenever fido2_user changes. The database and
 * these prepared objects are the only state shared between calls.
 */
package com.melrario.authenticator.data.source.local.dao.fido2;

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

import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of Fido2UserDao: users are keyed by id and name together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Fido2UserDao_Impl implements Fido2UserDao {
  // Every query, adapter and transaction in this class goes through this database, which also
  // drives the table invalidation that getAllItems listens to.
  private final RoomDatabase __db;

  // Built once in the constructor, and its statement is reused by insert for each entity.
  private final EntityInsertionAdapter<Fido2UserEntity> __insertionAdapterOfFido2UserEntity;

  private final EntityDeletionOrUpdateAdapter<Fido2UserEntity> __updateAdapterOfFido2UserEntity;

  private final EntityDeletionOrUpdateAdapter<Fido2UserEntity> __deletionAdapterOfFido2UserEntity;

  // Reused DELETE for deleteAllItems; each acquire must be paired with a release, as
  // deleteAllItems does in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  public Fido2UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFido2UserEntity = new EntityInsertionAdapter<Fido2UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing key is replaced by the new one, so
        // insert works as an upsert instead of failing on a duplicate.
        return "INSERT OR REPLACE INTO `fido2_user` (`id`,`name`,`display_name`,`icon`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2UserEntity entity) {
        // Placeholders are 1-based and follow the column order above; id and name are bound as
        // plain strings, while the two optional columns take the null branches below.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        // A null display name is stored as SQL NULL rather than as text.
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIcon());
        }
      }
    };
    this.__updateAdapterOfFido2UserEntity = new EntityDeletionOrUpdateAdapter<Fido2UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 5 and 6 carry the same id and name as 1 and 2, so the matched row keeps its
        // key and only display_name and icon take new values; OR ABORT stops this statement on a
        // constraint conflict, and if no row has that id and name nothing is written.
        return "UPDATE OR ABORT `fido2_user` SET `id` = ?,`name` = ?,`display_name` = ?,`icon` = ? WHERE `id` = ? AND `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2UserEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIcon());
        }
        // Re-binds the entity's key for the WHERE clause; for example, an entity with id u1 and
        // name alice updates only the row with id u1 and name alice.
        statement.bindString(5, entity.getId());
        statement.bindString(6, entity.getName());
      }
    };
    this.__deletionAdapterOfFido2UserEntity = new EntityDeletionOrUpdateAdapter<Fido2UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An entity whose id and name match no row deletes nothing.
        return "DELETE FROM `fido2_user` WHERE `id` = ? AND `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2UserEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every user row is removed.
        final String _query = "DELETE FROM fido2_user";
        return _query;
      }
    };
  }

  // Runs on the calling thread and returns the first row matching both userId and name, or null
  // when none matches.
  @Override
  public Fido2UserEntity find(final String userId, final String name) {
    final String _sql = "SELECT * FROM fido2_user WHERE id = ? AND name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, name);
    // Throws if called while a coroutine-based Room transaction is running on this thread.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null means this query is given no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a table missing any of the four columns throws here
      // instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final Fido2UserEntity _result;
      // Only the first row is read; with no row the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // Each column becomes null when it holds SQL NULL, so a null display name or icon reads
        // back as null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result = new Fido2UserEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpIcon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is closed and the pooled query is given
      // back on every call.
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as find, but as a suspending call: the returned Object is the entity, null, or
  // Kotlin's suspension marker, and the query runs through CoroutinesRoom instead of on the
  // caller.
  @Override
  public Object findAsync(final String userId, final String name, final Continuation<? super Fido2UserEntity> _continuation) {
    final String _sql = "SELECT * FROM fido2_user WHERE id = ? AND name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, name);
    // Handed to CoroutinesRoom.execute, which ties it to the coroutine's cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Fido2UserEntity>() {
      @Override
      public Fido2UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final Fido2UserEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _result = new Fido2UserEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpIcon);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after its single use, so each findAsync call acquires its own query.
          _statement.release();
        }
      }
    }, _continuation);
  }

  // Returns a Flow that emits the whole table as a list and emits again after writes to
  // fido2_user; an empty table gives an empty list, never null.
  @Override
  public Flow<List<Fido2UserEntity>> getAllItems() {
    final String _sql = "SELECT * FROM fido2_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells Room which invalidations trigger a re-run of call().
    return CoroutinesRoom.createFlow(__db, false, new String[] {"fido2_user"}, new Callable<List<Fido2UserEntity>>() {
      @Override
      public List<Fido2UserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // Sized to the row count; for example, three stored users give capacity 3 and three
          // items, in whatever order SQLite returns them, since the query has no ORDER BY.
          final List<Fido2UserEntity> _result = new ArrayList<Fido2UserEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2UserEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            _item = new Fido2UserEntity(_tmpId,_tmpName,_tmpDisplayName,_tmpIcon);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same query runs again on each table
          // change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, since the Flow may
        // re-run it at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public Object insert(final Fido2UserEntity fido2UserEntity, final Continuation<? super Unit> _continuation) {
    // true marks this as a transactional call, so Room runs it on its transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFido2UserEntity.insert(fido2UserEntity);
          // Reached only when the insert did not throw; without it, endTransaction rolls the
          // change back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object update(final Fido2UserEntity fido2UserEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle's count of changed rows is not passed on, so a caller cannot tell whether any
          // row matched.
          __updateAdapterOfFido2UserEntity.handle(fido2UserEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final Fido2UserEntity fido2UserEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with update, an entity that matches no row returns normally with nothing removed.
          __deletionAdapterOfFido2UserEntity.handle(fido2UserEntity);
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
        // Acquired before the transaction and released in the outer finally, so the shared
        // statement is given back even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row; an empty table simply affects zero rows.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to a String, which needs no type converter.
    return Collections.emptyList();
  }
}
