/*
 * Stores the security_key_config rows that hold a key's name, display and verification settings,
 * and its offline-access limits and usage counter. Three converter instances turn the skin,
 * verification type and storage location fields into ints, and the proximity flag is written as 1
 * or 0. The suspend writes each run in their own transaction on Room's coroutine executor.
 * increaseOfflineUsageCounter is the blocking exception: it raises the counter in SQL without
 * loading the entity. getLastInsertedId returns the largest id in the table, or null when the
 * table is empty.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.converter.SecurityKeySkinConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyVerificationTypeConverter;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SecurityKeyConfigDao: each key's security_key_config row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityKeyConfigDao_Impl implements SecurityKeyConfigDao {
  private final RoomDatabase __db;

  // Insert-or-replace: a new id adds a row, and an existing id overwrites that row completely.
  private final EntityInsertionAdapter<SecurityKeyConfigEntity> __insertionAdapterOfSecurityKeyConfigEntity;

  // Adds 1 inside the UPDATE itself, so the counter is raised without a read of the entity first;
  // a missing id updates nothing.
  private final SharedSQLiteStatement __preparedStmtOfIncreaseOfflineUsageCounter;

  private final EntityDeletionOrUpdateAdapter<SecurityKeyConfigEntity> __updateAdapterOfSecurityKeyConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // These three converters are used by both the insert and update adapters, so a value stored by
  // one maps back the same way in the other.
  private final SecurityKeySkinConverter __securityKeySkinConverter = new SecurityKeySkinConverter();

  private final SecurityKeyVerificationTypeConverter __securityKeyVerificationTypeConverter = new SecurityKeyVerificationTypeConverter();

  private final StorageLocationConverter __storageLocationConverter = new StorageLocationConverter();

  public SecurityKeyConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecurityKeyConfigEntity = new EntityInsertionAdapter<SecurityKeyConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, which lets the database pick the key for a new
        // entity. Any other id is used as given and, through OR REPLACE, overwrites the existing
        // row with that id.
        return "INSERT OR REPLACE INTO `security_key_config` (`id`,`name`,`skin`,`verification_type`,`storage_location`,`is_proximity_needed`,`offline_access_expire_time`,`offline_access_max_attempt`,`offline_access_usage_counter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyConfigEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        final int _tmp = __securityKeySkinConverter.toInt(entity.getSkin());
        statement.bindLong(3, _tmp);
        final int _tmp_1 = __securityKeyVerificationTypeConverter.toInt(entity.getVerificationType());
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = __storageLocationConverter.toInt(entity.getStorageLocation());
        statement.bindLong(5, _tmp_2);
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        final int _tmp_3 = entity.isProximityNeeded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getOfflineAccessExpireTime());
        statement.bindLong(8, entity.getOfflineAccessMaxAttempt());
        statement.bindLong(9, entity.getOfflineAccessUsageCounter());
      }
    };
    this.__preparedStmtOfIncreaseOfflineUsageCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // For example, a counter at 2 becomes 3 after one call for that id.
        final String _query = "UPDATE security_key_config SET offline_access_usage_counter = offline_access_usage_counter + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__updateAdapterOfSecurityKeyConfigEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `security_key_config` SET `id` = ?,`name` = ?,`skin` = ?,`verification_type` = ?,`storage_location` = ?,`is_proximity_needed` = ?,`offline_access_expire_time` = ?,`offline_access_max_attempt` = ?,`offline_access_usage_counter` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyConfigEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        final int _tmp = __securityKeySkinConverter.toInt(entity.getSkin());
        statement.bindLong(3, _tmp);
        final int _tmp_1 = __securityKeyVerificationTypeConverter.toInt(entity.getVerificationType());
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = __storageLocationConverter.toInt(entity.getStorageLocation());
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.isProximityNeeded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindLong(7, entity.getOfflineAccessExpireTime());
        statement.bindLong(8, entity.getOfflineAccessMaxAttempt());
        statement.bindLong(9, entity.getOfflineAccessUsageCounter());
        // Index 10 is the WHERE key; binding the entity's id there and at index 1 leaves the row's
        // id unchanged.
        statement.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM security_key_config where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM security_key_config";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SecurityKeyConfigEntity securityKeyConfigEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSecurityKeyConfigEntity.insert(securityKeyConfigEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object getLastInsertedId(final Continuation<? super Integer> _continuation) {
    // MAX over an empty table still returns one row holding NULL, so the isNull branch below
    // yields null. For ids 1, 2 and 5 it returns 5.
    final String _sql = "SELECT MAX(id) FROM security_key_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
            // Reached only if the cursor has no row at all.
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
  public void increaseOfflineUsageCounter(final int securityKeyConfigId) {
    // Runs synchronously on the caller's thread and refuses to run inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseOfflineUsageCounter.acquire();
    int _argIndex = 1;
    // The id is bound before the try, so the shared statement is released only once binding has
    // succeeded.
    _stmt.bindLong(_argIndex, securityKeyConfigId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfIncreaseOfflineUsageCounter.release(_stmt);
    }
  }

  @Override
  public Object update(final SecurityKeyConfigEntity securityKeyConfigEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSecurityKeyConfigEntity.handle(securityKeyConfigEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteById(final int securityKeyConfigId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The int id is bound into the shared statement on each call; an id with no row deletes
        // nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, securityKeyConfigId);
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
          __preparedStmtOfDeleteById.release(_stmt);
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
        // Same acquire, transaction and release pattern as deleteById, but with no argument, so
        // every row is removed.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list, even though the three converters above are used inside this class.
    return Collections.emptyList();
  }
}
