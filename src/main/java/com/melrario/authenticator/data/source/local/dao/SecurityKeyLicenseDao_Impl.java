/*
 * Stores and reads the rows of the security_key_license table through Room. The constructor
 * prepares one reusable statement object for each kind of write. Every public method is a suspend
 * call: it passes a Callable to CoroutinesRoom.execute, which runs it away from the caller and
 * resumes the continuation with the result. Each write wraps its single statement in an explicit
 * transaction, so a thrown exception leaves the table unchanged. The key type is stored as an int
 * through SecurityKeyTypeConverter. getLastInsertedId reports the largest id in the table and does
 * not use a value returned by insert.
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

import com.melrario.authenticator.data.source.local.converter.SecurityKeyTypeConverter;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SecurityKeyLicenseDao: each key's security_key_license row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityKeyLicenseDao_Impl implements SecurityKeyLicenseDao {
  // Database that every statement, query and transaction below runs against. The constructor hands
  // it to each adapter and shared statement so they prepare their SQL on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SecurityKeyLicenseEntity> __insertionAdapterOfSecurityKeyLicenseEntity;

  private final EntityDeletionOrUpdateAdapter<SecurityKeyLicenseEntity> __updateAdapterOfSecurityKeyLicenseEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final EntityDeletionOrUpdateAdapter<SecurityKeyLicenseEntity> __deletionAdapterOfSecurityKeyLicenseEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // Shared by the insert and update binders to turn the entity's type into the int kept in the
  // type column. Nothing in this class reads whole rows back, so only that direction is used.
  private final SecurityKeyTypeConverter __securityKeyTypeConverter = new SecurityKeyTypeConverter();

  public SecurityKeyLicenseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecurityKeyLicenseEntity = new EntityInsertionAdapter<SecurityKeyLicenseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the key. An entity with id 0
        // gets the next free id. One with id 7 is written as 7, and OR ABORT fails the insert if
        // that clashes with a constraint.
        return "INSERT OR ABORT INTO `security_key_license` (`id`,`name`,`expiry_date`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyLicenseEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        // A null expiry date is stored as SQL NULL, so bindString never receives a null value.
        if (entity.getExpiryDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getExpiryDate());
        }
        final int _tmp = __securityKeyTypeConverter.toInt(entity.getType());
        statement.bindLong(4, _tmp);
      }
    };
    this.__updateAdapterOfSecurityKeyLicenseEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyLicenseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause is bound to the same id as the SET clause, so update never moves a row
        // to another id. An entity whose id is not in the table changes no row and raises no
        // error.
        return "UPDATE OR ABORT `security_key_license` SET `id` = ?,`name` = ?,`expiry_date` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyLicenseEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        if (entity.getExpiryDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getExpiryDate());
        }
        final int _tmp = __securityKeyTypeConverter.toInt(entity.getType());
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM security_key_license where id = ?";
        return _query;
      }
    };
    // Deleting by entity uses only its id. The name, expiry date and type it carries play no part
    // in which row is removed.
    this.__deletionAdapterOfSecurityKeyLicenseEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyLicenseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `security_key_license` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyLicenseEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Has no WHERE clause, so running it empties the table.
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM security_key_license";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SecurityKeyLicenseEntity securityKeyLicenseEntity, final Continuation<? super Unit> _continuation) {
    // Marks the write as committed only when insert returns normally. If insert throws, the
    // finally block ends the transaction unmarked and the insert is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSecurityKeyLicenseEntity.insert(securityKeyLicenseEntity);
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
    // MAX(id) reads the highest id present. For example, ids 1, 2 and 5 give 5 even when row 2 was
    // written last. An empty table yields NULL, which becomes a null result.
    final String _sql = "SELECT MAX(id) FROM security_key_license";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read. The cancellation signal lets a cancelled
    // coroutine interrupt the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate query returns one row even on an empty table. The isNull check, not
          // moveToFirst, is what detects that there are no rows.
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
          // The cursor is closed and the pooled query released in finally, so both are freed even
          // when reading the column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object update(final SecurityKeyLicenseEntity securityKeyLicenseEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one entity. A count of zero changed rows is not
          // treated as a failure.
          __updateAdapterOfSecurityKeyLicenseEntity.handle(securityKeyLicenseEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteById(final int securityKeyLicenseId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction starts. It is released
        // in the outer finally, so it is handed back even if beginTransaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, securityKeyLicenseId);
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
  public Object delete(final SecurityKeyLicenseEntity securityKeyLicenseEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSecurityKeyLicenseEntity.handle(securityKeyLicenseEntity);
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
    // Removes every license row in one transaction, using the shared statement that has no WHERE
    // clause.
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
          __preparedStmtOfDeleteAllItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because the only converter this class uses is created in its own field
    // initializer.
    return Collections.emptyList();
  }
}
