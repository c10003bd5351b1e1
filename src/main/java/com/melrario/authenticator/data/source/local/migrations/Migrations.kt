/*
 * Moves a Room database from schema version 27 to 37, one `Migration` object per version step,
 * each running raw SQL on the `SupportSQLiteDatabase` it is handed. The 27→28 step is the large
 * one: it drops three tables, rebuilds others by copying rows into new tables, and splits
 * `multiple_workspace_token` into key, workspace, config and license tables. Later steps mostly
 * add columns or indexes. One step reads rows back through a `Cursor` to seed a new table.
 * `migrations` lists all steps so they can be applied in version order.
 */
package com.melrario.authenticator.data.source.local.migrations

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val Migration_27_28 = object : Migration(27, 28) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rows in these three tables are discarded, not copied.
        database.execSQL("DROP TABLE fido1_credential")
        database.execSQL("DROP TABLE terminal")
        database.execSQL("DROP TABLE trust")
        // Only `connection_vibration` survives the rebuild, and `id` is regenerated by
        // AUTOINCREMENT rather than copied from the old rows.
        database.execSQL("CREATE TABLE setting_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, connection_vibration INTEGER DEFAULT 1 NOT NULL)")
        database.execSQL("INSERT INTO setting_temp(connection_vibration) SELECT connection_vibration FROM setting")
        database.execSQL("DROP TABLE setting")
        database.execSQL("ALTER TABLE setting_temp RENAME TO setting")
        database.execSQL("CREATE TABLE paired_pc (id TEXT PRIMARY KEY NOT NULL, pc_name TEXT NOT NULL, os_name TEXT NOT NULL, os_version TEXT NOT NULL, smartphone_name TEXT, smartphone_last_activity_time TEXT, client_app_version TEXT NOT NULL, ip TEXT, location TEXT)")
        // The copy matches columns by position, so the old `smartphone_activity_time` lands in
        // `smartphone_last_activity_time`; the SELECT order must stay aligned with the CREATE
        // above.
        database.execSQL("INSERT INTO paired_pc SELECT id, pc_name, os_name, os_version, smartphone_name, smartphone_activity_time, client_app_version, ip, location  FROM paired_pc_table")
        database.execSQL("DROP TABLE paired_pc_table")
        database.execSQL("CREATE TABLE debug_log (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date TEXT NOT NULL, tag TEXT NOT NULL, message TEXT NOT NULL)")
        // Old `log_sub_category` becomes `tag`, and `log_date` becomes `date`.
        database.execSQL("INSERT INTO debug_log(date, tag, message) SELECT log_date, log_sub_category, log_message FROM log_table")
        database.execSQL("DROP TABLE log_table")
        database.execSQL("CREATE TABLE activity_log (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, credential_id TEXT NOT NULL, action_type INTEGER NOT NULL, rp_id TEXT NOT NULL, rp_name TEXT, user_id TEXT NOT NULL, user_name TEXT, user_display_name TEXT, created_at INTEGER NOT NULL, security_key_id TEXT NOT NULL, FOREIGN KEY(security_key_id) REFERENCES security_key(id) ON DELETE CASCADE)")
        database.execSQL("CREATE INDEX index_activity_log_security_key_id ON activity_log(security_key_id)")
        // The FROM clause joins with no condition, so each old log row is paired with every row of
        // `multiple_workspace_token`. With one token row, every log gets that token's id as
        // `security_key_id`. This must run before `multiple_workspace_token` is dropped at the end
        // of this method.
        database.execSQL("INSERT INTO activity_log(credential_id, action_type, rp_id, rp_name, user_id, user_name, user_display_name, created_at, security_key_id) SELECT log.credential_id, log.action_type, log.rp_id, log.rp_name, log.user_id, log.user_name, log.user_display_name, log.created_at, sk.id FROM activity_log_table AS log, multiple_workspace_token AS sk")
        database.execSQL("DROP TABLE IF EXISTS activity_log_table")
        database.execSQL("Alter TABLE fido2_user RENAME TO fido2_user_temp")
        // The old `user_id` column becomes `id`, and the primary key is now the pair (`id`,
        // `name`).
        database.execSQL("CREATE TABLE fido2_user (id TEXT NOT NULL, name TEXT NOT NULL, display_name TEXT, icon TEXT, CONSTRAINT pk_fido2_user_id_name PRIMARY KEY(id, name))")
        database.execSQL("CREATE UNIQUE INDEX index_fido2_user_id_name ON fido2_user(id, name)")
        database.execSQL("INSERT INTO fido2_user SELECT user_id, name, display_name, icon FROM fido2_user_temp")
        database.execSQL("DROP TABLE fido2_user_temp")
        database.execSQL("Alter TABLE fido2_credential RENAME TO fido2_credential_temp")
        database.execSQL("CREATE TABLE fido2_credential (id TEXT PRIMARY KEY NOT NULL, storage_location INTEGER NOT NULL, credential_type INTEGER NOT NULL, key_alias TEXT NOT NULL, cred_random TEXT, last_used INTEGER NOT NULL, created_at INTEGER NOT NULL, rp_id TEXT NOT NULL, user_id TEXT NOT NULL, user_name TEXT NOT NULL, security_key_id TEXT NOT NULL, FOREIGN KEY(rp_id) REFERENCES fido2_rp(id) ON DELETE CASCADE, FOREIGN KEY(security_key_id) REFERENCES security_key(id) ON DELETE CASCADE, CONSTRAINT fk_cred_user FOREIGN KEY(user_id, user_name) REFERENCES fido2_user(id, name) ON DELETE CASCADE)")
        database.execSQL("CREATE INDEX index_fido2_credential_rp_id ON fido2_credential(rp_id)")
        database.execSQL("CREATE INDEX index_fido2_credential_user_id_user_name ON fido2_credential(user_id, user_name)")
        database.execSQL("CREATE INDEX index_fido2_credential_security_key_id ON fido2_credential(security_key_id)")
        // `registration_type` 2 keeps storage location 2, while any other value, NULL included,
        // becomes 1. The old `timestamp` fills `last_used`, and the same unconditional join with
        // `multiple_workspace_token` as the activity log copy supplies `security_key_id`.
        database.execSQL("INSERT INTO fido2_credential SELECT cred.id, (CASE WHEN cred.registration_type == 2 THEN 2 ELSE 1 END) AS storage_location, cred.credential_type, cred.key_alias, cred.cred_random, cred.timestamp, cred.created_at, cred.rp_id, cred.user_id, cred.user_name, sk.id FROM fido2_credential_temp AS cred, multiple_workspace_token AS sk")
        database.execSQL("DROP TABLE fido2_credential_temp")
        database.execSQL("CREATE TABLE security_key_config (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, skin INTEGER NOT NULL, verification_type INTEGER NOT NULL, storage_location INTEGER NOT NULL, is_proximity_needed INTEGER NOT NULL)")
        // Uses the same mapping as the credential copy: a credential type of 2 stays 2, and
        // anything else becomes 1.
        database.execSQL("INSERT INTO security_key_config(name, skin, verification_type, storage_location, is_proximity_needed) SELECT key_name, skin, token_policy_token_verification, (CASE WHEN token_policy_credential_type == 2 THEN 2 ELSE 1 END) AS storage_location, token_policy_proximity_needed FROM multiple_workspace_token")
        database.execSQL("CREATE TABLE security_key_workspace (id TEXT PRIMARY KEY NOT NULL, name TEXT, type INTEGER NOT NULL, icon TEXT)")
        database.execSQL("INSERT INTO security_key_workspace SELECT workspace_id, workspace_name, workspace_type, workspace_icon FROM multiple_workspace_token")
        database.execSQL("CREATE TABLE security_key_license (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, expiry_date TEXT, type INTEGER NOT NULL)")
        // A NULL `plan_name` is stored as 'Unknown' because `name` is NOT NULL here.
        database.execSQL("INSERT INTO security_key_license(name, expiry_date, type) SELECT (CASE WHEN plan_name IS NULL THEN 'Unknown' ELSE plan_name END), license_expiry_date, token_policy_credential_type FROM multiple_workspace_token")
        database.execSQL("CREATE TABLE security_key (id TEXT PRIMARY KEY NOT NULL, token TEXT NOT NULL, email TEXT NOT NULL, first_name TEXT, last_name TEXT, status INTEGER NOT NULL, workspace_id TEXT NOT NULL, config_id INTEGER NOT NULL, license_id INTEGER NOT NULL, is_default INTEGER NOT NULL, crypto_counter INTEGER NOT NULL, should_upgrade_license INTEGER NOT NULL, registration_date TEXT, last_modified_at INTEGER NOT NULL, FOREIGN KEY(workspace_id) REFERENCES security_key_workspace(id) ON DELETE CASCADE, FOREIGN KEY(config_id) REFERENCES security_key_config(id) ON DELETE CASCADE, FOREIGN KEY(license_id) REFERENCES security_key_license(id) ON DELETE CASCADE)")
        // These unique indexes allow each workspace, config and license row to belong to at most
        // one security key.
        database.execSQL("CREATE UNIQUE INDEX index_security_key_workspace_id ON security_key(workspace_id)")
        database.execSQL("CREATE UNIQUE INDEX index_security_key_config_id ON security_key(config_id)")
        database.execSQL("CREATE UNIQUE INDEX index_security_key_license_id ON security_key(license_id)")
        // `config_id` and `license_id` are fixed at 1, pointing at the first AUTOINCREMENT rows
        // inserted into the freshly created config and license tables. Under the unique indexes
        // above, this works only while `multiple_workspace_token` holds at most one row. A NULL
        // `crypto_counter` becomes 0, and `should_upgrade_license` starts at 0.
        database.execSQL("INSERT INTO security_key SELECT id, token, token_id, first_name, first_name, status, workspace_id, 1, 1, 1,(CASE WHEN crypto_counter IS NULL THEN 0 ELSE crypto_counter END) AS crypto_counter, 0, registration_date, last_modified_at FROM multiple_workspace_token")
        // The scalar subquery reads the `type` of the first license row. The flag is set only when
        // that type is 0 and at least one credential has an `rp_id` that does not match the LIKE
        // pattern.
        database.execSQL("UPDATE security_key SET should_upgrade_license=1 WHERE (SELECT type FROM security_key_license)=0 AND (SELECT COUNT(*) FROM fido2_credential WHERE rp_id NOT LIKE '%neshane%')>=1")
        // Dropped last because every copy above reads from this table.
        database.execSQL("DROP TABLE multiple_workspace_token")
    }
}

