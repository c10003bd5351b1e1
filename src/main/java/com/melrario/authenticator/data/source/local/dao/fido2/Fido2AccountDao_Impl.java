/*
 * Reads and deletes FIDO2 credential records in a Room database. Each credential row is joined
 * with its user row and its relying-party row, and each joined row becomes one Fido2AccountEntity.
 * Every query that returns accounts uses the same twenty-column select list and reads it by fixed
 * positions 0 to 19, so all the cursor loops depend on that column order. Flow reads re-run their
 * query when the listed tables change. The suspending reads and the delete run through
 * CoroutinesRoom.execute, while the counting and per-relying-party reads block the calling thread.
 * Two converter fields turn stored integers into StorageLocation and CredentialType values.
 */
package com.melrario.authenticator.data.source.local.dao.fido2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melrario.authenticator.data.source.local.converter.CredentialTypeConverter;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2AccountEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity;
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity;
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
 * Implements Fido2AccountDao over one RoomDatabase. Each method acquires or builds its statement,
 * binds its arguments with Java null sent as SQL NULL, and releases the statement once no further
 * run needs it.
 */
public final class Fido2AccountDao_Impl implements Fido2AccountDao {
  /**
   * The database every query runs against. It also serves the transaction calls in deleteAllItems
   * and the change tracking that drives the Flow-returning reads.
   */
  private final RoomDatabase __db;

  /**
   * One DELETE statement shared across calls. Each acquire must be matched by a release in a
   * finally block so that the next caller can reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  /**
   * Maps the integer stored in storage_location to a StorageLocation value. A single instance
   * serves every row read by this class.
   */
  private final StorageLocationConverter __storageLocationConverter = new StorageLocationConverter();

  /**
   * Maps the integer stored in credential_type to a CredentialType value. Like the storage
   * converter, it is shared by every query method here.
   */
  private final CredentialTypeConverter __credentialTypeConverter = new CredentialTypeConverter();

