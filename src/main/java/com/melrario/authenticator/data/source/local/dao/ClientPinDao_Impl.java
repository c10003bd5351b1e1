/*
 * Stores one row per id in client_pin, holding a PIN blob, a PIN token blob, a remaining-retries
 * count and a consecutive-mismatches count. The constructor builds each write once, as a reusable
 * statement or an entity adapter. Each write then binds its arguments and runs in its own
 * transaction, which commits only if setTransactionSuccessful is reached before endTransaction.
 * Reads acquire a pooled query, map the cursor, and free both in finally. Each interface method
 * first asserts it is not inside a suspending transaction, so none may be called from one.
 */
package com.melrario.authenticator.data.source.local.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.entity.ClientPinEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ClientPinDao: one client_pin row per security key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientPinDao_Impl implements ClientPinDao {
  private final RoomDatabase __db;

  // Each shared statement is acquired per call and must be released in finally, so that later
  // calls can reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePin;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemainingRetries;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConsecutiveMismatches;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final EntityDeletionOrUpdateAdapter<ClientPinEntity> __deletionAdapterOfClientPinEntity;

  private final EntityInsertionAdapter<ClientPinEntity> __insertionAdapterOfClientPinEntity;

  private final EntityDeletionOrUpdateAdapter<ClientPinEntity> __updateAdapterOfClientPinEntity;

  public ClientPinDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdatePin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Storing a new PIN also resets remaining_retries to 8 in the same statement, so a changed
        // PIN always starts with a full retry budget. The placeholders are pin first, then id.
        final String _query = "UPDATE client_pin SET pin = ?, remaining_retries = 8 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinToken = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE client_pin SET pin_token = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemainingRetries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE client_pin SET remaining_retries = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConsecutiveMismatches = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE client_pin SET consecutive_mismatches = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM client_pin";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM client_pin WHERE id = ?";
        return _query;
      }
    };
    this.__deletionAdapterOfClientPinEntity = new EntityDeletionOrUpdateAdapter<ClientPinEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `client_pin` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientPinEntity entity) {
        // Only the id is bound, so every other field of the entity passed to delete is ignored
        // when choosing the row.
        statement.bindString(1, entity.getId());
      }
    };
    this.__insertionAdapterOfClientPinEntity = new EntityInsertionAdapter<ClientPinEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means inserting an entity whose id already has a row overwrites that
        // whole row instead of failing, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `client_pin` (`id`,`pin`,`pin_token`,`remaining_retries`,`consecutive_mismatches`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientPinEntity entity) {
        statement.bindString(1, entity.getId());
        // A null pin or token is stored as SQL NULL instead of being passed to bindBlob, so stored
        // rows may hold NULL in either column.
        if (entity.getPin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.getPin());
        }
        if (entity.getPinToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getPinToken());
        }
        statement.bindLong(4, entity.getRemainingRetries());
        statement.bindLong(5, entity.getConsecutiveMismatches());
      }
    };
    this.__updateAdapterOfClientPinEntity = new EntityDeletionOrUpdateAdapter<ClientPinEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 1 sets id to the entity's own id and parameter 6 selects by that same id, so
        // the id never changes. An entity with no stored row updates nothing. OR REPLACE resolves
        // a constraint conflict by replacing the conflicting row instead of aborting.
        return "UPDATE OR REPLACE `client_pin` SET `id` = ?,`pin` = ?,`pin_token` = ?,`remaining_retries` = ?,`consecutive_mismatches` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientPinEntity entity) {
        statement.bindString(1, entity.getId());
        if (entity.getPin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.getPin());
        }
        if (entity.getPinToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, entity.getPinToken());
        }
        statement.bindLong(4, entity.getRemainingRetries());
        statement.bindLong(5, entity.getConsecutiveMismatches());
        statement.bindString(6, entity.getId());
      }
    };
  }

  @Override
  public boolean exist(final String id) {
    // EXISTS always yields one row holding 1 or 0, so the result is true only when a row with this
    // id is present. The else branch only covers a cursor with no rows.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM client_pin WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means the query runs without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is handed back here even when reading throws, and it must not be touched
      // after release.
      _statement.release();
    }
  }

  @Override
  public ClientPinEntity get(final String id) {
    // Returns null when no row has this id. If several rows matched, only the first would be
    // mapped.
    final String _sql = "SELECT * FROM client_pin WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, and a missing
      // column throws instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfPinToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_token");
      final int _cursorIndexOfRemainingRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_retries");
      final int _cursorIndexOfConsecutiveMismatches = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutive_mismatches");
      final ClientPinEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final byte[] _tmpPin;
        if (_cursor.isNull(_cursorIndexOfPin)) {
          _tmpPin = null;
        } else {
          _tmpPin = _cursor.getBlob(_cursorIndexOfPin);
        }
        final byte[] _tmpPinToken;
        if (_cursor.isNull(_cursorIndexOfPinToken)) {
          _tmpPinToken = null;
        } else {
          _tmpPinToken = _cursor.getBlob(_cursorIndexOfPinToken);
        }
        // The two counters have no null branch and are read straight into ints, unlike id, pin and
        // pin_token.
        final int _tmpRemainingRetries;
        _tmpRemainingRetries = _cursor.getInt(_cursorIndexOfRemainingRetries);
        final int _tmpConsecutiveMismatches;
        _tmpConsecutiveMismatches = _cursor.getInt(_cursorIndexOfConsecutiveMismatches);
        _result = new ClientPinEntity(_tmpId,_tmpPin,_tmpPinToken,_tmpRemainingRetries,_tmpConsecutiveMismatches);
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
  public void updatePin(final String id, final byte[] pin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePin.acquire();
    // Parameters are bound by position to match the UPDATE text: pin goes to 1 and id to 2.
    int _argIndex = 1;
    if (pin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, pin);
    }
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // An id with no row changes zero rows without error, so the retry reset happens only for a
        // row that already exists.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release sits in the outer finally, so the statement is returned even when the
      // transaction throws.
      __preparedStmtOfUpdatePin.release(_stmt);
    }
  }

  @Override
  public void updatePinToken(final String id, final byte[] pinToken) {
    __db.assertNotSuspendingTransaction();
    // Only pin_token changes. Unlike updatePin, the retry count is left as it is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinToken.acquire();
    int _argIndex = 1;
    if (pinToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, pinToken);
    }
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePinToken.release(_stmt);
    }
  }

  @Override
  public void updateRemainingRetries(final String id, final int remainingRetries) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemainingRetries.acquire();
    int _argIndex = 1;
    // The int is widened to long for binding and stored as given, with no range check. Zero and
    // negative values are written unchanged.
    _stmt.bindLong(_argIndex, remainingRetries);
    _argIndex = 2;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRemainingRetries.release(_stmt);
    }
  }

  @Override
  public void updateConsecutiveMismatches(final String id, final int consecutiveMismatches) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConsecutiveMismatches.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, consecutiveMismatches);
    _argIndex = 2;
    // Unlike the other updates, a null id is bound as SQL NULL. Because id = NULL is never true in
    // SQL, such a call changes no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateConsecutiveMismatches.release(_stmt);
    }
  }

  @Override
  public void deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row, so afterwards exist returns false and get returns null for any id.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Deleting an id with no row is a no-op and raises no error.
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(final ClientPinEntity clientPinEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deletion adapter binds only the entity's id, so this behaves like delete(id) with that
      // id.
      __deletionAdapterOfClientPinEntity.handle(clientPinEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ClientPinEntity clientPinEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replaces any existing row with this id, including its retry and mismatch counters, with
      // the entity's values.
      __insertionAdapterOfClientPinEntity.insert(clientPinEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ClientPinEntity clientPinEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes all five columns from the entity. A value stored since the entity was read, such as
      // a token written by updatePinToken, is overwritten by the entity's copy.
      __updateAdapterOfClientPinEntity.handle(clientPinEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: byte arrays, strings and ints all bind directly.
    return Collections.emptyList();
  }
}