val Migration_28_29 = object : Migration(28, 29) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // `tag` changes from TEXT to INTEGER. The old text values cannot carry over, so every
        // existing row receives the fixed tag 6.
        database.execSQL("CREATE TABLE debug_log_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date TEXT NOT NULL, tag INTEGER NOT NULL, message TEXT NOT NULL)")
        database.execSQL("INSERT INTO debug_log_temp(date, tag, message) SELECT date, 6, message FROM debug_log")
        database.execSQL("DROP TABLE debug_log")
        database.execSQL("ALTER TABLE debug_log_temp RENAME TO debug_log")
    }
}

val Migration_29_30 = object : Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Removes the unique index on `security_key(workspace_id)`, so several keys may share a
        // workspace. The 31→32 step recreates the index under the same name without UNIQUE.
        database.execSQL("DROP INDEX IF EXISTS index_security_key_workspace_id")
    }
}

val Migration_30_31 = object : Migration(30, 31) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing workspace rows get NULL, since the column has no default.
        database.execSQL("ALTER TABLE security_key_workspace ADD COLUMN workspace_id TEXT")
    }
}

val Migration_31_32 = object : Migration(31, 32) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE INDEX index_security_key_workspace_id ON security_key(workspace_id)")
    }
}

val Migration_32_33 = object : Migration(32, 33) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The foreign key cascades, so deleting a security key also deletes its `client_pin` row.
        database.execSQL("CREATE TABLE client_pin (id TEXT PRIMARY KEY NOT NULL, pin BLOB, pin_token BLOB, remaining_retries INTEGER NOT NULL, consecutive_mismatches INTEGER NOT NULL,FOREIGN KEY(id) REFERENCES security_key(id) ON DELETE CASCADE )")

        // All ids are collected, and the cursor is closed, before any insert runs.
        val cursor = database.query("SELECT id FROM security_key")
        val ids = getSecurityKeyIdsFromCursor(cursor)
        // Each existing key gets one PIN row with no PIN or token, 8 remaining retries and 0
        // mismatches. If there are no keys, nothing is inserted.
        ids.forEach { securityKeyId ->
            database.execSQL(
                "INSERT INTO client_pin (id,pin,pin_token,remaining_retries,consecutive_mismatches) VALUES(?, NULL, NULL, 8, 0)",
                arrayOf<Any?>(securityKeyId)
            )
        }
    }

    // Collects the `id` column of every row into a list. If the cursor is empty, `moveToFirst`
    // returns false and the list stays empty. The cursor is always closed before returning.
    private fun getSecurityKeyIdsFromCursor(cursor: Cursor): List<String> {
        val ids = mutableListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                val securityKeyId =
                    cursor.getString(cursor.getColumnIndex("id"))
                ids += securityKeyId
            } while (cursor.moveToNext())
        }
        cursor.close()
        return ids
    }
}