  /**
   * Takes the database that every method uses and registers the DELETE text with the shared
   * statement. Room compiles that statement against the database when it is first acquired.
   */
  public Fido2AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of fido2_credential, whatever its security key. Rows in fido2_user,
        // fido2_rp and security_key are left in place.
        final String _query = "DELETE FROM fido2_credential";
        return _query;
      }
    };
  }

  /**
   * Suspends until the delete has finished. The true flag asks CoroutinesRoom to run the block in
   * a transaction context. The row count that executeUpdateDelete returns is dropped, so the
   * result is Unit.
   */
  @Override
  public Object deleteAllItems(final Continuation<? super Unit> _continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins, so the finally block always
        // releases the same object that was handed out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        // The explicit transaction makes the delete all-or-nothing. If setTransactionSuccessful is
        // not reached, endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs even when the delete throws, so the transaction never stays open.
          // release comes after it, so the statement is handed back only once it is no longer in
          // use.
          __db.endTransaction();
          __preparedStmtOfDeleteAllItems.release(_stmt);
        }
      }
    }, _continuation);
  }

  /**
   * Streams every credential of one security key and emits a fresh list whenever any of the four
   * joined tables changes. A null securityKeyId is bound as NULL, and security_key_id = NULL is
   * never true, so that Flow emits only empty lists.
   */
  @Override
  public Flow<List<Fido2AccountEntity>> getAllItems(final String securityKeyId) {
    // The inner joins drop any credential whose user pair (user_id plus user_name), relying party
    // or security key row is missing. Rows whose rp_id contains the fixed substring and whose key
    // email equals the user name come first, because the boolean is 1 and DESC puts 1 before 0.
    // The rest follow newest last_used first. For example, A (match, last_used 5), B (no match, 9)
    // and C (no match, 3) come out as A, B, C.
    final String _sql = "SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id INNER JOIN security_key ON fido2_credential.security_key_id=security_key.id WHERE fido2_credential.security_key_id=? ORDER BY (rp_id LIKE '%neshane%' AND security_key.email=fido2_user.name) DESC , last_used DESC";
    // The statement is acquired once and reused by every re-run of the Flow. That is why it is
    // released in finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is sent with bindNull because bindString does not take a null value.
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    // The table names in this array decide which writes trigger a re-query. The false flag means
    // each run happens outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"fido2_credential","fido2_user","fido2_rp","security_key"}, new Callable<List<Fido2AccountEntity>>() {
      @Override
      public List<Fido2AccountEntity> call() throws Exception {
        // Runs once per emission. The false argument skips copying the cursor, and the finally
        // block closes the cursor even when a converter throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These indexes are fixed positions that follow the order of the select list, not
          // lookups by alias. Index 0 is storage_location and 19 is default_credential_id, so any
          // reorder or insertion in the SELECT must be mirrored here.
          final int _cursorIndexOfStorageLocation = 0;
          final int _cursorIndexOfCredentialType = 1;
          final int _cursorIndexOfId = 2;
          final int _cursorIndexOfRpId = 3;
          final int _cursorIndexOfUserId = 4;
          final int _cursorIndexOfName = 5;
          final int _cursorIndexOfKeyAlias = 6;
          final int _cursorIndexOfCredRandom = 7;
          final int _cursorIndexOfLastUsed = 8;
          final int _cursorIndexOfCreatedAt = 9;
          final int _cursorIndexOfSecurityKeyId = 10;
          final int _cursorIndexOfHasRemotePrivateKey = 11;
          final int _cursorIndexOfId_1 = 12;
          final int _cursorIndexOfName_1 = 13;
          final int _cursorIndexOfDisplayName = 14;
          final int _cursorIndexOfIcon = 15;
          final int _cursorIndexOfId_2 = 16;
          final int _cursorIndexOfName_2 = 17;
          final int _cursorIndexOfIcon_1 = 18;
          final int _cursorIndexOfDefaultCredentialId = 19;
          // getCount sizes the list to the row count in advance. A query with no matches yields an
          // empty list, never null.
          final List<Fido2AccountEntity> _result = new ArrayList<Fido2AccountEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2AccountEntity _item;
            final Fido2CredentialEntity _tmpCredential;
            final int _tmp;
            // The two enum columns are read with getInt and no isNull check, unlike the text
            // columns below. The converter then picks the enum value from the integer.
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpId;
            // Each text column is tested with isNull first, so a SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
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
            final long _tmpLastUsed;
            // last_used and created_at are passed on as raw longs with no conversion. last_used is
            // the same value the ORDER BY sorts on.
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            // has_remote_private_key is stored as an integer. Any non-zero value reads as true;
            // for example, a stored 2 gives true and a stored 0 gives false.
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            // The argument order differs from the column order: id, the two enums, key alias, cred
            // random, the two timestamps, then rp id, user id, user name, security key id and the
            // flag. Any change to this constructor must be matched here.
            _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            final Fido2UserEntity _tmpUser;
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
            }
            final String _tmpName_1;
            if (_cursor.isNull(_cursorIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
            // The user part comes from columns 12 to 15. Through the join condition, its id and
            // name equal the credential's user_id and user_name read at positions 4 and 5.
            _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
            final Fido2RpEntity _tmpRp;
            final String _tmpId_2;
            if (_cursor.isNull(_cursorIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
            }
            final String _tmpName_2;
            if (_cursor.isNull(_cursorIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
            }
            final String _tmpIcon_1;
            if (_cursor.isNull(_cursorIndexOfIcon_1)) {
              _tmpIcon_1 = null;
            } else {
              _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            // The relying-party part comes from columns 16 to 19. Its id equals the credential's
            // rp_id through the join. default_credential_id is read as stored and is not compared
            // with the credential id here.
            _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
            // Each cursor row yields exactly one account, so the list keeps the order produced by
            // the query's ORDER BY.
            _item = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement only when this callable is finalized, because the Flow may
      // run the same statement many times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspending one-shot search within one security key. A credential matches when the keyword
   * occurs anywhere in the user name, the display name, the relying-party id or the relying-party
   * name. The keyword goes into LIKE unescaped, so a percent sign or underscore in it acts as a
   * wildcard, and SQLite's LIKE ignores ASCII letter case by default. A null keyword makes every
   * pattern NULL and matches nothing. An empty keyword gives '%%', which matches every non-null
   * field.
   */
  @Override
  public Object search(final String securityKeyId, final String keyword,
      final Continuation<? super List<Fido2AccountEntity>> _continuation) {
    final String _sql = "SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id INNER JOIN security_key ON fido2_credential.security_key_id=security_key.id WHERE fido2_credential.security_key_id=? AND (fido2_user.name LIKE '%' || ? || '%' OR fido2_user.display_name LIKE '%' || ? || '%' OR fido2_rp.id LIKE '%' || ? || '%' OR fido2_rp.name LIKE '%' || ? || '%') ORDER BY (rp_id LIKE '%neshane%' AND security_key.email=fido2_user.name) DESC , last_used DESC";
    // Five parameters: the key id first, then the same keyword once for each of the four LIKE
    // clauses, since each positional placeholder needs its own binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    // Indexes 2 to 5 each receive the keyword, one per LIKE clause, in the order user name,
    // display name, relying-party id, relying-party name.
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // The cancellation signal lets a cancelled coroutine interrupt the running query instead of
    // waiting for it to finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs the query once outside a transaction and resumes the caller with the list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Fido2AccountEntity>>() {
      @Override
      public List<Fido2AccountEntity> call() throws Exception {
        // Uses the same select list as getAllItems, so the same fixed positions apply. Only the
        // WHERE clause adds the keyword filter, and the ordering rule is the same.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStorageLocation = 0;
          final int _cursorIndexOfCredentialType = 1;
          final int _cursorIndexOfId = 2;
          final int _cursorIndexOfRpId = 3;
          final int _cursorIndexOfUserId = 4;
          final int _cursorIndexOfName = 5;
          final int _cursorIndexOfKeyAlias = 6;
          final int _cursorIndexOfCredRandom = 7;
          final int _cursorIndexOfLastUsed = 8;
          final int _cursorIndexOfCreatedAt = 9;
          final int _cursorIndexOfSecurityKeyId = 10;
          final int _cursorIndexOfHasRemotePrivateKey = 11;
          final int _cursorIndexOfId_1 = 12;
          final int _cursorIndexOfName_1 = 13;
          final int _cursorIndexOfDisplayName = 14;
          final int _cursorIndexOfIcon = 15;
          final int _cursorIndexOfId_2 = 16;
          final int _cursorIndexOfName_2 = 17;
          final int _cursorIndexOfIcon_1 = 18;
          final int _cursorIndexOfDefaultCredentialId = 19;
          // A search with no matches returns an empty list, so callers do not need a null check.
          final List<Fido2AccountEntity> _result = new ArrayList<Fido2AccountEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2AccountEntity _item;
            final Fido2CredentialEntity _tmpCredential;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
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
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            // A stored 1 gives true here. The search filter does not look at this flag, so
            // credentials with and without a remote private key are both returned.
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            // Builds the credential with the same argument order as every other reader in this
            // class. The rp id, user id and name passed here are the credential's own columns, not
            // the joined ones.
            _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            final Fido2UserEntity _tmpUser;
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
            }
            final String _tmpName_1;
            if (_cursor.isNull(_cursorIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
            // Display name and icon may each be null independently of the user id and name.
            _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
            final Fido2RpEntity _tmpRp;
            final String _tmpId_2;
            if (_cursor.isNull(_cursorIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
            }
            final String _tmpName_2;
            if (_cursor.isNull(_cursorIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
            }
            final String _tmpIcon_1;
            if (_cursor.isNull(_cursorIndexOfIcon_1)) {
              _tmpIcon_1 = null;
            } else {
              _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
            // The joined credential, user and relying party are combined into one account per row.
            _item = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, so the statement is never
          // handed back while a cursor still reads from it.
          _cursor.close();
          // Unlike the Flow reads, this statement runs only once, so it is released right after
          // the query instead of in finalize.
          _statement.release();
        }
      }
    }, _continuation);
  }

  /**
   * Observes one credential by id and emits null while no joined row exists, for example before
   * insertion or after the credential, its user or its relying party is deleted. This query does
   * not join security_key, so the credential's key row need not exist. LIMIT 1 keeps at most one
   * row.
   */
  @Override
  public Flow<Fido2AccountEntity> get(final String credentialId) {
    final String _sql = "SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id WHERE fido2_credential.id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (credentialId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, credentialId);
    }
    // Watches only the three tables this query reads. Changes to security_key do not re-run it.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"fido2_credential","fido2_user","fido2_rp"}, new Callable<Fido2AccountEntity>() {
      @Override
      public Fido2AccountEntity call() throws Exception {
        // Re-executed on every emission with the same bound id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStorageLocation = 0;
          final int _cursorIndexOfCredentialType = 1;
          final int _cursorIndexOfId = 2;
          final int _cursorIndexOfRpId = 3;
          final int _cursorIndexOfUserId = 4;
          final int _cursorIndexOfName = 5;
          final int _cursorIndexOfKeyAlias = 6;
          final int _cursorIndexOfCredRandom = 7;
          final int _cursorIndexOfLastUsed = 8;
          final int _cursorIndexOfCreatedAt = 9;
          final int _cursorIndexOfSecurityKeyId = 10;
          final int _cursorIndexOfHasRemotePrivateKey = 11;
          final int _cursorIndexOfId_1 = 12;
          final int _cursorIndexOfName_1 = 13;
          final int _cursorIndexOfDisplayName = 14;
          final int _cursorIndexOfIcon = 15;
          final int _cursorIndexOfId_2 = 16;
          final int _cursorIndexOfName_2 = 17;
          final int _cursorIndexOfIcon_1 = 18;
          final int _cursorIndexOfDefaultCredentialId = 19;
          final Fido2AccountEntity _result;
          // moveToFirst is false when the id, the user pair or the relying party finds no match,
          // and the else branch then emits null.
          if (_cursor.moveToFirst()) {
            final Fido2CredentialEntity _tmpCredential;
            final int _tmp;
            // Each emission converts the stored enum integers again, so every emitted entity is a
            // new object.
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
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
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            // Non-zero means true, as in the list readers.
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            // Builds the credential part of the single account with the shared argument order.
            _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            final Fido2UserEntity _tmpUser;
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
            }
            final String _tmpName_1;
            if (_cursor.isNull(_cursorIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
            _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
            final Fido2RpEntity _tmpRp;
            final String _tmpId_2;
            if (_cursor.isNull(_cursorIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
            }
            final String _tmpName_2;
            if (_cursor.isNull(_cursorIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
            }
            final String _tmpIcon_1;
            if (_cursor.isNull(_cursorIndexOfIcon_1)) {
              _tmpIcon_1 = null;
            } else {
              _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
            // The single joined row becomes the emitted value; no list is built for this lookup.
            _result = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
          } else {
            // A null here is a valid emission for the Flow, not an error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives individual emissions and is handed back only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspending lookup of several credentials by id, with the same joins and ordering as
   * getAllItems but no security-key filter. Credentials without a matching security_key row are
   * still left out by the join. Duplicate ids still yield one row per credential, and ids with no
   * match are simply absent. A null entry is bound as NULL, which IN never matches.
   */
  @Override
  public Object findForIdsAsync(final List<String> ids,
      final Continuation<? super List<Fido2AccountEntity>> _continuation) {
    // The SQL is built per call because the IN list needs one placeholder per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id INNER JOIN security_key ON fido2_credential.security_key_id=security_key.id WHERE fido2_credential.id IN (");
    // ids must be non-null, since size is called on it. Its size sets the placeholder count; three
    // ids, for example, give IN (?,?,?).
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The ORDER BY is appended after the closing parenthesis so the placeholders stay inside the
    // IN list.
    _stringBuilder.append(") ORDER BY (rp_id LIKE '%neshane%' AND security_key.email=fido2_user.name) DESC , last_used DESC");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the count is just the list size. Each id uses
    // one host parameter and counts toward SQLite's limit on host parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows list order, starting at index 1, so the nth id fills the nth placeholder.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal allows a cancelled coroutine to interrupt the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Fido2AccountEntity>>() {
      @Override
      public List<Fido2AccountEntity> call() throws Exception {
        // Positions 0 to 19 again follow the shared select list; only the WHERE and ORDER BY parts
        // vary.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStorageLocation = 0;
          final int _cursorIndexOfCredentialType = 1;
          final int _cursorIndexOfId = 2;
          final int _cursorIndexOfRpId = 3;
          final int _cursorIndexOfUserId = 4;
          final int _cursorIndexOfName = 5;
          final int _cursorIndexOfKeyAlias = 6;
          final int _cursorIndexOfCredRandom = 7;
          final int _cursorIndexOfLastUsed = 8;
          final int _cursorIndexOfCreatedAt = 9;
          final int _cursorIndexOfSecurityKeyId = 10;
          final int _cursorIndexOfHasRemotePrivateKey = 11;
          final int _cursorIndexOfId_1 = 12;
          final int _cursorIndexOfName_1 = 13;
          final int _cursorIndexOfDisplayName = 14;
          final int _cursorIndexOfIcon = 15;
          final int _cursorIndexOfId_2 = 16;
          final int _cursorIndexOfName_2 = 17;
          final int _cursorIndexOfIcon_1 = 18;
          final int _cursorIndexOfDefaultCredentialId = 19;
          // The result follows the ORDER BY, not the order of the ids passed in. For ids [b, a],
          // rows still come back by the fixed-substring rule and then last_used.
          final List<Fido2AccountEntity> _result = new ArrayList<Fido2AccountEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Fido2AccountEntity _item_1;
            final Fido2CredentialEntity _tmpCredential;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
            final StorageLocation _tmpStorageLocation;
            _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
            final CredentialType _tmpCredentialType;
            _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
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
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpSecurityKeyId;
            if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
              _tmpSecurityKeyId = null;
            } else {
              _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
            }
            final boolean _tmpHasRemotePrivateKey;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
            // Non-zero reads as true.
            _tmpHasRemotePrivateKey = _tmp_2 != 0;
            // Credential fields use the shared constructor argument order.
            _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
            final Fido2UserEntity _tmpUser;
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
            }
            final String _tmpName_1;
            if (_cursor.isNull(_cursorIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
            _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
            final Fido2RpEntity _tmpRp;
            final String _tmpId_2;
            if (_cursor.isNull(_cursorIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
            }
            final String _tmpName_2;
            if (_cursor.isNull(_cursorIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
            }
            final String _tmpIcon_1;
            if (_cursor.isNull(_cursorIndexOfIcon_1)) {
              _tmpIcon_1 = null;
            } else {
              _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
            }
            final String _tmpDefaultCredentialId;
            if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
              _tmpDefaultCredentialId = null;
            } else {
              _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
            }
            _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
            // Combines credential, user and relying party into one result entry.
            _item_1 = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is used for this single run only, so it is released here after the
          // cursor closes.
          _statement.release();
        }
      }
    }, _continuation);
  }

  /**
   * Blocking count of credentials stored under one security key, run on the calling thread. A null
   * id binds NULL and counts zero.
   */
  @Override
  public int numOfCredentials(final String securityKeyId) {
    // Counts from fido2_credential alone with no joins. A credential whose user or relying-party
    // row is missing is still counted here, although getAllItems would leave it out.
    final String _sql = "SELECT COUNT(*) FROM fido2_credential WHERE security_key_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    // Room throws here if this blocking call is made from inside a suspending transaction, since
    // the query would run outside that transaction's context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row, so the zero branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, because the count needs only one run.
      _statement.release();
    }
  }

  /**
   * Same count as numOfCredentials, but it excludes rows whose rp_id contains the fixed substring
   * used in the ORDER BY clauses elsewhere. For example, five credentials with one such rp_id give
   * 4. A NULL rp_id makes NOT LIKE yield NULL, so those rows are not counted either.
   */
  @Override
  public int numOfNonSystemicCredentials(final String securityKeyId) {
    final String _sql = "SELECT COUNT(*) FROM fido2_credential WHERE security_key_id=? AND rp_id NOT LIKE '%neshane%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (securityKeyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, securityKeyId);
    }
    // Same blocking-call check as numOfCredentials; it must not be called from a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The single COUNT row is read at column 0.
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

  /**
   * Blocking read of every credential for one relying-party id, across all security keys. The
   * query has no ORDER BY, so rows come in whatever order SQLite returns. Without a security_key
   * join, credentials are returned even when their key row is missing.
   */
  @Override
  public List<Fido2AccountEntity> getForRp(final String rpId) {
    final String _sql = "SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id WHERE fido2_credential.rp_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rpId);
    }
    // A blocking read, so it may not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStorageLocation = 0;
      final int _cursorIndexOfCredentialType = 1;
      final int _cursorIndexOfId = 2;
      final int _cursorIndexOfRpId = 3;
      final int _cursorIndexOfUserId = 4;
      final int _cursorIndexOfName = 5;
      final int _cursorIndexOfKeyAlias = 6;
      final int _cursorIndexOfCredRandom = 7;
      final int _cursorIndexOfLastUsed = 8;
      final int _cursorIndexOfCreatedAt = 9;
      final int _cursorIndexOfSecurityKeyId = 10;
      final int _cursorIndexOfHasRemotePrivateKey = 11;
      final int _cursorIndexOfId_1 = 12;
      final int _cursorIndexOfName_1 = 13;
      final int _cursorIndexOfDisplayName = 14;
      final int _cursorIndexOfIcon = 15;
      final int _cursorIndexOfId_2 = 16;
      final int _cursorIndexOfName_2 = 17;
      final int _cursorIndexOfIcon_1 = 18;
      final int _cursorIndexOfDefaultCredentialId = 19;
      // An unknown rpId or a null one gives an empty list.
      final List<Fido2AccountEntity> _result = new ArrayList<Fido2AccountEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fido2AccountEntity _item;
        final Fido2CredentialEntity _tmpCredential;
        final int _tmp;
        // The enum integers are converted as in the other readers.
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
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
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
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
        final long _tmpLastUsed;
        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        // Non-zero reads as true.
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        // Builds the credential with the shared argument order; its rp id always equals the rpId
        // argument because of the WHERE clause.
        _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
        final Fido2UserEntity _tmpUser;
        final String _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId_1)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        }
        final String _tmpName_1;
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
        _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
        final Fido2RpEntity _tmpRp;
        final String _tmpId_2;
        if (_cursor.isNull(_cursorIndexOfId_2)) {
          _tmpId_2 = null;
        } else {
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
        }
        final String _tmpName_2;
        if (_cursor.isNull(_cursorIndexOfName_2)) {
          _tmpName_2 = null;
        } else {
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
        }
        final String _tmpIcon_1;
        if (_cursor.isNull(_cursorIndexOfIcon_1)) {
          _tmpIcon_1 = null;
        } else {
          _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
        }
        final String _tmpDefaultCredentialId;
        if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
          _tmpDefaultCredentialId = null;
        } else {
          _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
        }
        _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
        // Every account in this list carries the same relying-party row.
        _item = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
        _result.add(_item);
      }
      // The list is returned after the statement and cursor are cleaned up in the finally block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of the credentials of one relying party whose ids appear in the given list. rpId
   * always takes parameter 1 and the ids follow from parameter 2. For rpId r and ids [a, b], the
   * SQL ends with rp_id=? AND fido2_credential.id IN (?,?) and binds r, a, b at indexes 1, 2, 3.
   * An empty list gives IN (), which SQLite accepts and which matches nothing.
   */
  @Override
  public List<Fido2AccountEntity> getAllowedCredentialsForRp(final String rpId,
      final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT fido2_credential.storage_location          AS credential_storage_location, fido2_credential.credential_type   AS credential_credential_type, fido2_credential.id                AS credential_id, fido2_credential.rp_id             AS credential_rp_id, fido2_credential.user_id           AS credential_user_id, fido2_credential.user_name         AS credential_user_name, fido2_credential.key_alias         AS credential_key_alias, fido2_credential.cred_random       AS credential_cred_random, fido2_credential.last_used         AS credential_last_used, fido2_credential.created_at        AS credential_created_at, fido2_credential.security_key_id   AS credential_security_key_id, fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, fido2_user.id                      AS user_id, fido2_user.name                    AS user_name, fido2_user.display_name            AS user_display_name, fido2_user.icon                    AS user_icon, fido2_rp.id                        AS rp_id, fido2_rp.name                      AS rp_name, fido2_rp.icon                      AS rp_icon, fido2_rp.default_credential_id     AS rp_default_credential_id FROM fido2_credential INNER JOIN fido2_user ON (fido2_credential.user_id = fido2_user.id AND fido2_credential.user_name = fido2_user.name) INNER JOIN fido2_rp ON fido2_credential.rp_id = fido2_rp.id WHERE fido2_credential.rp_id=");
    // The rp placeholder is appended before the list placeholders, which keeps bind index 1 for
    // rpId.
    _stringBuilder.append("?");
    _stringBuilder.append(" AND fido2_credential.id IN (");
    // ids must be non-null, since size is called on it.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One fixed parameter plus one per id; for example, three ids give 4 parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (rpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rpId);
    }
    // List binding starts at 2, right after rpId, and advances once per id.
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // A blocking read, so calling it from a suspending transaction makes Room throw.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStorageLocation = 0;
      final int _cursorIndexOfCredentialType = 1;
      final int _cursorIndexOfId = 2;
      final int _cursorIndexOfRpId = 3;
      final int _cursorIndexOfUserId = 4;
      final int _cursorIndexOfName = 5;
      final int _cursorIndexOfKeyAlias = 6;
      final int _cursorIndexOfCredRandom = 7;
      final int _cursorIndexOfLastUsed = 8;
      final int _cursorIndexOfCreatedAt = 9;
      final int _cursorIndexOfSecurityKeyId = 10;
      final int _cursorIndexOfHasRemotePrivateKey = 11;
      final int _cursorIndexOfId_1 = 12;
      final int _cursorIndexOfName_1 = 13;
      final int _cursorIndexOfDisplayName = 14;
      final int _cursorIndexOfIcon = 15;
      final int _cursorIndexOfId_2 = 16;
      final int _cursorIndexOfName_2 = 17;
      final int _cursorIndexOfIcon_1 = 18;
      final int _cursorIndexOfDefaultCredentialId = 19;
      // Credentials of another relying party are filtered out even when their ids are in the list,
      // so the result can be shorter than ids.
      final List<Fido2AccountEntity> _result = new ArrayList<Fido2AccountEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fido2AccountEntity _item_1;
        final Fido2CredentialEntity _tmpCredential;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStorageLocation);
        final StorageLocation _tmpStorageLocation;
        _tmpStorageLocation = __storageLocationConverter.fromInt(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCredentialType);
        final CredentialType _tmpCredentialType;
        _tmpCredentialType = __credentialTypeConverter.fromInt(_tmp_1);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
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
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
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
        final long _tmpLastUsed;
        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final String _tmpSecurityKeyId;
        if (_cursor.isNull(_cursorIndexOfSecurityKeyId)) {
          _tmpSecurityKeyId = null;
        } else {
          _tmpSecurityKeyId = _cursor.getString(_cursorIndexOfSecurityKeyId);
        }
        final boolean _tmpHasRemotePrivateKey;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRemotePrivateKey);
        // Non-zero reads as true.
        _tmpHasRemotePrivateKey = _tmp_2 != 0;
        // Credential fields use the shared constructor argument order.
        _tmpCredential = new Fido2CredentialEntity(_tmpId,_tmpStorageLocation,_tmpCredentialType,_tmpKeyAlias,_tmpCredRandom,_tmpLastUsed,_tmpCreatedAt,_tmpRpId,_tmpUserId,_tmpName,_tmpSecurityKeyId,_tmpHasRemotePrivateKey);
        final Fido2UserEntity _tmpUser;
        final String _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId_1)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        }
        final String _tmpName_1;
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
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
        _tmpUser = new Fido2UserEntity(_tmpId_1,_tmpName_1,_tmpDisplayName,_tmpIcon);
        final Fido2RpEntity _tmpRp;
        final String _tmpId_2;
        if (_cursor.isNull(_cursorIndexOfId_2)) {
          _tmpId_2 = null;
        } else {
          _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
        }
        final String _tmpName_2;
        if (_cursor.isNull(_cursorIndexOfName_2)) {
          _tmpName_2 = null;
        } else {
          _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
        }
        final String _tmpIcon_1;
        if (_cursor.isNull(_cursorIndexOfIcon_1)) {
          _tmpIcon_1 = null;
        } else {
          _tmpIcon_1 = _cursor.getString(_cursorIndexOfIcon_1);
        }
        final String _tmpDefaultCredentialId;
        if (_cursor.isNull(_cursorIndexOfDefaultCredentialId)) {
          _tmpDefaultCredentialId = null;
        } else {
          _tmpDefaultCredentialId = _cursor.getString(_cursorIndexOfDefaultCredentialId);
        }
        _tmpRp = new Fido2RpEntity(_tmpId_2,_tmpName_2,_tmpIcon_1,_tmpDefaultCredentialId);
        // One account per matching row; the query has no ORDER BY, so the order is whatever SQLite
        // returns.
        _item_1 = new Fido2AccountEntity(_tmpCredential,_tmpUser,_tmpRp);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, as in the other one-shot readers.
      _statement.release();
    }
  }

  /**
   * Returns an empty list, because both converters are created as fields of this class and nothing
   * has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
