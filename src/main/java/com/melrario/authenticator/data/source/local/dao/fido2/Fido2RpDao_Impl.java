/*
 * Implements the relying-party DAO over the `fido2_rp` table with Room, mapping each row's four
 * text columns to and from `Fido2RpEntity`. The constructor builds the insert, update and delete
 * adapters and two shared statements once, and every DAO call reuses them. Reads come three ways:
 * a `Flow` that re-runs its query when the table changes, a blocking lookup by id, and a
 * suspending lookup. All five writes run on Room's transaction dispatcher and wrap their statement
 * in an explicit begin/success/end transaction, so a failed write is rolled back.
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

import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of Fido2RpDao: the relying parties credentials were made for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Fido2RpDao_Impl implements Fido2RpDao {
  // The database every adapter, statement and query here is bound to; it supplies the transactions
  // and the invalidation tracking that drives `getAllItems`.
  private final RoomDatabase __db;

  // Used only by `insert`; its statement is prepared once and reused on each call.
  private final EntityInsertionAdapter<Fido2RpEntity> __insertionAdapterOfFido2RpEntity;

  // Used only by `update`; it matches rows by the entity's id.
  private final EntityDeletionOrUpdateAdapter<Fido2RpEntity> __updateAdapterOfFido2RpEntity;

  // Used only by `delete`; only the entity's id matters for which row goes.
  private final EntityDeletionOrUpdateAdapter<Fido2RpEntity> __deletionAdapterOfFido2RpEntity;

  // Held for reuse so `deleteAllItems` does not recompile its SQL on each call; acquire and
  // release must be paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // Shared statement for `setDefaultCredential`; callers must bind both parameters after each
  // acquire because a reused statement may still hold old bindings.
  private final SharedSQLiteStatement __preparedStmtOfSetDefaultCredential;

  public Fido2RpDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFido2RpEntity = new EntityInsertionAdapter<Fido2RpEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that on a uniqueness conflict SQLite deletes the clashing row and
        // writes this one. An insert for an id already stored therefore overwrites its name, icon
        // and default credential instead of failing.
        return "INSERT OR REPLACE INTO `fido2_rp` (`id`,`name`,`icon`,`default_credential_id`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2RpEntity entity) {
        // The id is bound with no null check, unlike the three later columns, which write SQL NULL
        // when the entity field is null.
        statement.bindString(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getDefaultCredentialId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDefaultCredentialId());
        }
      }
    };
    this.__updateAdapterOfFido2RpEntity = new EntityDeletionOrUpdateAdapter<Fido2RpEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement and undo its own changes. If no
        // row has the given id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `fido2_rp` SET `id` = ?,`name` = ?,`icon` = ?,`default_credential_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2RpEntity entity) {
        statement.bindString(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getDefaultCredentialId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDefaultCredentialId());
        }
        // The WHERE parameter takes the same `getId()` value as parameter 1, so an update rewrites
        // the other columns but cannot move a row to a new id.
        statement.bindString(5, entity.getId());
      }
    };
    this.__deletionAdapterOfFido2RpEntity = new EntityDeletionOrUpdateAdapter<Fido2RpEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is compared, so an entity whose other fields are stale still deletes the
        // stored row.
        return "DELETE FROM `fido2_rp` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2RpEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fido2_rp";
        return _query;
      }
    };
    this.__preparedStmtOfSetDefaultCredential = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the credential id and parameter 2 the rp id; `setDefaultCredential` binds
        // them in that order.
        final String _query = "UPDATE fido2_rp SET default_credential_id = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Flow<List<Fido2RpEntity>> getAllItems() {
    // Ascending order on `name`; SQLite sorts NULLs before all text, so relying parties with no
    // name come first.
    final String _sql = "SELECT * FROM fido2_rp ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again whenever Room's invalidation tracker reports a write to `fido2_rp`, and
    // each run emits a fresh list. The `false` flag means the query is not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"fido2_rp"}, new Callable<List<Fido2RpEntity>>() {
      @Override
      public List<Fido2RpEntity> call() throws Exception {
        // The statement is reused on every re-run of this callable, so it is not released here but
        // in `finalize` below, once the callable itself is collected.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfDefaultCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_credential_id");
          // Sized to the cursor's row count so the list does not grow while rows are added; an
          // empty table yields an empty list, not null.
          final List<Fido2RpEntity> _result = new ArrayList<Fido2RpEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2RpEntity _item;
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
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            // Values go to the constructor by position: id, name, icon, default credential id,
            // matching the column indexes looked up above.
            _item = new Fido2RpEntity(_tmpId,_tmpName,_tmpIcon,_tmpDefaultCredentialId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Fido2RpEntity find(final String rpId) {
    final String _sql = "SELECT * FROM fido2_rp WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    // Throws if called inside a coroutine-based Room transaction, where a blocking query on this
    // thread could deadlock against the transaction's own thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDefaultCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_credential_id");
      final Fido2RpEntity _result;
      // At most the first row is read; no match gives a null result, not an exception.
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
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDefaultCredentialId;
        if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
          _tmpDefaultCredentialId = null;
        } else {
          _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
        }
        _result = new Fido2RpEntity(_tmpId,_tmpName,_tmpIcon,_tmpDefaultCredentialId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike in `getAllItems`, because this statement serves exactly one query.
      _statement.release();
    }
  }

  @Override
  public Object findAsync(final String rpId, final Continuation<? super Fido2RpEntity> _continuation) {
    final String _sql = "SELECT * FROM fido2_rp WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    // Lets Room cancel the running SQLite query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` runs the read on the query dispatcher without a transaction; the statement is freed
    // in the callable's finally, so it is released once the callable has run.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Fido2RpEntity>() {
      @Override
      public Fido2RpEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfDefaultCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "default_credential_id");
          final Fido2RpEntity _result;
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
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            _result = new Fido2RpEntity(_tmpId,_tmpName,_tmpIcon,_tmpDefaultCredentialId);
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
  public Object insert(final Fido2RpEntity fido2RpEntity, final Continuation<? super Unit> _continuation) {
    // `true` only moves the call onto Room's transaction dispatcher. The explicit
    // begin/success/end below is what makes the write atomic: if `insert` throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFido2RpEntity.insert(fido2RpEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object update(final Fido2RpEntity fido2RpEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handle` returns how many rows it changed; the count is dropped here, so updating an
          // unknown id finishes quietly with zero rows.
          __updateAdapterOfFido2RpEntity.handle(fido2RpEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final Fido2RpEntity fido2RpEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose id is not stored deletes nothing and still returns normally.
          __deletionAdapterOfFido2RpEntity.handle(fido2RpEntity);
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
        // The acquire happens before the transaction and the release sits in the outer finally, so
        // the shared statement goes back to its pool whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        try {
          __db.beginTransaction();
          try {
            // A single statement removes every row; an already empty table is not an error.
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
  public Object setDefaultCredential(final String rpId, final String credentialId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDefaultCredential.acquire();
        int _argIndex = 1;
        // A null `credentialId` writes SQL NULL and so clears the relying party's default
        // credential rather than failing.
        if (credentialId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, credentialId);
        }
        _argIndex = 2;
        // The rp id is bound with no null check and fills the WHERE parameter; for example
        // `setDefaultCredential("example.com", null, c)` sets `default_credential_id` to NULL on
        // the row whose id is "example.com".
        _stmt.bindString(_argIndex, rpId);
        try {
          __db.beginTransaction();
          try {
            // If no row has the rp id, no row changes and the call still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement here lets the next call reuse it; its earlier bindings stay
          // until the next call binds both parameters again.
          __preparedStmtOfSetDefaultCredential.release(_stmt);
        }
      }
    }, _continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column is a plain string, so no type converters are needed.
    return Collections.emptyList();
  }
}