val Migration_33_34 = object : Migration(33, 34) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite requires a non-null default when adding a NOT NULL column, so every existing key
        // gets `used_at` 0.
        database.execSQL("ALTER TABLE security_key ADD COLUMN used_at INT NOT NULL DEFAULT 0")
    }
}

val Migration_34_35 = object : Migration(34, 35) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE fido2_credential ADD COLUMN has_remote_private_key INT NOT NULL DEFAULT 0")
    }
}

val Migration_35_36 = object : Migration(35, 36) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing keys keep NULL here.
        database.execSQL("ALTER TABLE security_key ADD COLUMN server_side_public_key TEXT DEFAULT NULL")

        // All three offline-access counters start at 0 for existing config rows.
        database.execSQL("ALTER TABLE security_key_config ADD COLUMN offline_access_expire_time INT NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE security_key_config ADD COLUMN offline_access_max_attempt INT NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE security_key_config ADD COLUMN offline_access_usage_counter INT NOT NULL DEFAULT 0")
    }
}

val Migration_36_37 = object : Migration(36, 37) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing log rows default to 1, so logs already stored keep showing.
        database.execSQL("ALTER TABLE activity_log ADD COLUMN should_show_log INT NOT NULL DEFAULT 1")
    }
}

/**
 * Because this is a getter, a new array is built on each read. The steps run consecutively from 27
 * to 37, and a database below version 27 has no path here.
 */
val migrations
    get() = arrayOf(
        Migration_27_28,
        Migration_28_29,
        Migration_29_30,
        Migration_30_31,
        Migration_31_32,
        Migration_32_33,
        Migration_33_34,
        Migration_34_35,
        Migration_35_36,
        Migration_36_37
    )
