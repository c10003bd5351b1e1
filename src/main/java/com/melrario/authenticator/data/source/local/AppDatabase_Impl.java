/*
 * Implements the app's Room database: it defines twelve SQLite tables, checks an existing file's
 * schema against the one expected here, reports table changes to observers and hands out one
 * lazily built DAO per interface. Room's open helper drives the lifecycle: a fresh file gets
 * createAllTables, every open switches foreign keys on and wires the invalidation tracker to the
 * connection, and after migrations onValidateSchema compares each table's columns, foreign keys
 * and indices with the expected ones. The tables are centred on security_key, which is linked to
 * its workspace, config and license parents and to its credential, activity-log and PIN children
 * by cascading foreign keys. The DAO accessors all lock on this instance and pass it to each DAO
 * they build. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.melrario.authenticator.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melrario.authenticator.data.source.local.dao.ActivityLogDao;
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao_Impl;
import com.melrario.authenticator.data.source.local.dao.ClientPinDao;
import com.melrario.authenticator.data.source.local.dao.ClientPinDao_Impl;
import com.melrario.authenticator.data.source.local.dao.DebugLogDao;
import com.melrario.authenticator.data.source.local.dao.DebugLogDao_Impl;
import com.melrario.authenticator.data.source.local.dao.PairedPcDao;
import com.melrario.authenticator.data.source.local.dao.PairedPcDao_Impl;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao_Impl;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao_Impl;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao_Impl;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao_Impl;
import com.melrario.authenticator.data.source.local.dao.SettingDao;
import com.melrario.authenticator.data.source.local.dao.SettingDao_Impl;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao_Impl;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao_Impl;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao_Impl;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The unchecked and deprecation warnings are suppressed for the whole class because it works with
 * raw callback lists and Room helper APIs in ways that would otherwise flag those warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field caches the single instance built by its accessor below. The fields are volatile
  // so the unlocked null check in an accessor sees a fully constructed DAO once another thread has
  // published it. A field stays null until its accessor is first called.
  private volatile SettingDao _settingDao;

  private volatile PairedPcDao _pairedPcDao;

  private volatile DebugLogDao _debugLogDao;

  private volatile SecurityKeyLicenseDao _securityKeyLicenseDao;

  private volatile SecurityKeyWorkspaceDao _securityKeyWorkspaceDao;

  private volatile SecurityKeyConfigDao _securityKeyConfigDao;

  private volatile Fido2AccountDao _fido2AccountDao;

  private volatile Fido2CredentialDao _fido2CredentialDao;

  private volatile Fido2RpDao _fido2RpDao;

  private volatile Fido2UserDao _fido2UserDao;

  private volatile SecurityKeyDao _securityKeyDao;

  private volatile ActivityLogDao _activityLogDao;

  private volatile ClientPinDao _clientPinDao;

  // Room calls this once while building the database. It wraps the schema delegate in a
  // RoomOpenHelper callback and asks the configured factory for the SQLite helper that actually
  // opens the file.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's constructor argument is the schema version for this database. The
    // RoomOpenHelper compares it with the file's stored version to choose between creating the
    // schema, migrating it or opening it as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(37) {
      // Runs only when the database file is new. Every statement uses IF NOT EXISTS, so repeating
      // it against a partly built file does not fail on objects that already exist. The DDL here
      // must stay identical in meaning to what onValidateSchema expects, or the next validation
      // reports a mismatch.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The single setting column carries a DEFAULT 1 clause, and onValidateSchema expects the
        // default text "1" for it. Changing either one alone breaks validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_vibration` INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `paired_pc` (`id` TEXT NOT NULL, `pc_name` TEXT NOT NULL, `os_name` TEXT NOT NULL, `os_version` TEXT NOT NULL, `smartphone_name` TEXT, `smartphone_last_activity_time` TEXT, `client_app_version` TEXT NOT NULL, `ip` TEXT, `location` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `debug_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `tag` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `security_key_license` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `expiry_date` TEXT, `type` INTEGER NOT NULL)");
        // A credential row depends on three parents, and deleting any of them cascades to it. The
        // three parents are the relying party via rp_id, the user via the composite (user_id,
        // user_name) pair matching fido2_user's two-column primary key, and the owning security
        // key. fido2_rp and fido2_user are created after this table. That works because SQLite
        // checks referenced tables when rows are changed, not when the table is created.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fido2_credential` (`id` TEXT NOT NULL, `storage_location` INTEGER NOT NULL, `credential_type` INTEGER NOT NULL, `key_alias` TEXT NOT NULL, `cred_random` TEXT, `last_used` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `rp_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `security_key_id` TEXT NOT NULL, `has_remote_private_key` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`rp_id`) REFERENCES `fido2_rp`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`user_id`, `user_name`) REFERENCES `fido2_user`(`id`, `name`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`security_key_id`) REFERENCES `security_key`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The next three indexes cover the child columns of each foreign key. With them, the
        // lookups SQLite performs for cascading deletes and the queries by relying party, user or
        // security key do not need a full table scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fido2_credential_rp_id` ON `fido2_credential` (`rp_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fido2_credential_user_id_user_name` ON `fido2_credential` (`user_id`, `user_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fido2_credential_security_key_id` ON `fido2_credential` (`security_key_id`)");
        // This forms a cycle with fido2_credential: a relying party names one of its credentials
        // as the default. Deleting that credential sets default_credential_id to NULL instead of
        // deleting the relying party. Deleting the relying party in turn cascades to all of its
        // credentials.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fido2_rp` (`id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `default_credential_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`default_credential_id`) REFERENCES `fido2_credential`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // The id column is already the primary key. This unique index is still listed in
        // onValidateSchema by name, so removing it here alone would make validation fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_fido2_rp_id` ON `fido2_rp` (`id`)");
        // Because the index is unique, a credential can be the default for at most one relying
        // party. SQLite treats NULLs as distinct in a unique index, so any number of relying
        // parties may have no default.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_fido2_rp_default_credential_id` ON `fido2_rp` (`default_credential_id`)");
        // Users are keyed by the (id, name) pair, so the same id with two different names gives
        // two separate rows. fido2_credential's composite foreign key depends on this key shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fido2_user` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT, `icon` TEXT, PRIMARY KEY(`id`, `name`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_fido2_user_id_name` ON `fido2_user` (`id`, `name`)");
        // A security key belongs to one workspace, one config and one license, and deleting any of
        // those parents deletes the key. That delete then cascades further to the key's
        // credentials, activity-log rows and PIN row. So removing a license or config row can wipe
        // everything stored under the key that used it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `security_key` (`id` TEXT NOT NULL, `token` TEXT NOT NULL, `email` TEXT NOT NULL, `first_name` TEXT, `last_name` TEXT, `status` INTEGER NOT NULL, `workspace_id` TEXT NOT NULL, `config_id` INTEGER NOT NULL, `license_id` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `crypto_counter` INTEGER NOT NULL, `should_upgrade_license` INTEGER NOT NULL, `registration_date` TEXT, `last_modified_at` INTEGER NOT NULL, `used_at` INTEGER NOT NULL, `server_side_public_key` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`workspace_id`) REFERENCES `security_key_workspace`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`config_id`) REFERENCES `security_key_config`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`license_id`) REFERENCES `security_key_license`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The workspace index is not unique, so many keys may share a workspace.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_security_key_workspace_id` ON `security_key` (`workspace_id`)");
        // The config and license indexes are unique, so a config row and a license row can each
        // belong to at most one security key.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_security_key_config_id` ON `security_key` (`config_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_security_key_license_id` ON `security_key` (`license_id`)");
        // Only security_key_id is a foreign key here. credential_id, rp_id and user_id are plain
        // copies, so log rows outlive the credential, relying party or user they describe. They
        // are removed only when their security key is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `activity_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `credential_id` TEXT NOT NULL, `action_type` INTEGER NOT NULL, `rp_id` TEXT NOT NULL, `rp_name` TEXT, `user_id` TEXT NOT NULL, `user_name` TEXT, `user_display_name` TEXT, `should_show_log` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `security_key_id` TEXT NOT NULL, FOREIGN KEY(`security_key_id`) REFERENCES `security_key`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_log_security_key_id` ON `activity_log` (`security_key_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `security_key_workspace` (`id` TEXT NOT NULL, `workspace_id` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `icon` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `security_key_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `skin` INTEGER NOT NULL, `verification_type` INTEGER NOT NULL, `storage_location` INTEGER NOT NULL, `is_proximity_needed` INTEGER NOT NULL, `offline_access_expire_time` INTEGER NOT NULL, `offline_access_max_attempt` INTEGER NOT NULL, `offline_access_usage_counter` INTEGER NOT NULL)");
        // The id column is both the primary key and the foreign key to security_key. This gives at
        // most one PIN row per key, and the row is dropped with its key. The pin and pin_token
        // columns are nullable BLOBs, so a row can exist before either value is stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `client_pin` (`id` TEXT NOT NULL, `pin` BLOB, `pin_token` BLOB, `remaining_retries` INTEGER NOT NULL, `consecutive_mismatches` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `security_key`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room keeps its schema fingerprint in this one-row table.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row in the table. The stored hash is
        // the same string passed as the identity hash when the RoomOpenHelper is built, which is
        // how later opens recognise the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'badf90a630235b581147124f61ac96ad')");
      }

      // RoomOpenHelper calls this when it falls back to destroying the data instead of migrating
      // it. It drops every table except room_master_table and then tells registered callbacks that
      // data was discarded. The helper recreates the tables afterwards.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `setting`");
        db.execSQL("DROP TABLE IF EXISTS `paired_pc`");
        db.execSQL("DROP TABLE IF EXISTS `debug_log`");
        db.execSQL("DROP TABLE IF EXISTS `security_key_license`");
        db.execSQL("DROP TABLE IF EXISTS `fido2_credential`");
        db.execSQL("DROP TABLE IF EXISTS `fido2_rp`");
        db.execSQL("DROP TABLE IF EXISTS `fido2_user`");
        db.execSQL("DROP TABLE IF EXISTS `security_key`");
        db.execSQL("DROP TABLE IF EXISTS `activity_log`");
        db.execSQL("DROP TABLE IF EXISTS `security_key_workspace`");
        db.execSQL("DROP TABLE IF EXISTS `security_key_config`");
        db.execSQL("DROP TABLE IF EXISTS `client_pin`");
        // mCallbacks holds the callbacks registered on the database builder. It is null when none
        // were added, so each notify loop checks for null first.
        if (mCallbacks != null) {
          // The loop indexes the list and caches its size instead of using an iterator, which
          // avoids allocating one on each pass. The same form is used in onCreate and onOpen.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file. Its only job is to forward the event to the
      // builder's callbacks, so they see a freshly built, still empty schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is stored first, so the database object holds a live connection before the
        // tracker and the callbacks run.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // This prepares change tracking on this connection. Observers of the tables listed in
        // createInvalidationTracker are notified only after this setup.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before migrations run, Room's utility removes any full-text-search sync triggers, so the
      // migrations do not run into them. No FTS tables are declared in this schema.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to run after migrations. Schema checking happens separately in
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Called by RoomOpenHelper to confirm that the file matches this schema. For each table it
      // builds the expected TableInfo, reads the actual one from SQLite with TableInfo.read and
      // compares them with equals. The first mismatch returns a failed result at once, so later
      // tables are not checked. Room turns a failed result into an exception that stops the open.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each map is sized to its table's column count, so here 2 entries fit without rehashing.
        final HashMap<String, TableInfo.Column> _columnsSetting = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are the name, the declared type, the not-null flag, the position in
        // the primary key (0 for non-key columns, 1 and up for key members) and the default value
        // text. For setting, id is key position 1 and has no default.
        _columnsSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the literal text "1", matching DEFAULT 1 in the CREATE
        // statement. A column with no DEFAULT clause is given null here.
        _columnsSetting.put("connection_vibration", new TableInfo.Column("connection_vibration", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the live table must have none. An extra index
        // added by hand to the file would therefore fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetting = new TableInfo("setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        // TableInfo.read reads the live definition from SQLite's table, foreign-key and index
        // metadata for this table name.
        final TableInfo _existingSetting = TableInfo.read(db, "setting");
        // equals compares the name, the columns, the foreign keys and the indices. When both sides
        // carry indices they are compared too, so a renamed index counts as a mismatch.
        if (!_infoSetting.equals(_existingSetting)) {
          // The message names the table and the entity class it maps to, then prints the Expected
          // and Found structures, so a developer can diff the two by eye.
          return new RoomOpenHelper.ValidationResult(false, "setting(com.melrario.authenticator.data.source.local.entity.SettingEntity).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
        // paired_pc has nine columns keyed by a text id. Five are required and four (smartphone
        // name, last activity time, ip and location) may be null.
        final HashMap<String, TableInfo.Column> _columnsPairedPc = new HashMap<String, TableInfo.Column>(9);
        _columnsPairedPc.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("pc_name", new TableInfo.Column("pc_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("os_name", new TableInfo.Column("os_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("smartphone_name", new TableInfo.Column("smartphone_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("smartphone_last_activity_time", new TableInfo.Column("smartphone_last_activity_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("client_app_version", new TableInfo.Column("client_app_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairedPc.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPairedPc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPairedPc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPairedPc = new TableInfo("paired_pc", _columnsPairedPc, _foreignKeysPairedPc, _indicesPairedPc);
        final TableInfo _existingPairedPc = TableInfo.read(db, "paired_pc");
        if (!_infoPairedPc.equals(_existingPairedPc)) {
          return new RoomOpenHelper.ValidationResult(false, "paired_pc(com.melrario.authenticator.data.source.local.entity.PairedPcEntity).\n"
                  + " Expected:\n" + _infoPairedPc + "\n"
                  + " Found:\n" + _existingPairedPc);
        }
        // debug_log uses an auto-incremented integer key. Its tag is stored as an integer.
        final HashMap<String, TableInfo.Column> _columnsDebugLog = new HashMap<String, TableInfo.Column>(4);
        _columnsDebugLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDebugLog.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDebugLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDebugLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDebugLog = new TableInfo("debug_log", _columnsDebugLog, _foreignKeysDebugLog, _indicesDebugLog);
        final TableInfo _existingDebugLog = TableInfo.read(db, "debug_log");
        if (!_infoDebugLog.equals(_existingDebugLog)) {
          return new RoomOpenHelper.ValidationResult(false, "debug_log(com.melrario.authenticator.data.source.local.entity.DebugLogEntity).\n"
                  + " Expected:\n" + _infoDebugLog + "\n"
                  + " Found:\n" + _existingDebugLog);
        }
        // A license's expiry_date is the only nullable column. It is stored as text, not as an
        // integer timestamp.
        final HashMap<String, TableInfo.Column> _columnsSecurityKeyLicense = new HashMap<String, TableInfo.Column>(4);
        _columnsSecurityKeyLicense.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyLicense.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyLicense.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyLicense.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityKeyLicense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecurityKeyLicense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecurityKeyLicense = new TableInfo("security_key_license", _columnsSecurityKeyLicense, _foreignKeysSecurityKeyLicense, _indicesSecurityKeyLicense);
        final TableInfo _existingSecurityKeyLicense = TableInfo.read(db, "security_key_license");
        if (!_infoSecurityKeyLicense.equals(_existingSecurityKeyLicense)) {
          return new RoomOpenHelper.ValidationResult(false, "security_key_license(com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity).\n"
                  + " Expected:\n" + _infoSecurityKeyLicense + "\n"
                  + " Found:\n" + _existingSecurityKeyLicense);
        }
        // fido2_credential has twelve columns. last_used and created_at are integers, and
        // cred_random is the only nullable column besides none of the keys.
        final HashMap<String, TableInfo.Column> _columnsFido2Credential = new HashMap<String, TableInfo.Column>(12);
        _columnsFido2Credential.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("storage_location", new TableInfo.Column("storage_location", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("credential_type", new TableInfo.Column("credential_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("key_alias", new TableInfo.Column("key_alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("cred_random", new TableInfo.Column("cred_random", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("last_used", new TableInfo.Column("last_used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("rp_id", new TableInfo.Column("rp_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("security_key_id", new TableInfo.Column("security_key_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Credential.put("has_remote_private_key", new TableInfo.Column("has_remote_private_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. The two column lists pair up by
        // position.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFido2Credential = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysFido2Credential.add(new TableInfo.ForeignKey("fido2_rp", "CASCADE", "NO ACTION", Arrays.asList("rp_id"), Arrays.asList("id")));
        // The composite key pairs user_id with id and user_name with name. Swapping the order in
        // either list would no longer match the live constraint.
        _foreignKeysFido2Credential.add(new TableInfo.ForeignKey("fido2_user", "CASCADE", "NO ACTION", Arrays.asList("user_id", "user_name"), Arrays.asList("id", "name")));
        _foreignKeysFido2Credential.add(new TableInfo.ForeignKey("security_key", "CASCADE", "NO ACTION", Arrays.asList("security_key_id"), Arrays.asList("id")));
        // The Index arguments are the name, the unique flag, the columns and one sort order per
        // column. All three credential indexes are non-unique and ascending.
        final HashSet<TableInfo.Index> _indicesFido2Credential = new HashSet<TableInfo.Index>(3);
        _indicesFido2Credential.add(new TableInfo.Index("index_fido2_credential_rp_id", false, Arrays.asList("rp_id"), Arrays.asList("ASC")));
        _indicesFido2Credential.add(new TableInfo.Index("index_fido2_credential_user_id_user_name", false, Arrays.asList("user_id", "user_name"), Arrays.asList("ASC", "ASC")));
        _indicesFido2Credential.add(new TableInfo.Index("index_fido2_credential_security_key_id", false, Arrays.asList("security_key_id"), Arrays.asList("ASC")));
        final TableInfo _infoFido2Credential = new TableInfo("fido2_credential", _columnsFido2Credential, _foreignKeysFido2Credential, _indicesFido2Credential);
        final TableInfo _existingFido2Credential = TableInfo.read(db, "fido2_credential");
        if (!_infoFido2Credential.equals(_existingFido2Credential)) {
          return new RoomOpenHelper.ValidationResult(false, "fido2_credential(com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity).\n"
                  + " Expected:\n" + _infoFido2Credential + "\n"
                  + " Found:\n" + _existingFido2Credential);
        }
        // fido2_rp's name, icon and default credential are all optional; only id is required.
        final HashMap<String, TableInfo.Column> _columnsFido2Rp = new HashMap<String, TableInfo.Column>(4);
        _columnsFido2Rp.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Rp.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Rp.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2Rp.put("default_credential_id", new TableInfo.Column("default_credential_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFido2Rp = new HashSet<TableInfo.ForeignKey>(1);
        // SET NULL here, against CASCADE everywhere else, is what stops deleting a credential from
        // also deleting its relying party.
        _foreignKeysFido2Rp.add(new TableInfo.ForeignKey("fido2_credential", "SET NULL", "NO ACTION", Arrays.asList("default_credential_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFido2Rp = new HashSet<TableInfo.Index>(2);
        // Both fido2_rp indexes are expected to be unique, matching the UNIQUE INDEX statements in
        // createAllTables.
        _indicesFido2Rp.add(new TableInfo.Index("index_fido2_rp_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesFido2Rp.add(new TableInfo.Index("index_fido2_rp_default_credential_id", true, Arrays.asList("default_credential_id"), Arrays.asList("ASC")));
        final TableInfo _infoFido2Rp = new TableInfo("fido2_rp", _columnsFido2Rp, _foreignKeysFido2Rp, _indicesFido2Rp);
        final TableInfo _existingFido2Rp = TableInfo.read(db, "fido2_rp");
        if (!_infoFido2Rp.equals(_existingFido2Rp)) {
          return new RoomOpenHelper.ValidationResult(false, "fido2_rp(com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity).\n"
                  + " Expected:\n" + _infoFido2Rp + "\n"
                  + " Found:\n" + _existingFido2Rp);
        }
        // fido2_user has four columns, and only display_name and icon may be null.
        final HashMap<String, TableInfo.Column> _columnsFido2User = new HashMap<String, TableInfo.Column>(4);
        _columnsFido2User.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2 makes name the second member of the composite primary key after id. This
        // order matches PRIMARY KEY(`id`, `name`) in the DDL.
        _columnsFido2User.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2User.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFido2User.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFido2User = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFido2User = new HashSet<TableInfo.Index>(1);
        // The unique (id, name) index has the same columns as the primary key. It is still checked
        // by name, so it must exist in the file.
        _indicesFido2User.add(new TableInfo.Index("index_fido2_user_id_name", true, Arrays.asList("id", "name"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFido2User = new TableInfo("fido2_user", _columnsFido2User, _foreignKeysFido2User, _indicesFido2User);
        final TableInfo _existingFido2User = TableInfo.read(db, "fido2_user");
        if (!_infoFido2User.equals(_existingFido2User)) {
          return new RoomOpenHelper.ValidationResult(false, "fido2_user(com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity).\n"
                  + " Expected:\n" + _infoFido2User + "\n"
                  + " Found:\n" + _existingFido2User);
        }
        // security_key has sixteen columns. Seven of them (token, email, status, workspace,
        // config, license and the counters and flags) are required along with the id, and the rest
        // may be null.
        final HashMap<String, TableInfo.Column> _columnsSecurityKey = new HashMap<String, TableInfo.Column>(16);
        _columnsSecurityKey.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("workspace_id", new TableInfo.Column("workspace_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("config_id", new TableInfo.Column("config_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("license_id", new TableInfo.Column("license_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("crypto_counter", new TableInfo.Column("crypto_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("should_upgrade_license", new TableInfo.Column("should_upgrade_license", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("registration_date", new TableInfo.Column("registration_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("used_at", new TableInfo.Column("used_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKey.put("server_side_public_key", new TableInfo.Column("server_side_public_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // All three of security_key's foreign keys use CASCADE on delete and NO ACTION on update,
        // matching the CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityKey = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysSecurityKey.add(new TableInfo.ForeignKey("security_key_workspace", "CASCADE", "NO ACTION", Arrays.asList("workspace_id"), Arrays.asList("id")));
        _foreignKeysSecurityKey.add(new TableInfo.ForeignKey("security_key_config", "CASCADE", "NO ACTION", Arrays.asList("config_id"), Arrays.asList("id")));
        _foreignKeysSecurityKey.add(new TableInfo.ForeignKey("security_key_license", "CASCADE", "NO ACTION", Arrays.asList("license_id"), Arrays.asList("id")));
        // Of the three indices, only the workspace one is non-unique. This matches the rule that
        // config and license rows are not shared between keys.
        final HashSet<TableInfo.Index> _indicesSecurityKey = new HashSet<TableInfo.Index>(3);
        _indicesSecurityKey.add(new TableInfo.Index("index_security_key_workspace_id", false, Arrays.asList("workspace_id"), Arrays.asList("ASC")));
        _indicesSecurityKey.add(new TableInfo.Index("index_security_key_config_id", true, Arrays.asList("config_id"), Arrays.asList("ASC")));
        _indicesSecurityKey.add(new TableInfo.Index("index_security_key_license_id", true, Arrays.asList("license_id"), Arrays.asList("ASC")));
        final TableInfo _infoSecurityKey = new TableInfo("security_key", _columnsSecurityKey, _foreignKeysSecurityKey, _indicesSecurityKey);
        final TableInfo _existingSecurityKey = TableInfo.read(db, "security_key");
        if (!_infoSecurityKey.equals(_existingSecurityKey)) {
          return new RoomOpenHelper.ValidationResult(false, "security_key(com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity).\n"
                  + " Expected:\n" + _infoSecurityKey + "\n"
                  + " Found:\n" + _existingSecurityKey);
        }
        // activity_log has eleven columns. rp_name, user_name and user_display_name are nullable
        // copies taken when the entry is written.
        final HashMap<String, TableInfo.Column> _columnsActivityLog = new HashMap<String, TableInfo.Column>(11);
        _columnsActivityLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("credential_id", new TableInfo.Column("credential_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("rp_id", new TableInfo.Column("rp_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("rp_name", new TableInfo.Column("rp_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("user_display_name", new TableInfo.Column("user_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("should_show_log", new TableInfo.Column("should_show_log", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLog.put("security_key_id", new TableInfo.Column("security_key_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only relation checked for activity_log is the one to security_key. This confirms
        // that log rows are not tied to the credential or relying-party tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityLog = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysActivityLog.add(new TableInfo.ForeignKey("security_key", "CASCADE", "NO ACTION", Arrays.asList("security_key_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesActivityLog = new HashSet<TableInfo.Index>(1);
        _indicesActivityLog.add(new TableInfo.Index("index_activity_log_security_key_id", false, Arrays.asList("security_key_id"), Arrays.asList("ASC")));
        final TableInfo _infoActivityLog = new TableInfo("activity_log", _columnsActivityLog, _foreignKeysActivityLog, _indicesActivityLog);
        final TableInfo _existingActivityLog = TableInfo.read(db, "activity_log");
        if (!_infoActivityLog.equals(_existingActivityLog)) {
          return new RoomOpenHelper.ValidationResult(false, "activity_log(com.melrario.authenticator.data.source.local.entity.ActivityLogEntity).\n"
                  + " Expected:\n" + _infoActivityLog + "\n"
                  + " Found:\n" + _existingActivityLog);
        }
        // In security_key_workspace, only id and type are required. Its own workspace_id column is
        // nullable and separate from the primary key.
        final HashMap<String, TableInfo.Column> _columnsSecurityKeyWorkspace = new HashMap<String, TableInfo.Column>(5);
        _columnsSecurityKeyWorkspace.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyWorkspace.put("workspace_id", new TableInfo.Column("workspace_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyWorkspace.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyWorkspace.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyWorkspace.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityKeyWorkspace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecurityKeyWorkspace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecurityKeyWorkspace = new TableInfo("security_key_workspace", _columnsSecurityKeyWorkspace, _foreignKeysSecurityKeyWorkspace, _indicesSecurityKeyWorkspace);
        final TableInfo _existingSecurityKeyWorkspace = TableInfo.read(db, "security_key_workspace");
        if (!_infoSecurityKeyWorkspace.equals(_existingSecurityKeyWorkspace)) {
          return new RoomOpenHelper.ValidationResult(false, "security_key_workspace(com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity).\n"
                  + " Expected:\n" + _infoSecurityKeyWorkspace + "\n"
                  + " Found:\n" + _existingSecurityKeyWorkspace);
        }
        // security_key_config has nine columns, all required, and eight of them beyond the name
        // are integers. Its auto-incremented id is what security_key.config_id points to.
        final HashMap<String, TableInfo.Column> _columnsSecurityKeyConfig = new HashMap<String, TableInfo.Column>(9);
        _columnsSecurityKeyConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("skin", new TableInfo.Column("skin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("verification_type", new TableInfo.Column("verification_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("storage_location", new TableInfo.Column("storage_location", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("is_proximity_needed", new TableInfo.Column("is_proximity_needed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("offline_access_expire_time", new TableInfo.Column("offline_access_expire_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("offline_access_max_attempt", new TableInfo.Column("offline_access_max_attempt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecurityKeyConfig.put("offline_access_usage_counter", new TableInfo.Column("offline_access_usage_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityKeyConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecurityKeyConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecurityKeyConfig = new TableInfo("security_key_config", _columnsSecurityKeyConfig, _foreignKeysSecurityKeyConfig, _indicesSecurityKeyConfig);
        final TableInfo _existingSecurityKeyConfig = TableInfo.read(db, "security_key_config");
        if (!_infoSecurityKeyConfig.equals(_existingSecurityKeyConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "security_key_config(com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity).\n"
                  + " Expected:\n" + _infoSecurityKeyConfig + "\n"
                  + " Found:\n" + _existingSecurityKeyConfig);
        }
        // client_pin's two BLOB columns may be null. The retry and mismatch counters are required
        // integers.
        final HashMap<String, TableInfo.Column> _columnsClientPin = new HashMap<String, TableInfo.Column>(5);
        _columnsClientPin.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientPin.put("pin", new TableInfo.Column("pin", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientPin.put("pin_token", new TableInfo.Column("pin_token", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientPin.put("remaining_retries", new TableInfo.Column("remaining_retries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientPin.put("consecutive_mismatches", new TableInfo.Column("consecutive_mismatches", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientPin = new HashSet<TableInfo.ForeignKey>(1);
        // The local and referenced column lists are both just id, which expresses the one-to-one
        // link to security_key.
        _foreignKeysClientPin.add(new TableInfo.ForeignKey("security_key", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesClientPin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientPin = new TableInfo("client_pin", _columnsClientPin, _foreignKeysClientPin, _indicesClientPin);
        final TableInfo _existingClientPin = TableInfo.read(db, "client_pin");
        if (!_infoClientPin.equals(_existingClientPin)) {
          return new RoomOpenHelper.ValidationResult(false, "client_pin(com.melrario.authenticator.data.source.local.entity.ClientPinEntity).\n"
                  + " Expected:\n" + _infoClientPin + "\n"
                  + " Found:\n" + _existingClientPin);
        }
        // Reached only when all twelve tables matched. The null message signals no error.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "badf90a630235b581147124f61ac96ad", "a932378764c0ac0a8254fe94eec4a585");
    // The configuration takes the context and file name from Room's builder and plugs in the
    // callback above. In SQLite open helpers a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper is created through the factory from the builder's configuration, so the SQLite
    // implementation underneath can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly the tables listed here. A table added to the schema but not to
  // this list would never notify observers of its changes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text shadow tables and no views for
    // the tracker to resolve to their base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "setting","paired_pc","debug_log","security_key_license","fido2_credential","fido2_rp","fido2_user","security_key","activity_log","security_key_workspace","security_key_config","client_pin");
  }

  // Deletes every row from every table but keeps the schema and the identity row in
  // room_master_table.
  @Override
  public void clearAllTables() {
    // The call throws if it is made on the main thread, unless the builder allowed main-thread
    // queries. Clearing twelve tables followed by a VACUUM can take long enough to block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Everything runs in one transaction, so on any failure endTransaction rolls back and no
      // table is left half-cleared.
      super.beginTransaction();
      // Deferring the constraint checks to commit time lets the deletes run in any order. Rows
      // that briefly point at an already emptied parent do not abort the run, because by commit
      // time every table is empty. The cascading delete actions still fire as each parent table is
      // emptied.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `setting`");
      _db.execSQL("DELETE FROM `paired_pc`");
      _db.execSQL("DELETE FROM `debug_log`");
      _db.execSQL("DELETE FROM `security_key_license`");
      _db.execSQL("DELETE FROM `fido2_credential`");
      _db.execSQL("DELETE FROM `fido2_rp`");
      _db.execSQL("DELETE FROM `fido2_user`");
      _db.execSQL("DELETE FROM `security_key`");
      _db.execSQL("DELETE FROM `activity_log`");
      _db.execSQL("DELETE FROM `security_key_workspace`");
      _db.execSQL("DELETE FROM `security_key_config`");
      _db.execSQL("DELETE FROM `client_pin`");
      // This is reached only if every DELETE succeeded. Otherwise the exception skips it and
      // endTransaction discards the changes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the logged changes back into the main database file before it
      // is compacted. The returned cursor is closed at once because only the side effect matters.
      // This step and the VACUUM run in the finally block, so they also follow a failed clear.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection. VACUUM rebuilds the file to give back the pages freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation needs. Room uses this
  // map to check that every required converter was supplied when the database was built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PairedPcDao.class, PairedPcDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DebugLogDao.class, DebugLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecurityKeyLicenseDao.class, SecurityKeyLicenseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecurityKeyWorkspaceDao.class, SecurityKeyWorkspaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecurityKeyConfigDao.class, SecurityKeyConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Fido2AccountDao.class, Fido2AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Fido2CredentialDao.class, Fido2CredentialDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Fido2RpDao.class, Fido2RpDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Fido2UserDao.class, Fido2UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecurityKeyDao.class, SecurityKeyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActivityLogDao.class, ActivityLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientPinDao.class, ClientPinDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, so an empty set is returned.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // This contributes no automatic migrations; the list is empty regardless of the specs passed in.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Returns the one SettingDao for this database, building it on the first call. It uses
  // double-checked locking: an unlocked read of the volatile field serves every call after the
  // first, and only the first callers take the lock.
  @Override
  public SettingDao settingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      // The lock is this database object, which every DAO accessor shares. First calls to
      // different accessors from different threads therefore briefly wait on one another.
      synchronized(this) {
        // The field is checked again under the lock. Two threads can both see null outside it, and
        // without this second check each would build its own DAO and one would overwrite the
        // other's.
        if(_settingDao == null) {
          // The DAO is given this database, so its queries run on the connection and transactions
          // managed here.
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }

  // Follows the same lazy, locked pattern as settingDao, so one PairedPcDao_Impl exists per
  // database instance.
  @Override
  public PairedPcDao pairedPcDao() {
    if (_pairedPcDao != null) {
      return _pairedPcDao;
    } else {
      synchronized(this) {
        if(_pairedPcDao == null) {
          _pairedPcDao = new PairedPcDao_Impl(this);
        }
        return _pairedPcDao;
      }
    }
  }

  @Override
  public DebugLogDao debugLogDao() {
    if (_debugLogDao != null) {
      return _debugLogDao;
    } else {
      synchronized(this) {
        if(_debugLogDao == null) {
          _debugLogDao = new DebugLogDao_Impl(this);
        }
        return _debugLogDao;
      }
    }
  }

  @Override
  public SecurityKeyLicenseDao securityKeyLicenseDao() {
    if (_securityKeyLicenseDao != null) {
      return _securityKeyLicenseDao;
    } else {
      synchronized(this) {
        if(_securityKeyLicenseDao == null) {
          _securityKeyLicenseDao = new SecurityKeyLicenseDao_Impl(this);
        }
        return _securityKeyLicenseDao;
      }
    }
  }

  @Override
  public SecurityKeyWorkspaceDao securityKeyWorkspaceDao() {
    if (_securityKeyWorkspaceDao != null) {
      return _securityKeyWorkspaceDao;
    } else {
      synchronized(this) {
        if(_securityKeyWorkspaceDao == null) {
          _securityKeyWorkspaceDao = new SecurityKeyWorkspaceDao_Impl(this);
        }
        return _securityKeyWorkspaceDao;
      }
    }
  }

  @Override
  public SecurityKeyConfigDao securityKeyConfigDao() {
    if (_securityKeyConfigDao != null) {
      return _securityKeyConfigDao;
    } else {
      synchronized(this) {
        if(_securityKeyConfigDao == null) {
          _securityKeyConfigDao = new SecurityKeyConfigDao_Impl(this);
        }
        return _securityKeyConfigDao;
      }
    }
  }

  // Fido2AccountDao has its own lazily built instance. No table in this schema shares its account
  // name, and its converters are listed in getRequiredTypeConverters like every other DAO's.
  @Override
  public Fido2AccountDao fido2AccountDao() {
    if (_fido2AccountDao != null) {
      return _fido2AccountDao;
    } else {
      synchronized(this) {
        if(_fido2AccountDao == null) {
          _fido2AccountDao = new Fido2AccountDao_Impl(this);
        }
        return _fido2AccountDao;
      }
    }
  }

  @Override
  public Fido2CredentialDao fido2CredentialDao() {
    if (_fido2CredentialDao != null) {
      return _fido2CredentialDao;
    } else {
      synchronized(this) {
        if(_fido2CredentialDao == null) {
          _fido2CredentialDao = new Fido2CredentialDao_Impl(this);
        }
        return _fido2CredentialDao;
      }
    }
  }

  @Override
  public Fido2RpDao fido2RpDao() {
    if (_fido2RpDao != null) {
      return _fido2RpDao;
    } else {
      synchronized(this) {
        if(_fido2RpDao == null) {
          _fido2RpDao = new Fido2RpDao_Impl(this);
        }
        return _fido2RpDao;
      }
    }
  }

  @Override
  public Fido2UserDao fido2UserDao() {
    if (_fido2UserDao != null) {
      return _fido2UserDao;
    } else {
      synchronized(this) {
        if(_fido2UserDao == null) {
          _fido2UserDao = new Fido2UserDao_Impl(this);
        }
        return _fido2UserDao;
      }
    }
  }

  @Override
  public SecurityKeyDao securityKeyDao() {
    if (_securityKeyDao != null) {
      return _securityKeyDao;
    } else {
      synchronized(this) {
        if(_securityKeyDao == null) {
          _securityKeyDao = new SecurityKeyDao_Impl(this);
        }
        return _securityKeyDao;
      }
    }
  }

  @Override
  public ActivityLogDao activityLogDao() {
    if (_activityLogDao != null) {
      return _activityLogDao;
    } else {
      synchronized(this) {
        if(_activityLogDao == null) {
          _activityLogDao = new ActivityLogDao_Impl(this);
        }
        return _activityLogDao;
      }
    }
  }

  // The last accessor follows the same pattern. Any DAO interface added later needs its own
  // volatile field, an accessor of this shape and an entry in getRequiredTypeConverters.
  @Override
  public ClientPinDao clientPinDao() {
    if (_clientPinDao != null) {
      return _clientPinDao;
    } else {
      synchronized(this) {
        if(_clientPinDao == null) {
          _clientPinDao = new ClientPinDao_Impl(this);
        }
        return _clientPinDao;
      }
    }
  }
}
