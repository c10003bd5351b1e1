/*
 * Stores and reads security key rows, converting between SecurityKeyEntity objects and the
 * security_key table and, for the details reads, attaching the matching config, workspace and
 * license rows to each key. Writes reuse adapters and shared statements built once in the
 * constructor, while each read builds its own RoomSQLiteQuery. Blocking methods run on the
 * caller's thread, suspend methods pass a Callable to CoroutinesRoom.execute, and Flow methods
 * re-run their Callable whenever a table they watch changes. The details reads follow a fixed
 * order: collect related ids from the key rows, fill id-keyed maps through the three private fetch
 * helpers, then rewind the cursor and assemble the results.
 */
package com.melrario.authenticator.data.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.converter.SecurityKeySkinConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyStatusConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyTypeConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyVerificationTypeConverter;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.data.source.local.converter.WorkspaceTypeConverter;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyDetailsEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of SecurityKeyDao. The details queries read each key row and then
 * its config, workspace and license rows by id, inside one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityKeyDao_Impl implements SecurityKeyDao {
  // Database that every statement and cursor in this class runs against. Its beginTransaction and
  // endTransaction pairs bracket most reads and writes below. endTransaction commits only when
  // setTransactionSuccessful was reached first, so an exception between the two leaves the tables
  // as they were.
  private final RoomDatabase __db;

  // Writes a whole SecurityKeyEntity with INSERT OR REPLACE and is used by insert. Its compiled
  // SQL is kept and reused across calls, so the column list and the bind positions inside it must
  // change together.
  private final EntityInsertionAdapter<SecurityKeyEntity> __insertionAdapterOfSecurityKeyEntity;

  // Shared UPDATE that flags one row as default by id. It sets the flag without touching any other
  // row, so on its own it can leave several rows flagged; clearDefaultKey is the statement that
  // resets them.
  private final SharedSQLiteStatement __preparedStmtOfSetDefaultKey;

  // Shared UPDATE that moves every key from one workspace id to another in a single statement;
  // updateWorkspaceId describes the bind order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkspaceId;

  // Shared UPDATE that writes a caller-supplied timestamp into used_at for one key;
  // getLastUsedSecurityKey orders rows by this column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUsedAt;

  // Shared UPDATE with no WHERE clause, so one execution resets is_default to 0 on every row of
  // security_key.
  private final SharedSQLiteStatement __preparedStmtOfClearDefaultKey;

  // Deletes one row by id. Room uses the entity's primary key for this adapter, so the other
  // fields of the entity passed in play no part in the deletion.
  private final EntityDeletionOrUpdateAdapter<SecurityKeyEntity> __deletionAdapterOfSecurityKeyEntity;

  // Rewrites all sixteen columns of the row whose id matches the entity; used by update.
  private final EntityDeletionOrUpdateAdapter<SecurityKeyEntity> __updateAdapterOfSecurityKeyEntity;

  // Shared DELETE with no WHERE clause that empties security_key but leaves the config, workspace
  // and license tables untouched.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // Shared UPDATE that sets should_upgrade_license to 1 or 0 for one key id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateShouldUpgradeLicense;

  // Shared UPDATE that stores a new value, or NULL, in server_side_public_key for one key id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerSidePublicKey;

  // Shared UPDATE that adds to crypto_counter instead of overwriting it; updateCryptoCounter
  // carries a worked example.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCryptoCounter;

  // Turns the stored status integer into SecurityKeyStatus and back. It is the only converter
  // applied to key rows themselves, both when the adapters bind a write and when any SELECT *
  // result is read.
  private final SecurityKeyStatusConverter __securityKeyStatusConverter = new SecurityKeyStatusConverter();

  // Decodes the skin column of config rows; used only by the config fetch helper.
  private final SecurityKeySkinConverter __securityKeySkinConverter = new SecurityKeySkinConverter();

  // Decodes the verification_type column of config rows; used only by the config fetch helper.
  private final SecurityKeyVerificationTypeConverter __securityKeyVerificationTypeConverter = new SecurityKeyVerificationTypeConverter();

  // Decodes the storage_location column of config rows; used only by the config fetch helper.
  private final StorageLocationConverter __storageLocationConverter = new StorageLocationConverter();

  // Decodes the workspace type column and is used only by the workspace fetch helper.
  // existPersonalKey and getPersonalSecurityKey compare that same column to the raw number 2
  // directly in SQL instead of going through this converter.
  private final WorkspaceTypeConverter __workspaceTypeConverter = new WorkspaceTypeConverter();

  // Decodes the license type column into SecurityKeyType; used only by the license fetch helper.
  private final SecurityKeyTypeConverter __securityKeyTypeConverter = new SecurityKeyTypeConverter();

  // Builds every adapter and shared statement up front. Each one holds only its SQL text until it
  // is first acquired, when Room compiles it and keeps the compiled form for reuse, so
  // constructing this class reads and writes no table.
  public SecurityKeyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecurityKeyEntity = new EntityInsertionAdapter<SecurityKeyEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the meaning of bind positions 1 to 16 below. OR REPLACE means a
        // row that collides on a unique key, such as an existing row with the same id, is removed
        // and the new row written in its place, so insert also serves as an overwrite of every
        // column.
        return "INSERT OR REPLACE INTO `security_key` (`id`,`token`,`email`,`first_name`,`last_name`,`status`,`workspace_id`,`config_id`,`license_id`,`is_default`,`crypto_counter`,`should_upgrade_license`,`registration_date`,`last_modified_at`,`used_at`,`server_side_public_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 16 follow the column list in createQuery one for one; binding a value at
      // the wrong position would store it in the wrong column without any error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyEntity entity) {
        // id, token and email are bound with no null branch, unlike first and last name below, so
        // these getters are expected to return non-null values for every entity passed in.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getToken());
        statement.bindString(3, entity.getEmail());
        // first_name and last_name may be absent, so a null value is stored as SQL NULL and reads
        // back as null through the isNull checks in the row readers.
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        // Status is stored as the integer produced by the status converter, and reads map it back
        // with fromInt, so the two directions of that converter must agree for a row to round-trip
        // unchanged.
        final int _tmp = __securityKeyStatusConverter.toInt(entity.getStatus());
        statement.bindLong(6, _tmp);
        // workspace_id is text while config_id and license_id are integers; the details reads
        // later use these three values as lookup keys into security_key_workspace,
        // security_key_config and security_key_license.
        statement.bindString(7, entity.getWorkspaceId());
        statement.bindLong(8, entity.getConfigId());
        statement.bindLong(9, entity.getLicenseId());
        // Booleans are stored as 1 or 0. The readers decode any nonzero value as true, and the
        // WHERE is_default filter in the default-key queries relies on the same truthiness.
        final int _tmp_1 = entity.is_default() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // crypto_counter is written as the entity holds it, so writing back an entity read earlier
        // replaces the stored counter with that entity's value, including any increments made by
        // updateCryptoCounter since it was read.
        statement.bindLong(11, entity.getCryptoCounter());
        final int _tmp_2 = entity.getShould_upgrade_license() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        // registration_date is nullable text and is stored as whatever string the entity holds; no
        // parsing or formatting happens here.
        if (entity.getRegistrationDate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getRegistrationDate());
        }
        // last_modified_at and used_at are plain longs with no null branch; used_at is the column
        // getLastUsedSecurityKey sorts on.
        statement.bindLong(14, entity.getLastModifiedAt());
        statement.bindLong(15, entity.getUsedAt());
        // server_side_public_key may be null here, and updateServerSidePublicKey can later reset
        // it to NULL as well.
        if (entity.getServerSidePublicKey() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getServerSidePublicKey());
        }
      }
    };
    this.__preparedStmtOfSetDefaultKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE security_key SET is_default = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkspaceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Binding order is the SET value first and the WHERE value second: slot 1 holds the new
        // workspace id and slot 2 the old one.
        final String _query = "UPDATE security_key SET workspace_id = ? WHERE workspace_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUsedAt = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE security_key SET used_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDefaultKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE security_key SET is_default = 0";
        return _query;
      }
    };
    this.__deletionAdapterOfSecurityKeyEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on id alone; an id with no row deletes nothing and raises no error.
        return "DELETE FROM `security_key` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyEntity entity) {
        // Only slot 1 exists, so the entity's id is the sole value that decides which row goes.
        statement.bindString(1, entity.getId());
      }
    };
    this.__updateAdapterOfSecurityKeyEntity = new EntityDeletionOrUpdateAdapter<SecurityKeyEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that if rewriting a row would break a unique constraint, the
        // conflicting row is removed instead of the update failing. Slot 17, the WHERE id, is
        // bound from the same getter as slot 1, so this call selects the row by id and cannot
        // change a key's id.
        return "UPDATE OR REPLACE `security_key` SET `id` = ?,`token` = ?,`email` = ?,`first_name` = ?,`last_name` = ?,`status` = ?,`workspace_id` = ?,`config_id` = ?,`license_id` = ?,`is_default` = ?,`crypto_counter` = ?,`should_upgrade_license` = ?,`registration_date` = ?,`last_modified_at` = ?,`used_at` = ?,`server_side_public_key` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SecurityKeyEntity entity) {
        // Slots 1 to 16 repeat the insert adapter's binding, including its null branches and 1/0
        // booleans; the two must stay in step when a column is added or reordered.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getToken());
        statement.bindString(3, entity.getEmail());
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        final int _tmp = __securityKeyStatusConverter.toInt(entity.getStatus());
        statement.bindLong(6, _tmp);
        statement.bindString(7, entity.getWorkspaceId());
        statement.bindLong(8, entity.getConfigId());
        statement.bindLong(9, entity.getLicenseId());
        final int _tmp_1 = entity.is_default() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.getCryptoCounter());
        final int _tmp_2 = entity.getShould_upgrade_license() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getRegistrationDate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getRegistrationDate());
        }
        statement.bindLong(14, entity.getLastModifiedAt());
        statement.bindLong(15, entity.getUsedAt());
        if (entity.getServerSidePublicKey() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getServerSidePublicKey());
        }
        // Bound from the same id as slot 1; if no row has this id, the update affects zero rows
        // and raises no error.
        statement.bindString(17, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM security_key";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShouldUpgradeLicense = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Slot 1 receives the flag as 1 or 0 and slot 2 the key id.
        final String _query = "UPDATE security_key SET should_upgrade_license = ? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateServerSidePublicKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Slot 1 receives the new public key or NULL and slot 2 the key id.
        final String _query = "UPDATE security_key SET server_side_public_key = ? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCryptoCounter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Adds the bound amount to the stored counter within one statement, so reading the old
        // value and writing the new one happen together inside SQLite rather than as a separate
        // read and write in Java. Example: a stored 41 and a bound 1 give 42.
        final String _query = "UPDATE security_key SET crypto_counter = crypto_counter + ? WHERE id=?";
        return _query;
      }
    };
  }

  // Returns a Flow that re-reads the whole table each time security_key changes. The statement is
  // acquired once when the Flow is created and reused by every re-run, which is why it is released
  // in finalize rather than after each query.
  @Override
  public Flow<List<SecurityKeyEntity>> getAllItems() {
    final String _sql = "SELECT * FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The watched table list holds only security_key, so edits to config, workspace or license
    // rows do not re-emit this Flow; getAllItemsDetails watches all four tables.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"security_key"}, new Callable<List<SecurityKeyEntity>>() {
      @Override
      public List<SecurityKeyEntity> call() throws Exception {
        // The read runs between beginTransaction and endTransaction; setTransactionSuccessful is
        // reached only after the list is fully built, and endTransaction in the outer finally runs
        // even when reading throws.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column indexes are looked up by name once per run; getColumnIndexOrThrow throws when
            // the table lacks a column, so a schema mismatch surfaces here instead of as wrong
            // data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            // Sized from getCount so the list does not grow while filling; an empty table yields
            // an empty list, not null.
            final List<SecurityKeyEntity> _result = new ArrayList<SecurityKeyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SecurityKeyEntity _item;
              final String _tmpId;
              // Text columns are checked with isNull first, so a stored NULL reaches the entity
              // constructor as a Java null.
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              // status is read as an int and passed through the status converter; unlike the text
              // columns it has no null branch.
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              // config_id and license_id are read with getInt into int fields, while the details
              // reads look the same columns up with getLong as map keys.
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              // A stored 1 becomes true and 0 becomes false; any nonzero value counts as true,
              // matching the 1/0 written by the adapters.
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              // crypto_counter is read as a long, matching bindLong on write and the long returned
              // by getCryptoCounter.
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              // Arguments follow the entity constructor's parameter order, which matches the
              // insert adapter's column list; a column added to the table needs a matching
              // constructor argument and index lookup here.
              _item = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              _result.add(_item);
            }
            // Marked successful only after every row is converted, so a conversion error skips
            // this line and endTransaction closes the transaction without committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed after each emission, while _statement stays acquired for the
            // next re-run.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released when the Callable is garbage collected, since the Flow may call it any number of
      // times and no single run knows it is the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspend version of getAllItems: same query and same row mapping, run once through
  // CoroutinesRoom.execute, with the statement released in the inner finally after that single
  // run.
  @Override
  public Object getAllItemsAsync(final Continuation<? super List<SecurityKeyEntity>> _continuation) {
    final String _sql = "SELECT * FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to CoroutinesRoom.execute, which cancels it when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true argument asks Room to run the Callable on its transaction executor, in line with
    // the transaction the Callable opens itself.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<SecurityKeyEntity>>() {
      @Override
      public List<SecurityKeyEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final List<SecurityKeyEntity> _result = new ArrayList<SecurityKeyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SecurityKeyEntity _item;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _item = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released here rather than in finalize because this Callable runs once; the same
            // finally also closes the cursor, so an exception still returns the statement.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Returns a Flow of every key joined with its config, workspace and license rows. Keys come from
  // SELECT *, related rows are loaded in batches by id through the fetch helpers, and each key row
  // is paired with its matches by looking those ids up in maps.
  @Override
  public Flow<List<SecurityKeyDetailsEntity>> getAllItemsDetails() {
    final String _sql = "SELECT * FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching all four tables means a change to any config, workspace or license row re-runs the
    // whole query, not only changes to security_key.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"security_key_config","security_key_workspace","security_key_license","security_key"}, new Callable<List<SecurityKeyDetailsEntity>>() {
      @Override
      public List<SecurityKeyDetailsEntity> call() throws Exception {
        // The key query and the three relation queries all run inside this one transaction, so a
        // write cannot land between them and pair key rows with related rows from a different
        // state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            // One map per relation, keyed by the id stored in the key row: long ids for config and
            // license, text ids for workspace. Values start as null and stay null for any id the
            // related table does not contain.
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            // The first pass only gathers ids. Keys that share a related row collapse to one map
            // entry; for example, three keys with config_id 7, 7 and 9 produce two entries, so the
            // config fetch binds two parameters instead of three.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              // workspace_id is read with getString and no isNull check, so a NULL column becomes
              // a null key in the HashMap.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            // Rewinds to before the first row so the second moveToNext loop starts again at row 0;
            // without it the cursor would already sit past the end and the result would be empty.
            _cursor.moveToPosition(-1);
            // The three fetches must run after the first pass has filled the key sets and before
            // the second pass reads the maps; each replaces the null placeholders with loaded
            // rows.
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            // getCount is unaffected by the rewind, so the capacity equals the number of key rows.
            final List<SecurityKeyDetailsEntity> _result = new ArrayList<SecurityKeyDetailsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SecurityKeyDetailsEntity _item;
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              // The key row is built exactly as in getAllItems before the related rows are
              // attached.
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              // Ids are read again from the current row to look up the maps filled above; an id
              // whose related row does not exist yields null for that part of the details entity
              // rather than an error.
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              // Each details entity holds the key row plus up to three related rows, any of which
              // may be null.
              _item = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
              _result.add(_item);
            }
            // Reached only after both passes and all three fetches succeed, so a failure inside a
            // fetch helper ends the transaction without marking it successful.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspend, one-shot counterpart of getAllItemsDetails with the same two-pass assembly; it
  // returns a list instead of a Flow and frees the statement once the single run ends.
  @Override
  public Object getAllItemsDetailsAsync(final Continuation<? super List<SecurityKeyDetailsEntity>> _continuation) {
    final String _sql = "SELECT * FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<SecurityKeyDetailsEntity>>() {
      @Override
      public List<SecurityKeyDetailsEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            // Same id-collection pass as in getAllItemsDetails; ids shared by several keys are
            // requested once.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            // The collection pass leaves the cursor after the last row, so this rewind is what
            // lets the building loop below see any rows at all.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            final List<SecurityKeyDetailsEntity> _result = new ArrayList<SecurityKeyDetailsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SecurityKeyDetailsEntity _item;
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              // Related rows that were not found stay null here, as in the Flow version.
              _item = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released in the same finally that closes the cursor, so a thrown exception still
            // returns the statement.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Blocking lookup of one key by id, without related rows. Returns null when no row matches; only
  // the first row of the cursor is read.
  @Override
  public SecurityKeyEntity find(final String securityKeyId) {
    final String _sql = "SELECT * FROM security_key WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound with bindString and no null branch, unlike findDetails, which binds SQL NULL for a
    // null id.
    _statement.bindString(_argIndex, securityKeyId);
    // Room check that throws if this blocking call is made from within a suspending transaction
    // started with withTransaction, instead of letting the call proceed there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
        final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
        final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
        final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
        final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
        final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
        final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
        final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
        final SecurityKeyEntity _result;
        // moveToFirst returns false on an empty cursor, which is the not-found case; the other
        // single-row readers follow the same pattern.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfStatus);
          final SecurityKeyStatus _tmpStatus;
          _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
          final String _tmpWorkspaceId;
          if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
            _tmpWorkspaceId = null;
          } else {
            _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
          }
          final int _tmpConfigId;
          _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
          final int _tmpLicenseId;
          _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
          final boolean _tmpIs_default;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
          _tmpIs_default = _tmp_1 != 0;
          final long _tmpCryptoCounter;
          _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
          final boolean _tmpShould_upgrade_license;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
          _tmpShould_upgrade_license = _tmp_2 != 0;
          final String _tmpRegistrationDate;
          if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
            _tmpRegistrationDate = null;
          } else {
            _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
          }
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          final long _tmpUsedAt;
          _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
          final String _tmpServerSidePublicKey;
          if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
            _tmpServerSidePublicKey = null;
          } else {
            _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
          }
          _result = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
        } else {
          // Null is the not-found result, so callers must handle a missing key.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the Flow readers, the statement is freed right after use because this method runs
        // its query once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend one-shot version of find: same id binding with no null branch, same null result when
  // nothing matches, and the statement freed after the single run.
  @Override
  public Object findAsync(final String securityKeyId, final Continuation<? super SecurityKeyEntity> _continuation) {
    final String _sql = "SELECT * FROM security_key WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    // Handed to execute so cancelling the calling coroutine cancels the signal too.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<SecurityKeyEntity>() {
      @Override
      public SecurityKeyEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final SecurityKeyEntity _result;
            if (_cursor.moveToFirst()) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _result = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
            } else {
              // No matching row resumes the caller with null.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Blocking read of the key flagged as default. WHERE is_default keeps rows whose flag is
  // nonzero; with LIMIT 1 and no ORDER BY, if several rows are flagged SQLite may return any one
  // of them.
  @Override
  public SecurityKeyEntity findDefault() {
    final String _sql = "SELECT * FROM security_key WHERE is_default LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
        final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
        final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
        final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
        final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
        final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
        final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
        final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
        final SecurityKeyEntity _result;
        // A single row at most, because of LIMIT 1; moveToFirst false means no key is flagged.
        if (_cursor.moveToFirst()) {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfStatus);
          final SecurityKeyStatus _tmpStatus;
          _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
          final String _tmpWorkspaceId;
          if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
            _tmpWorkspaceId = null;
          } else {
            _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
          }
          final int _tmpConfigId;
          _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
          final int _tmpLicenseId;
          _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
          final boolean _tmpIs_default;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
          _tmpIs_default = _tmp_1 != 0;
          final long _tmpCryptoCounter;
          _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
          final boolean _tmpShould_upgrade_license;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
          _tmpShould_upgrade_license = _tmp_2 != 0;
          final String _tmpRegistrationDate;
          if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
            _tmpRegistrationDate = null;
          } else {
            _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
          }
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          final long _tmpUsedAt;
          _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
          final String _tmpServerSidePublicKey;
          if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
            _tmpServerSidePublicKey = null;
          } else {
            _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
          }
          _result = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
        } else {
          // No flagged row gives null, for instance right after clearDefaultKey.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the details of the key with the largest used_at. Example: rows with used_at 100, 250
  // and 180 give the row with 250; equal values are not ordered among themselves, and an empty
  // table gives null.
  @Override
  public SecurityKeyDetailsEntity getLastUsedSecurityKey() {
    final String _sql = "SELECT * FROM security_key ORDER BY used_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
        final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
        final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
        final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
        final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
        final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
        final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
        final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
        final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
        final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
        final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
        // Although LIMIT 1 leaves at most one row, the same collection pass runs, so each map
        // holds at most one id and each fetch binds at most one parameter.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
          _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
        __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
        __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
        final SecurityKeyDetailsEntity _result;
        // moveToFirst positions on the single row again after the collection pass; on an empty
        // table it returns false and the result is null.
        if (_cursor.moveToFirst()) {
          final SecurityKeyEntity _tmpSecurityKeyEntity;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfStatus);
          final SecurityKeyStatus _tmpStatus;
          _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
          final String _tmpWorkspaceId;
          if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
            _tmpWorkspaceId = null;
          } else {
            _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
          }
          final int _tmpConfigId;
          _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
          final int _tmpLicenseId;
          _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
          final boolean _tmpIs_default;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
          _tmpIs_default = _tmp_1 != 0;
          final long _tmpCryptoCounter;
          _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
          final boolean _tmpShould_upgrade_license;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
          _tmpShould_upgrade_license = _tmp_2 != 0;
          final String _tmpRegistrationDate;
          if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
            _tmpRegistrationDate = null;
          } else {
            _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
          }
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          final long _tmpUsedAt;
          _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
          final String _tmpServerSidePublicKey;
          if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
            _tmpServerSidePublicKey = null;
          } else {
            _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
          }
          _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
          final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
          // The map lookups use the same long and text ids that were collected above, so the
          // related rows found here belong to this key row.
          _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
          final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
          final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
          _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
          _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking lookup of one key with its related rows. A null id is bound as SQL NULL, and since id
  // = NULL never matches in SQL, that call returns null rather than throwing.
  @Override
  public SecurityKeyDetailsEntity findDetails(final String securityKeyId) {
    final String _sql = "SELECT * FROM security_key WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
        final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
        final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
        final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
        final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
        final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
        final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
        final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
        final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
        final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
        final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
        // For a query on one id, each map ends up with at most one entry.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
          _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
        __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
        __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
        final SecurityKeyDetailsEntity _result;
        if (_cursor.moveToFirst()) {
          final SecurityKeyEntity _tmpSecurityKeyEntity;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfStatus);
          final SecurityKeyStatus _tmpStatus;
          _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
          final String _tmpWorkspaceId;
          if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
            _tmpWorkspaceId = null;
          } else {
            _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
          }
          final int _tmpConfigId;
          _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
          final int _tmpLicenseId;
          _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
          final boolean _tmpIs_default;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
          _tmpIs_default = _tmp_1 != 0;
          final long _tmpCryptoCounter;
          _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
          final boolean _tmpShould_upgrade_license;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
          _tmpShould_upgrade_license = _tmp_2 != 0;
          final String _tmpRegistrationDate;
          if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
            _tmpRegistrationDate = null;
          } else {
            _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
          }
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          final long _tmpUsedAt;
          _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
          final String _tmpServerSidePublicKey;
          if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
            _tmpServerSidePublicKey = null;
          } else {
            _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
          }
          _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
          final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
          _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
          final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
          final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
          _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
          _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
        } else {
          // Null covers both an id with no row and a null id.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Flow that re-emits the details of one key whenever any of the four watched tables changes,
  // emitting null while no row has that id; for example, deleting the key makes the next emission
  // null.
  @Override
  public Flow<SecurityKeyDetailsEntity> findDetailsFlow(final String securityKeyId) {
    final String _sql = "SELECT * FROM security_key WHERE id =?";
    // Bound once when the Flow is created; every re-run reuses the same bound id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    return CoroutinesRoom.createFlow(__db, true, new String[] {"security_key_config","security_key_workspace","security_key_license","security_key"}, new Callable<SecurityKeyDetailsEntity>() {
      @Override
      public SecurityKeyDetailsEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            // Rewind before the building pass, as in the list readers.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            final SecurityKeyDetailsEntity _result;
            if (_cursor.moveToFirst()) {
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
            } else {
              // An emission of null here means the key is currently absent, not that the Flow has
              // ended.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Freed only when the Callable is collected, since each table change re-runs it with the
        // same bound statement.
        _statement.release();
      }
    });
  }

  // Suspend one-shot version of findDetails, including the SQL NULL binding for a null id; the
  // statement is released after the single run.
  @Override
  public Object findAsyncDetails(final String securityKeyId, final Continuation<? super SecurityKeyDetailsEntity> _continuation) {
    final String _sql = "SELECT * FROM security_key WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<SecurityKeyDetailsEntity>() {
      @Override
      public SecurityKeyDetailsEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            // Same rewind as the other details readers, needed before moveToFirst reads the row
            // for assembly.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            final SecurityKeyDetailsEntity _result;
            if (_cursor.moveToFirst()) {
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Blocking details read of the default key, with the same nonzero-flag filter and unordered
  // LIMIT 1 as findDefault; returns null when no row is flagged.
  @Override
  public SecurityKeyDetailsEntity findDefaultDetails() {
    final String _sql = "SELECT * FROM security_key WHERE is_default limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
        final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
        final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
        final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
        final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
        final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
        final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
        final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
        final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
        final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
        final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
        final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
        // With LIMIT 1 at most one id per relation is collected here.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
          _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
          _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
        __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
        __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
        final SecurityKeyDetailsEntity _result;
        if (_cursor.moveToFirst()) {
          final SecurityKeyEntity _tmpSecurityKeyEntity;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpToken;
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _tmpToken = null;
          } else {
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfStatus);
          final SecurityKeyStatus _tmpStatus;
          _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
          final String _tmpWorkspaceId;
          if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
            _tmpWorkspaceId = null;
          } else {
            _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
          }
          final int _tmpConfigId;
          _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
          final int _tmpLicenseId;
          _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
          final boolean _tmpIs_default;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
          _tmpIs_default = _tmp_1 != 0;
          final long _tmpCryptoCounter;
          _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
          final boolean _tmpShould_upgrade_license;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
          _tmpShould_upgrade_license = _tmp_2 != 0;
          final String _tmpRegistrationDate;
          if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
            _tmpRegistrationDate = null;
          } else {
            _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
          }
          final long _tmpLastModifiedAt;
          _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
          final long _tmpUsedAt;
          _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
          final String _tmpServerSidePublicKey;
          if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
            _tmpServerSidePublicKey = null;
          } else {
            _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
          }
          _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
          final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
          _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
          final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
          final String _tmpKey_4;
          _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
          _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
          final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
          _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
          _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
        } else {
          // Null when no row is flagged as default.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Flow of the default key's details. Because security_key is watched, clearDefaultKey,
  // setDefaultKey and other key writes re-run it, and between a clear and a set made as separate
  // calls it can emit null.
  @Override
  public Flow<SecurityKeyDetailsEntity> findDefaultDetailsLive() {
    final String _sql = "SELECT * FROM security_key WHERE is_default limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Also watching the related tables means renaming a workspace or changing the default key's
    // config re-emits the same key with fresh related rows.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"security_key_config","security_key_workspace","security_key_license","security_key"}, new Callable<SecurityKeyDetailsEntity>() {
      @Override
      public SecurityKeyDetailsEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            final SecurityKeyDetailsEntity _result;
            if (_cursor.moveToFirst()) {
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
            } else {
              // Emits null while no key is flagged; the Flow keeps running and emits again on the
              // next change.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is collected, for the same reason as in the other Flow
        // readers.
        _statement.release();
      }
    });
  }

  // Suspend one-shot version of findDefaultDetails with the same filter, the same null result when
  // no key is flagged, and the statement freed after the single run.
  @Override
  public Object findAsyncDefaultDetails(final Continuation<? super SecurityKeyDetailsEntity> _continuation) {
    final String _sql = "SELECT * FROM security_key WHERE is_default limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<SecurityKeyDetailsEntity>() {
      @Override
      public SecurityKeyDetailsEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
            final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
            final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
            final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
            final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
            final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
            final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
            final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
            final LongSparseArray<SecurityKeyConfigEntity> _collectionSecurityKeyConfigEntity = new LongSparseArray<SecurityKeyConfigEntity>();
            final HashMap<String, SecurityKeyWorkspaceEntity> _collectionSecurityKeyWorkspaceEntity = new HashMap<String, SecurityKeyWorkspaceEntity>();
            final LongSparseArray<SecurityKeyLicenseEntity> _collectionSecurityKeyLicenseEntity = new LongSparseArray<SecurityKeyLicenseEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfConfigId);
              _collectionSecurityKeyConfigEntity.put(_tmpKey, null);
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _collectionSecurityKeyWorkspaceEntity.put(_tmpKey_1, null);
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfLicenseId);
              _collectionSecurityKeyLicenseEntity.put(_tmpKey_2, null);
            }
            // Rewind so the building step below starts from the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(_collectionSecurityKeyConfigEntity);
            __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(_collectionSecurityKeyWorkspaceEntity);
            __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(_collectionSecurityKeyLicenseEntity);
            final SecurityKeyDetailsEntity _result;
            if (_cursor.moveToFirst()) {
              final SecurityKeyEntity _tmpSecurityKeyEntity;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
              final SecurityKeyStatus _tmpStatus;
              _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
              final String _tmpWorkspaceId;
              if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
                _tmpWorkspaceId = null;
              } else {
                _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
              }
              final int _tmpConfigId;
              _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
              final int _tmpLicenseId;
              _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
              final boolean _tmpIs_default;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
              _tmpIs_default = _tmp_1 != 0;
              final long _tmpCryptoCounter;
              _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
              final boolean _tmpShould_upgrade_license;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
              _tmpShould_upgrade_license = _tmp_2 != 0;
              final String _tmpRegistrationDate;
              if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
                _tmpRegistrationDate = null;
              } else {
                _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
              }
              final long _tmpLastModifiedAt;
              _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              final long _tmpUsedAt;
              _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
              final String _tmpServerSidePublicKey;
              if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
                _tmpServerSidePublicKey = null;
              } else {
                _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
              }
              _tmpSecurityKeyEntity = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
              final SecurityKeyConfigEntity _tmpSecurityKeyConfigEntity;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfConfigId);
              _tmpSecurityKeyConfigEntity = _collectionSecurityKeyConfigEntity.get(_tmpKey_3);
              final SecurityKeyWorkspaceEntity _tmpSecurityKeyWorkspaceEntity;
              final String _tmpKey_4;
              _tmpKey_4 = _cursor.getString(_cursorIndexOfWorkspaceId);
              _tmpSecurityKeyWorkspaceEntity = _collectionSecurityKeyWorkspaceEntity.get(_tmpKey_4);
              final SecurityKeyLicenseEntity _tmpSecurityKeyLicenseEntity;
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfLicenseId);
              _tmpSecurityKeyLicenseEntity = _collectionSecurityKeyLicenseEntity.get(_tmpKey_5);
              _result = new SecurityKeyDetailsEntity(_tmpSecurityKeyEntity,_tmpSecurityKeyConfigEntity,_tmpSecurityKeyWorkspaceEntity,_tmpSecurityKeyLicenseEntity);
            } else {
              _result = null;
            }
            // Committed only after the relation fetches and the assembly finish.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Returns the raw stored status integer without passing it through the status converter. A
  // missing row gives 0, which cannot be told apart from a row whose stored status is 0; a null id
  // binds SQL NULL and also gives 0.
  @Override
  public int getKeyStatus(final String securityKeyId) {
    final String _sql = "SELECT status FROM security_key WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          // Column 0 is the only selected column, status.
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // True when a row with this id exists. The CASE WHEN EXISTS form makes SQLite return a single
  // row holding 1 or 0, so the cursor has a row even when the table is empty, and the false branch
  // of moveToFirst is a fallback.
  @Override
  public boolean exist(final String securityKeyId) {
    final String _sql = "SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE id =?) THEN 1 ELSE 0 END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final boolean _result;
        if (_cursor.moveToFirst()) {
          final int _tmp;
          // 1 becomes true and 0 becomes false.
          _tmp = _cursor.getInt(0);
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // True when at least one row has a nonzero is_default. The inner limit 1 does not change the
  // answer, since EXISTS only asks whether any row matches.
  @Override
  public boolean existDefaultKey() {
    final String _sql = "SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE is_default limit 1) THEN 1 ELSE 0 END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final boolean _result;
        if (_cursor.moveToFirst()) {
          final int _tmp;
          _tmp = _cursor.getInt(0);
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // True when some key's workspace_id appears among security_key_workspace rows whose type column
  // equals 2. The number is compared directly in SQL, so it must match what the workspace type
  // converter stores for the intended type.
  @Override
  public boolean existPersonalKey() {
    final String _sql = "SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE workspace_id IN (SELECT id FROM security_key_workspace WHERE type=2) limit 1) THEN 1 ELSE 0 END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final boolean _result;
        if (_cursor.moveToFirst()) {
          final int _tmp;
          _tmp = _cursor.getInt(0);
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Reads from the client_pin table, not security_key: returns the id of one row whose id is not
  // null, or null when there is none. With limit 1 and no ORDER BY, which row comes back is
  // unspecified if several qualify.
  @Override
  public String getClientPinSecurityKeyId() {
    final String _sql = "SELECT id FROM client_pin WHERE id not null limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final String _result;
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
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Suspends while the insertion adapter writes one entity inside a transaction; because of OR
  // REPLACE, inserting an entity whose id already exists overwrites that row.
  @Override
  public Object insert(final SecurityKeyEntity securityKeyEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The adapter call sits between beginTransaction and endTransaction, so a thrown
        // constraint error skips setTransactionSuccessful and nothing is committed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSecurityKeyEntity.insert(securityKeyEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Sets is_default to 1 on one row and leaves every other row as it was; a caller that wants a
  // single default has to clear the others first, which clearDefaultKey does for all rows.
  @Override
  public Object setDefaultKey(final String securityKeyId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outermost
        // finally, so it can be reused by the next call even if beginTransaction or the update
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDefaultKey.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, securityKeyId);
        try {
          __db.beginTransaction();
          try {
            // An id with no row updates zero rows and is not treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetDefaultKey.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Runs the interface's default body for clearAndSetDefaultKey inside
  // RoomDatabaseKt.withTransaction, so every DAO call it makes on this instance shares one
  // transaction and commits or rolls back together.
  @Override
  public Object clearAndSetDefaultKey(final String securityKeyId, final Continuation<? super Unit> _continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SecurityKeyDao.DefaultImpls.clearAndSetDefaultKey(SecurityKeyDao_Impl.this, securityKeyId, __cont), _continuation);
  }

  // Repoints every key whose workspace_id equals oldWorkspaceId to newWorkspaceId in one UPDATE.
  // Example: keys in workspaces A, A and B, with old A and new C, end up in C, C and B; an old id
  // that no key uses changes nothing.
  @Override
  public Object updateWorkspaceId(final String oldWorkspaceId, final String newWorkspaceId, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkspaceId.acquire();
        int _argIndex = 1;
        // Arguments arrive as old then new but bind as new then old, because the SET placeholder
        // comes before the WHERE placeholder in the SQL.
        _stmt.bindString(_argIndex, newWorkspaceId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldWorkspaceId);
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
          __preparedStmtOfUpdateWorkspaceId.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Blocking write of used_at for one key. The value is stored as given, with no check that it is
  // newer than the current one, so a smaller timestamp moves the key down in
  // getLastUsedSecurityKey's ordering.
  @Override
  public void updateUsedAt(final String securityKeyId, final long timeInMillis) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeInMillis);
    _argIndex = 2;
    _stmt.bindString(_argIndex, securityKeyId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is returned even when the update
      // throws.
      __preparedStmtOfUpdateUsedAt.release(_stmt);
    }
  }

  // Blocking count of all key rows. COUNT(*) returns one row even on an empty table, whose value
  // is 0, so the 0 branch below is a fallback.
  @Override
  public int numOfItems() {
    final String _sql = "SELECT COUNT(*) FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend count of keys whose workspace_id equals the given id. Example: three keys in workspace
  // W return 3; a workspace with no keys returns 0, because COUNT without GROUP BY yields one
  // non-null row.
  @Override
  public Object numberOfKeysInWorkspace(final String workspaceId, final Continuation<? super Integer> _continuation) {
    final String _sql = "SELECT COUNT(*) FROM security_key WHERE workspace_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workspaceId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              // The isNull branch would only matter for a NULL count; COUNT itself produces a
              // number.
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Resets is_default to 0 on every row; afterwards findDefault, findDefaultDetails and
  // existDefaultKey report no default until some row is flagged again.
  @Override
  public Object clearDefaultKey(final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDefaultKey.acquire();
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
          __preparedStmtOfClearDefaultKey.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Removes the row matching the entity's id inside a transaction. Only the id is bound, so an
  // entity with stale other fields still removes the right row, and an id with no row removes
  // nothing.
  @Override
  public Object delete(final SecurityKeyEntity securityKeyEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id, runs the DELETE and returns the number of rows affected, which
          // this method does not pass on.
          __deletionAdapterOfSecurityKeyEntity.handle(securityKeyEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Rewrites every column of the row whose id matches the entity. All values come from the entity
  // passed in, so a copy read earlier overwrites newer values such as crypto_counter or used_at
  // written since it was read.
  @Override
  public Object update(final SecurityKeyEntity securityKeyEntity, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the count of updated rows, 0 for an id with no row; this method does not pass
          // the count on.
          __updateAdapterOfSecurityKeyEntity.handle(securityKeyEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, _continuation);
  }

  // Empties security_key. Config, workspace and license rows stay in place, and the key Flows see
  // empty or null results on their next emission.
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
          __preparedStmtOfDeleteAllItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Stores the flag as 1 or 0 for one key; an id with no row changes nothing.
  @Override
  public Object updateShouldUpgradeLicense(final String securityKeyId, final boolean shouldUpgrade, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShouldUpgradeLicense.acquire();
        int _argIndex = 1;
        // true binds 1 and false binds 0, the same encoding the adapters use.
        final int _tmp = shouldUpgrade ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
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
          __preparedStmtOfUpdateShouldUpgradeLicense.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Replaces the stored server-side public key of one key. Passing null stores SQL NULL, which
  // reads back as null in every row reader here.
  @Override
  public Object updateServerSidePublicKey(final String securityKeyId, final String publicKey, final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerSidePublicKey.acquire();
        int _argIndex = 1;
        if (publicKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, publicKey);
        }
        _argIndex = 2;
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
          __preparedStmtOfUpdateServerSidePublicKey.release(_stmt);
        }
      }
    }, _continuation);
  }

  // Blocking increment of crypto_counter: the argument is added, not stored. Example: a stored 10
  // and a call with 3 leave 13, and a call with -3 would leave 7. An id with no row changes
  // nothing.
  @Override
  public void updateCryptoCounter(final String securityKeyId, final long cryptoCounter) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCryptoCounter.acquire();
    int _argIndex = 1;
    // Slot 1 is the amount to add and slot 2 the key id.
    _stmt.bindLong(_argIndex, cryptoCounter);
    _argIndex = 2;
    _stmt.bindString(_argIndex, securityKeyId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCryptoCounter.release(_stmt);
    }
  }

  // Blocking read of one key's counter as a single SELECT with no surrounding transaction. A
  // missing row returns 0, the same value as a key whose counter is 0.
  @Override
  public long getCryptoCounter(final String securityKeyId) {
    final String _sql = "SELECT crypto_counter FROM security_key WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, securityKeyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // One column, crypto_counter, read from the first and only expected row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend read of every key id with no ORDER BY, so the order is whatever SQLite returns. It
  // runs without a transaction, as the false flag and the missing beginTransaction show, and
  // yields an empty list for an empty table.
  @Override
  public Object findAllIds(final Continuation<? super List<String>> _continuation) {
    final String _sql = "SELECT id FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // id is checked with isNull, so a stored NULL id would appear as a null entry in the
            // list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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

  // Blocking twin of findAllIds for callers that cannot suspend, with the same query, the same
  // null handling and the same empty-list result.
  @Override
  public List<String> findAllIdsJava() {
    final String _sql = "SELECT id FROM security_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend read of one key whose workspace row has type 2, using the same subquery as
  // existPersonalKey. Returns null when none exists, and with limit 1 and no ORDER BY any match
  // may be returned if several qualify. It reads only the key row, not its related rows, and runs
  // outside a transaction.
  @Override
  public Object getPersonalSecurityKey(final Continuation<? super SecurityKeyEntity> _continuation) {
    final String _sql = "SELECT * FROM security_key WHERE workspace_id IN (SELECT id FROM security_key_workspace WHERE type=2) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SecurityKeyEntity>() {
      @Override
      public SecurityKeyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspace_id");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfLicenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "license_id");
          final int _cursorIndexOfIs_default = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfCryptoCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "crypto_counter");
          final int _cursorIndexOfShould_upgrade_license = CursorUtil.getColumnIndexOrThrow(_cursor, "should_upgrade_license");
          final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_date");
          final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_at");
          final int _cursorIndexOfUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "used_at");
          final int _cursorIndexOfServerSidePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "server_side_public_key");
          final SecurityKeyEntity _result;
          // The entity is built exactly as in find; null when nothing matches.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            final SecurityKeyStatus _tmpStatus;
            _tmpStatus = __securityKeyStatusConverter.fromInt(_tmp);
            final String _tmpWorkspaceId;
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _tmpWorkspaceId = null;
            } else {
              _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            final int _tmpConfigId;
            _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
            final int _tmpLicenseId;
            _tmpLicenseId = _cursor.getInt(_cursorIndexOfLicenseId);
            final boolean _tmpIs_default;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIs_default);
            _tmpIs_default = _tmp_1 != 0;
            final long _tmpCryptoCounter;
            _tmpCryptoCounter = _cursor.getLong(_cursorIndexOfCryptoCounter);
            final boolean _tmpShould_upgrade_license;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShould_upgrade_license);
            _tmpShould_upgrade_license = _tmp_2 != 0;
            final String _tmpRegistrationDate;
            if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
              _tmpRegistrationDate = null;
            } else {
              _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
            }
            final long _tmpLastModifiedAt;
            _tmpLastModifiedAt = _cursor.getLong(_cursorIndexOfLastModifiedAt);
            final long _tmpUsedAt;
            _tmpUsedAt = _cursor.getLong(_cursorIndexOfUsedAt);
            final String _tmpServerSidePublicKey;
            if (_cursor.isNull(_cursorIndexOfServerSidePublicKey)) {
              _tmpServerSidePublicKey = null;
            } else {
              _tmpServerSidePublicKey = _cursor.getString(_cursorIndexOfServerSidePublicKey);
            }
            _result = new SecurityKeyEntity(_tmpId,_tmpToken,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpStatus,_tmpWorkspaceId,_tmpConfigId,_tmpLicenseId,_tmpIs_default,_tmpCryptoCounter,_tmpShould_upgrade_license,_tmpRegistrationDate,_tmpLastModifiedAt,_tmpUsedAt,_tmpServerSidePublicKey);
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

  // Empty because none of the converters used here has to be supplied to the database builder;
  // each one is constructed directly in the fields above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills a map of config id to SecurityKeyConfigEntity in place. Empty maps return at once,
  // oversized maps are split and fetched in batches, and otherwise one SELECT with an IN list
  // loads every requested config row; ids with no row keep their null value.
  private void __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(
      @NonNull final LongSparseArray<SecurityKeyConfigEntity> _map) {
    // No ids means nothing to load, so no query is built.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bind parameters per statement. Above
    // RoomDatabase.MAX_BIND_PARAMETER_CNT ids, RelationUtil splits the map into smaller maps,
    // calls this method on each, and copies the loaded rows back into _map, so the caller still
    // sees one filled map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipsecuritykeyconfigAscommelrarioauthenticatordatasourcelocalentitySecurityKeyConfigEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds the IN list with one placeholder per id. Example: three ids give IN (?,?,?) and an
    // _argCount of 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`skin`,`verification_type`,`storage_location`,`is_proximity_needed`,`offline_access_expire_time`,`offline_access_max_attempt`,`offline_access_usage_counter` FROM `security_key_config` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 is the number of fixed parameters before the IN list; this query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks the ids in the array's ascending key order, binding positions 1 upward; the
    // order does not affect which rows an IN list matches.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs with no transaction of its own; every details reader calls it inside its open
    // transaction, which keeps key rows and related rows from one consistent state.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when id is absent; in that case the method
      // returns early and every map value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the SELECT column order above; reordering that list requires
      // renumbering these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfSkin = 2;
      final int _cursorIndexOfVerificationType = 3;
      final int _cursorIndexOfStorageLocation = 4;
      final int _cursorIndexOfIsProximityNeeded = 5;
      final int _cursorIndexOfOfflineAccessExpireTime = 6;
      final int _cursorIndexOfOfflineAccessMaxAttempt = 7;
      final int _cursorIndexOfOfflineAccessUsageCounter = 8;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only ids present in the map receive a value, and the put replaces the null placeholder
        // left by the collection pass.
        if (_map.containsKey(_tmpKey)) {
          final SecurityKeyConfigEntity _item_1;
          final int _tmpId;
          // The config's own id is read as an int, while the map key for the same column was read
          // as a long.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSkin);
          final SecurityKeySkin _tmpSkin;
          // skin, verification_type and storage_location each pass through their own converter;
          // is_proximity_needed uses the same nonzero-is-true rule as the key flags.
          _tmpSkin = __securityKeySkinConverter.fromInt(_tmp);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfVerificationType);
          final SecurityKeyVerificationType _tmpVerificationType;
          _tmpVerificationType = __securityKeyVerificationTypeConverter.fromInt(_tmp_1);
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfStorageLocation);
          final StorageLocation _tmpStorageLocation;
          _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp_2);
          final boolean _tmpIsProximityNeeded;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsProximityNeeded);
          _tmpIsProximityNeeded = _tmp_3 != 0;
          final long _tmpOfflineAccessExpireTime;
          _tmpOfflineAccessExpireTime = _cursor.getLong(_cursorIndexOfOfflineAccessExpireTime);
          final int _tmpOfflineAccessMaxAttempt;
          _tmpOfflineAccessMaxAttempt = _cursor.getInt(_cursorIndexOfOfflineAccessMaxAttempt);
          final int _tmpOfflineAccessUsageCounter;
          _tmpOfflineAccessUsageCounter = _cursor.getInt(_cursorIndexOfOfflineAccessUsageCounter);
          // Constructor arguments follow the column indexes 0 to 8 in order.
          _item_1 = new SecurityKeyConfigEntity(_tmpId,_tmpName,_tmpSkin,_tmpVerificationType,_tmpStorageLocation,_tmpIsProximityNeeded,_tmpOfflineAccessExpireTime,_tmpOfflineAccessMaxAttempt,_tmpOfflineAccessUsageCounter);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same in-place fill as the config helper, but keyed by text ids in a HashMap, so the batching,
  // binding and lookups all work on strings.
  private void __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(
      @NonNull final HashMap<String, SecurityKeyWorkspaceEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Oversized maps go through RelationUtil.recursiveFetchHashMap, the HashMap counterpart of the
    // batching used for config and license ids.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchHashMap(_map, false, (map) -> {
        __fetchRelationshipsecuritykeyworkspaceAscommelrarioauthenticatordatasourcelocalentitySecurityKeyWorkspaceEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns: id, workspace_id, name, type and icon; indexes 0 to 4 below follow this order.
    _stringBuilder.append("SELECT `id`,`workspace_id`,`name`,`type`,`icon` FROM `security_key_workspace` WHERE `id` IN (");
    final Set<String> __mapKeySet = _map.keySet();
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Iterates the key set in HashMap order; the order of placeholders does not matter for an IN
    // list.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // No id column means nothing can be matched, so the map keeps its null values.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfWorkspaceId = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfType = 3;
      final int _cursorIndexOfIcon = 4;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        // The key is the workspace row's id column, matched against the workspace_id values
        // collected from the key rows; the workspace row also carries a separate workspace_id
        // column of its own.
        _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final SecurityKeyWorkspaceEntity _item_1;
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
          _tmp = _cursor.getInt(_cursorIndexOfType);
          final WorkspaceType _tmpType;
          // This is the column that existPersonalKey and getPersonalSecurityKey compare to 2 in
          // SQL.
          _tmpType = __workspaceTypeConverter.fromInt(_tmp);
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          // Constructor arguments follow the column indexes 0 to 4 in order.
          _item_1 = new SecurityKeyWorkspaceEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpType,_tmpIcon);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same in-place fill as the config helper for license rows, keyed by long ids in a
  // LongSparseArray; ids with no license row keep their null value.
  private void __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(
      @NonNull final LongSparseArray<SecurityKeyLicenseEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Batching above the bind-parameter limit works as in the config helper, with the loaded rows
    // copied back into _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipsecuritykeylicenseAscommelrarioauthenticatordatasourcelocalentitySecurityKeyLicenseEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Four columns: id, name, expiry_date and type; indexes 0 to 3 below follow this order.
    _stringBuilder.append("SELECT `id`,`name`,`expiry_date`,`type` FROM `security_key_license` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound with bindLong in ascending key order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Returns early with every value still null when the result has no id column.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfExpiryDate = 2;
      final int _cursorIndexOfType = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose id is not among the requested keys are skipped; matched ones replace their
        // null placeholder.
        if (_map.containsKey(_tmpKey)) {
          final SecurityKeyLicenseEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpExpiryDate;
          if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
            _tmpExpiryDate = null;
          } else {
            // expiry_date is kept as text exactly as stored; no date parsing happens here.
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
          }
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfType);
          final SecurityKeyType _tmpType;
          // The stored type integer becomes a SecurityKeyType through the license converter.
          _tmpType = __securityKeyTypeConverter.fromInt(_tmp);
          _item_1 = new SecurityKeyLicenseEntity(_tmpId,_tmpName,_tmpExpiryDate,_tmpType);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
