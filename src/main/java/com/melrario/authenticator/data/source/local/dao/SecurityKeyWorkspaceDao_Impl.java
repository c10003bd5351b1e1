/*
 * Keeps the rows of security_key_workspace, keyed by a string id, with a separate workspace_id
 * column. Inserts, updates and deletes are suspend calls, and each runs one statement inside an
 * explicit transaction. exist is a suspend read, while find is a blocking read that refuses to run
 * inside a suspending transaction. find matches its argument against workspace_id, whereas exist,
 * update and deleteById match the id column. The workspace type is stored as an int through
 * WorkspaceTypeConverter and turned back into a WorkspaceType when find builds an entity.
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

import com.melrario.authenticator.data.source.local.converter.WorkspaceTypeConverter;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity;
import com.melrario.authenticator.domain.WorkspaceType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SecurityKeyWorkspaceDao: the workspaces keys belong to.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityKeyWorkspaceDao_Impl implements SecurityKeyWorkspaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SecurityKeyWorkspaceEntity> __insertionAdapterOfSecurityKeyWorkspaceEntity;

  private final EntityDeletionOrUpdateAdapter<SecurityKeyWorkspaceEntity> __updateAdapterOfSecurityKeyWorkspaceEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Maps WorkspaceType to and from the int in the type column. Both binders use it, and find uses
  // it to read the column back.
  private final WorkspaceTypeConverter __workspaceTypeConverter = new WorkspaceTypeConverter();

  public SecurityKeyWorkspaceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecurityKeyWorkspaceEntity = new EntityInsertionAdapter<SecurityKeyWorkspaceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There is no nullif here. The string id is bound exactly as given, so the caller supplies
        // the key, and OR ABORT stops the statement on any constraint failure.
        return "INSERT OR ABORT INTO `security_key_workspace` (`id`,`workspace_id`,`name`,`type`,`icon`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyWorkspaceEntity entity) {
        statement.bindString(1, entity.getId());
        // workspace_id, name and icon may be null and are then bound as SQL NULL. id and type are
        // always bound as values.
        if (entity.getWorkspaceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getWorkspaceId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final int _tmp = __workspaceTypeConverter.toInt(entity.getType());
        statement.bindLong(4, _tmp);
        if (entity.getIcon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIcon());
        }
      }
    };
    this.__updateAdapterOfSecurityKeyWorkspaceEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyWorkspaceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET id and WHERE id both take entity.getId(), so the key is never rewritten. An id that
        // is not in the table updates nothing.
        return "UPDATE OR ABORT `security_key_workspace` SET `id` = ?,`workspace_id` = ?,`name` = ?,`type` = ?,`icon` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyWorkspaceEntity entity) {
        statement.bindString(1, entity.getId());
        if (entity.getWorkspaceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getWorkspaceId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final int _tmp = __workspaceTypeConverter.toInt(entity.getType());
        statement.bindLong(4, _tmp);
        if (entity.getIcon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIcon());
        }
        // Sixth parameter, repeating the id, for the WHERE clause.
        statement.bindString(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches the id column, not workspace_id, so deleteById expects the row key.
        final String _query = "DELETE FROM security_key_workspace WHERE id =?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SecurityKeyWorkspaceEntity securityKeyWorkspaceEntity, final Continuation<? super Unit> _continuation) {
    // The inner transaction commits only when the insert returns. A constraint failure throws out
    // of call, and the finally block rolls the insert back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSecurityKeyWorkspaceEntity.insert(securityKeyWorkspaceEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object update(final SecurityKeyWorkspaceEntity securityKeyWorkspaceEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this entity. Zero matching rows is not an error.
          __updateAdapterOfSecurityKeyWorkspaceEntity.handle(securityKeyWorkspaceEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteById(final String securityKeyWorkspaceId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The id is bound to the shared statement before the transaction starts. The statement is
        // released in the outer finally even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, securityKeyWorkspaceId);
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
  public SecurityKeyWorkspaceEntity find(final String workspaceId) {
    // find filters on workspace_id, not on the id column used by exist and deleteById.
    final String _sql = "SELECT * FROM security_key_workspace WHERE workspace_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workspaceId);
    // Throws if a suspending Room transaction is in progress, because this blocking query is not
    // meant to run inside one.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter. A missing
      // column throws instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final SecurityKeyWorkspaceEntity _result;
      // Only the first row is read. If several rows share a workspace_id, the one returned is
      // whichever the query yields first, and no row gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmp;
        // The type column is read with getInt and no null check, then passed straight to fromInt.
        _tmp = _cursor.getInt(_cursorIndexOfType);
        final WorkspaceType _tmpType;
        _tmpType = __workspaceTypeConverter.fromInt(_tmp);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        // The arguments are in the order id, workspace id, name, type, icon, which has to match
        // the entity constructor's parameter order.
        _result = new SecurityKeyWorkspaceEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpType,_tmpIcon);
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
  public Object exist(final String workspaceId, final Continuation<? super Boolean> _continuation) {
    // The CASE WHEN EXISTS form yields exactly one row holding 1 or 0. For example, it gives 1
    // when a row with that id exists. The argument is compared with the id column.
    final String _sql = "SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key_workspace WHERE id =?) THEN 1 ELSE 0 END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workspaceId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction. The cancellation signal lets a cancelled caller
    // abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Maps 1 to true and 0 to false. The ELSE 0 branch means the value is never NULL, so
            // null is returned only if no row comes back.
            _result = _tmp == null ? null : _tmp != 0;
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
