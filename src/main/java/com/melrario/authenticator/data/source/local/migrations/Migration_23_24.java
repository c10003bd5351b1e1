/*
 * Room migration from version 23 to 24 that adds a non-null created_at integer to
 * fido2_credential, giving every existing credential the default 0.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_23_24 extends Migration {

    public Migration_23_24() {
        super(23, 24);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE fido2_credential ADD COLUMN created_at INTEGER NOT NULL DEFAULT 0");
    }
}
