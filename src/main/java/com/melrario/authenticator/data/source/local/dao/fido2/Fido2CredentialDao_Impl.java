/*
 * Reads and writes the fido2_credential table through Room. storage_location and credential_type
 * go through their converters as ints, and has_remote_private_key is stored as 1 or 0. All writes
 * run as suspend calls, each inside an explicit transaction: insert uses OR REPLACE, update uses
 * OR ABORT, and deletes remove by entity, by id, by security key plus a stored location value, or
 * the whole table. Reads come in three forms. Blocking ones guard against suspending transactions,
 * suspend ones pass a cancellation signal to CoroutinesRoom.execute, and findForIdsAsync returns a
 * Flow that re-runs on table changes. Every row reader maps the same twelve columns by name into
 * the entity constructor.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.converter.CredentialTypeConverter;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.fido.model.type.CredentialType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of Fido2CredentialDao: the fido2_credential rows.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Fido2CredentialDao_Impl implements Fido2CredentialDao {
  // Database that all adapters, shared statements and queries below run on.
  private final RoomDatabase __db;

  // Insert adapter. Its SQL uses OR REPLACE, so it never fails on a key clash but overwrites
  // instead.
  private final EntityInsertionAdapter<Fido2CredentialEntity> __insertionAdapterOfFido2CredentialEntity;

  private final EntityDeletionOrUpdateAdapter<Fido2CredentialEntity> __updateAdapterOfFido2CredentialEntity;

  private final EntityDeletionOrUpdateAdapter<Fido2CredentialEntity> __deletionAdapterOfFido2CredentialEntity;

  // Backs delete(String). deleteByIdAsync holds a separate statement object with the same SQL, so
  // the two calls never wait on one shared slot.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Backs deleteRemoteCredentials, whose SQL filters on both security key and a stored location
  // value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRemoteCredentials;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAsync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // Turns StorageLocation into the int in storage_location and back. Used by both binders and by
  // every row reader.
  private final StorageLocationConverter __storageLocationConverter = new StorageLocationConverter();

  // Turns CredentialType into the int in credential_type and back.
  private final CredentialTypeConverter __credentialTypeConverter = new CredentialTypeConverter();

  public Fido2CredentialDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFido2CredentialEntity = new EntityInsertionAdapter<Fido2CredentialEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a constraint clash, such as an existing row with the same key, delete
        // the old row and write this one. The update adapter's OR ABORT would fail in the same
        // case.
        return "INSERT OR REPLACE INTO `fido2_credential` (`id`,`storage_location`,`credential_type`,`key_alias`,`cred_random`,`last_used`,`created_at`,`rp_id`,`user_id`,`user_name`,`security_key_id`,`has_remote_private_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2CredentialEntity entity) {
        // id, key_alias, rp_id, user_id, user_name and security_key_id are bound with bindString
        // and have no null branch. cred_random is the only column this binder writes as SQL NULL.
        statement.bindString(1, entity.getId());
        // Enums are stored through the converters as ints. The readers call fromInt on the same
        // columns to reverse this.
        final int _tmp = __storageLocationConverter.toInt(entity.getStorageLocation());
        statement.bindLong(2, _tmp);
        final int _tmp_1 = __credentialTypeConverter.toInt(entity.getCredentialType());
        statement.bindLong(3, _tmp_1);
        statement.bindString(4, entity.getKeyAlias());
        if (entity.getCredRandom() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCredRandom());
        }
        // last_used and created_at are stored as 64-bit integers. getAllItems orders by last_used,
        // and getLastUsedCredentialSecurityKeyId takes its maximum.
        statement.bindLong(6, entity.getLast_used());
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindString(8, entity.getRpId());
        statement.bindString(9, entity.getUserId());
        statement.bindString(10, entity.getUserName());
        statement.bindString(11, entity.getSecurityKeyId());
        // true is stored as 1 and false as 0. Readers treat any non-zero value as true.
        final int _tmp_2 = entity.getHasRemotePrivateKey() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
      }
    };
    this.__updateAdapterOfFido2CredentialEntity = new EntityDeletionOrUpdateAdapter<Fido2CredentialEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites every column of the row whose id matches. A missing id changes nothing and does
        // not throw.
        return "UPDATE OR ABORT `fido2_credential` SET `id` = ?,`storage_location` = ?,`credential_type` = ?,`key_alias` = ?,`cred_random` = ?,`last_used` = ?,`created_at` = ?,`rp_id` = ?,`user_id` = ?,`user_name` = ?,`security_key_id` = ?,`has_remote_private_key` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2CredentialEntity entity) {
        statement.bindString(1, entity.getId());
        final int _tmp = __storageLocationConverter.toInt(entity.getStorageLocation());
        statement.bindLong(2, _tmp);
        final int _tmp_1 = __credentialTypeConverter.toInt(entity.getCredentialType());
        statement.bindLong(3, _tmp_1);
        statement.bindString(4, entity.getKeyAlias());
        if (entity.getCredRandom() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCredRandom());
        }
        statement.bindLong(6, entity.getLast_used());
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindString(8, entity.getRpId());
        statement.bindString(9, entity.getUserId());
        statement.bindString(10, entity.getUserName());
        statement.bindString(11, entity.getSecurityKeyId());
        final int _tmp_2 = entity.getHasRemotePrivateKey() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        // The thirteenth parameter repeats the id for the WHERE clause, so update cannot change a
        // credential's id.
        statement.bindString(13, entity.getId());
      }
    };
    this.__deletionAdapterOfFido2CredentialEntity = new EntityDeletionOrUpdateAdapter<Fido2CredentialEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion by entity keys on id only. Every other field of the passed entity is ignored.
        return "DELETE FROM `fido2_credential` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Fido2CredentialEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fido2_credential WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRemoteCredentials = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // storage_location is compared with the raw stored int 2. Which rows this removes
        // therefore depends on the numbering StorageLocationConverter.toInt uses, and changing
        // that numbering changes this delete. getCredentials uses the same literal.
        final String _query = "DELETE FROM fido2_credential WHERE security_key_id = ? AND storage_location = 2";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdAsync = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same SQL as __preparedStmtOfDelete, kept as its own statement for deleteByIdAsync.
        final String _query = "DELETE FROM fido2_credential WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: empties fido2_credential.
        final String _query = "DELETE FROM fido2_credential";
        return _query;
      }
    };
  }

  @Override
  public List<Fido2CredentialEntity> getAllItems() {
    // Newest use comes first. For example, last_used values 100, 300 and 200 come back in the
    // order 300, 200, 100.
    final String _sql = "SELECT * FROM fido2_credential ORDER BY last_used DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if a suspending Room transaction is active, because this query blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once, before the loop, and reused for every row. A
      // missing column throws at once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
      final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
      final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
      final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
      final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
      final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
      // The list is sized from the cursor's row count. An empty result gives an empty list, never
      // null.
      final List<Fido2CredentialEntity> _result = new ArrayList<Fido2CredentialEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while (_cursor.moveToNext()) {
        final Fido2CredentialEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        // The stored int is read with getInt and handed to fromInt. The enum it becomes is decided
        // entirely by the converter.
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpKeyAlias;
        if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
          _tmpKeyAlias = null;
        } else {
          _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
        }
        // cred_random is the one column the binders may write as NULL, so a null here round-trips
        // from insert.
        final String _tmpCredRandom;
        if (_cursor.isNull(_cursorIndexOfCredRandom)) {
          _tmpCredRandom = null;
        } else {
          _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
        }
        final long _tmpLast_used;
        _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpRpId;
        if (_cursor.isNull(_cursorIndexOfRpId)) {
          _tmpRpId = null;
        } else {
          _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        // Non-zero means true. For example, a stored 1 gives true and 0 gives false.
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        // The arguments follow the entity constructor's order (id, storage location, credential
        // type, key alias, cred random, last used, created at, rp id, user id, user name, security
        // key id, remote-key flag). Reordering the constructor requires reordering them here too.
        _item = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the pooled query even if a converter throws while a row is
      // read.
      _statement.release();
    }
  }

  @Override
  public List<Fido2CredentialEntity> findForRp(final String rpId) {
    // Returns every credential for the relying party id. There is no ORDER BY, so the list order
    // is whatever SQLite yields, and an unknown rp id gives an empty list.
    final String _sql = "SELECT * FROM fido2_credential WHERE rp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    // Blocking read, rejected while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
      final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
      final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
      final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
      final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
      final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
      final List<Fido2CredentialEntity> _result = new ArrayList<Fido2CredentialEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fido2CredentialEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpKeyAlias;
        if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
          _tmpKeyAlias = null;
        } else {
          _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
        }
        final String _tmpCredRandom;
        if (_cursor.isNull(_cursorIndexOfCredRandom)) {
          _tmpCredRandom = null;
        } else {
          _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
        }
        final long _tmpLast_used;
        _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpRpId;
        if (_cursor.isNull(_cursorIndexOfRpId)) {
          _tmpRpId = null;
        } else {
          _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        _item = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Fido2CredentialEntity findForRpUser(final String securityKeyId, final String rpId, final String userId, final String userName) {
    // The SQL order (rp_id, security_key_id, user_id, user_name) differs from the parameter order
    // (securityKeyId, rpId, userId, userName). The bindings below map each value to its
    // placeholder by index, so placeholder 1 gets rpId and placeholder 2 gets securityKeyId.
    final String _sql = "SELECT * FROM fido2_credential WHERE rp_id = ? AND security_key_id = ? AND user_id = ? AND user_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    _argIndex = 2;
    _statement.bindString(_argIndex, securityKeyId);
    _argIndex = 3;
    _statement.bindString(_argIndex, userId);
    _argIndex = 4;
    _statement.bindString(_argIndex, userName);
    // Rejected inside a suspending transaction, because it blocks.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
      final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
      final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
      final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
      final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
      final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
      final Fido2CredentialEntity _result;
      // Only the first matching row is turned into an entity. If several rows match all four
      // values, the rest are ignored, and no match gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpKeyAlias;
        if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
          _tmpKeyAlias = null;
        } else {
          _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
        }
        final String _tmpCredRandom;
        if (_cursor.isNull(_cursorIndexOfCredRandom)) {
          _tmpCredRandom = null;
        } else {
          _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
        }
        final long _tmpLast_used;
        _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpRpId;
        if (_cursor.isNull(_cursorIndexOfRpId)) {
          _tmpRpId = null;
        } else {
          _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        _result = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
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
  public Object findForRpAsync(final String rpId, final Continuation<? super List<Fido2CredentialEntity>> _continuation) {
    // Suspend form of findForRp: it has the same SQL and the same empty-list result when nothing
    // matches.
    final String _sql = "SELECT * FROM fido2_credential WHERE rp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false reads without a transaction. The cancellation signal lets coroutine cancellation
    // interrupt the query while it runs.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Fido2CredentialEntity>>() {
      @Override
      public List<Fido2CredentialEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
          final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
          final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
          final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
          final List<Fido2CredentialEntity> _result = new ArrayList<Fido2CredentialEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2CredentialEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
              _tmpKeyAlias = null;
            } else {
              _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }
            final String _tmpCredRandom;
            if (_cursor.isNull(_cursorIndexOfCredRandom)) {
              _tmpCredRandom = null;
            } else {
              _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
            }
            final long _tmpLast_used;
            _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            _item = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released inside the callable's finally because this query runs only once. The
          // flow-based reader instead keeps its query until finalize.
          _statement.release();
        }
      }
    }, _continuation);
  }

  @Override
  public Object findForRpUserSecurityKeyAsync(final String rpId, final String userId, final String userName, final String securityKeyId, final Continuation<? super Fido2CredentialEntity> _continuation) {
    // The parameters arrive as (rpId, userId, userName, securityKeyId), but securityKeyId fills
    // placeholder 2, matching security_key_id in the SQL.
    final String _sql = "SELECT * FROM fido2_credential WHERE rp_id = ? AND security_key_id = ? AND user_id = ? AND user_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rpId);
    _argIndex = 2;
    _statement.bindString(_argIndex, securityKeyId);
    _argIndex = 3;
    _statement.bindString(_argIndex, userId);
    _argIndex = 4;
    _statement.bindString(_argIndex, userName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's query path without a transaction. A cancelled caller aborts the query through
    // the signal.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Fido2CredentialEntity>() {
      @Override
      public Fido2CredentialEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
          final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
          final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
          final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
          final Fido2CredentialEntity _result;
          // Reads the first matching row only. null means no credential matches all four values.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
              _tmpKeyAlias = null;
            } else {
              _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }
            final String _tmpCredRandom;
            if (_cursor.isNull(_cursorIndexOfCredRandom)) {
              _tmpCredRandom = null;
            } else {
              _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
            }
            final long _tmpLast_used;
            _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            _result = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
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
  public Fido2CredentialEntity find(final String id) {
    // Blocking lookup of a credential by id. The result is null if no row has that id.
    final String _sql = "SELECT * FROM fido2_credential WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
      final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
      final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
      final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
      final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
      final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
      final Fido2CredentialEntity _result;
      // Only the first row is read, so at most one entity is returned.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpKeyAlias;
        if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
          _tmpKeyAlias = null;
        } else {
          _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
        }
        final String _tmpCredRandom;
        if (_cursor.isNull(_cursorIndexOfCredRandom)) {
          _tmpCredRandom = null;
        } else {
          _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
        }
        final long _tmpLast_used;
        _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpRpId;
        if (_cursor.isNull(_cursorIndexOfRpId)) {
          _tmpRpId = null;
        } else {
          _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        _result = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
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
  public Object findAsync(final String id, final Continuation<? super Fido2CredentialEntity> _continuation) {
    // Suspend form of find, with the same query and the same null result when the id is absent.
    final String _sql = "SELECT * FROM fido2_credential WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // No transaction is opened. The cancellation signal ends the query if the coroutine is
    // cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Fido2CredentialEntity>() {
      @Override
      public Fido2CredentialEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
          final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
          final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
          final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
          final Fido2CredentialEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
              _tmpKeyAlias = null;
            } else {
              _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }
            final String _tmpCredRandom;
            if (_cursor.isNull(_cursorIndexOfCredRandom)) {
              _tmpCredRandom = null;
            } else {
              _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
            }
            final long _tmpLast_used;
            _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            _result = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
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
  public Flow<List<Fido2CredentialEntity>> findForIdsAsync(final List<String> ids) {
    // The IN list is built at call time with one placeholder per id, because SQL cannot bind a
    // list to a single parameter.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fido2_credential WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends comma-separated placeholders. For example, three ids give "IN (?,?,?)" and an
    // argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as SQL NULL. NULL never equals anything under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // createFlow observes fido2_credential. Each write to that table makes Room run call again
    // with the query bound above and emit the new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"fido2_credential"}, new Callable<List<Fido2CredentialEntity>>() {
      @Override
      public List<Fido2CredentialEntity> call() throws Exception {
        // Every re-run reuses the same bound query, so the ids are fixed when findForIdsAsync is
        // called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
          final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
          final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
          final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
          final List<Fido2CredentialEntity> _result = new ArrayList<Fido2CredentialEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2CredentialEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
              _tmpKeyAlias = null;
            } else {
              _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }
            final String _tmpCredRandom;
            if (_cursor.isNull(_cursorIndexOfCredRandom)) {
              _tmpCredRandom = null;
            } else {
              _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
            }
            final long _tmpLast_used;
            _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            _item = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed. The query must stay alive for later re-runs of the flow.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, after the flow no
        // longer references it.
        _statement.release();
      }
    });
  }

  @Override
  public Object insert(final Fido2CredentialEntity fido2CredentialEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Because the SQL is OR REPLACE, inserting a credential whose key already exists
          // replaces the stored row instead of failing.
          __insertionAdapterOfFido2CredentialEntity.insert(fido2CredentialEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object update(final Fido2CredentialEntity fido2CredentialEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the OR ABORT update. A constraint failure throws, and the finally block
          // rolls the transaction back.
          __updateAdapterOfFido2CredentialEntity.handle(fido2CredentialEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final Fido2CredentialEntity fido2CredentialEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the row matching the entity's id, inside its own transaction.
          __deletionAdapterOfFido2CredentialEntity.handle(fido2CredentialEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  @Override
  public Object delete(final String credentialId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The credential id is bound before the transaction starts. The statement is released in
        // the outer finally even if the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, credentialId);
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
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteRemoteCredentials(final String securityKeyId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Removes this security key's rows whose storage_location equals the raw value 2 in the
        // SQL. Rows with other stored locations stay.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRemoteCredentials.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, securityKeyId);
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
          __preparedStmtOfDeleteRemoteCredentials.release(_stmt);
        }
      }
    }, _continuation);
  }

  @Override
  public Object deleteByIdAsync(final String id, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same effect as delete(String), but uses its own shared statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAsync.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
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
          __preparedStmtOfDeleteByIdAsync.release(_stmt);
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
        // Clears the table in one transaction. The statement goes back through the outer finally.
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

  // Blocking count of all credentials stored under the security key.
  @Override
  public int numOfCredentials(final String securityKeyId) {
    final String _sql = "SELECT count(*) FROM fido2_credential WHERE security_key_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, so a key with no credentials reads as
      // 0.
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
  public int numOfNonSystemicCredentials(final String securityKeyId) {
    // Counts only rows with credential_type 1 whose user_id differs from the literal
    // 'NON_SYSTEMIC'. A NULL user_id makes != yield NULL rather than true, so such rows are not
    // counted either.
    final String _sql = "SELECT count(*) FROM fido2_credential WHERE credential_type = 1 AND user_id != 'NON_SYSTEMIC' AND security_key_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate always yields one row. The 0 branch is only a fallback.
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
  public String getLastUsedCredentialSecurityKeyId() {
    // Finds the security key of the most recently used credential by matching last_used against
    // the table's maximum. Ties give several rows and the first is taken. For example, values 10,
    // 30 and 30 match two rows. An empty table gives max NULL, IN (NULL) matches nothing, and the
    // result is null.
    final String _sql = "SELECT security_key_id FROM fido2_credential WHERE last_used IN (SELECT max(last_used) FROM fido2_credential)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // moveToFirst fails when no row matched, giving null.
      if (_cursor.moveToFirst()) {
        final String _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(0);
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

  @Override
  public Object getCredentials(final String securityKeyId, final Continuation<? super List<Fido2CredentialEntity>> _continuation) {
    // Returns this security key's credentials whose storage_location is the raw value 2, the same
    // filter deleteRemoteCredentials deletes by.
    final String _sql = "SELECT * FROM fido2_credential WHERE security_key_id = ? AND storage_location = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Suspend read without a transaction. An unknown key gives an empty list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Fido2CredentialEntity>>() {
      @Override
      public List<Fido2CredentialEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
          final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
          final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
          final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
          final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
          final List<Fido2CredentialEntity> _result = new ArrayList<Fido2CredentialEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2CredentialEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
              _tmpKeyAlias = null;
            } else {
              _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }
            final String _tmpCredRandom;
            if (_cursor.isNull(_cursorIndexOfCredRandom)) {
              _tmpCredRandom = null;
            } else {
              _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
            }
            final long _tmpLast_used;
            _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpRpId;
            if (_cursor.isNull(_cursorIndexOfRpId)) {
              _tmpRpId = null;
            } else {
              _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            _item = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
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
  public Fido2CredentialEntity getLocalAutoEnrollmentCredential(final String securityKeyId) {
    // The inner join keeps only credentials whose user_id matches a fido2_user id with
    // display_name 'LOCAL_AUTO_ENROLLMENT'. A credential without such a user row is skipped.
    // Selecting only fido2_credential.* keeps the column names below unambiguous.
    final String _sql = "SELECT fido2_credential.* FROM fido2_credential INNER JOIN fido2_user ON fido2_credential.user_id = fido2_user.id WHERE security_key_id = ? AND fido2_user.display_name = 'LOCAL_AUTO_ENROLLMENT'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The join selects only credential columns, so the same by-name lookups used elsewhere
      // resolve here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStorageLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location");
      final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credential_type");
      final int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "key_alias");
      final int _cursorIndexOfCredRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "cred_random");
      final int _cursorIndexOfLast_used = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rp_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfSecurityKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "security_key_id");
      final int _cursorIndexOfHasRemotePrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_private_key");
      final Fido2CredentialEntity _result;
      // Only the first joined row is returned. null means the key has no credential linked to that
      // display name.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpKeyAlias;
        if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
          _tmpKeyAlias = null;
        } else {
          _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
        }
        final String _tmpCredRandom;
        if (_cursor.isNull(_cursorIndexOfCredRandom)) {
          _tmpCredRandom = null;
        } else {
          _tmpCredRandom = _cursor.getString(_cursorIndexOfCredRandom);
        }
        final long _tmpLast_used;
        _tmpLast_used = _cursor.getLong(_cursorIndexOfLast_used);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpRpId;
        if (_cursor.isNull(_cursorIndexOfRpId)) {
          _tmpRpId = null;
        } else {
          _tmpRpId = _cursor.getString(_cursorIndexOfRpId);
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
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        _result = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLast_used,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpUserName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because both converters are created in this class's own field
    // initializers.
    return Collections.emptyList();
  }
}
