/*
 * Room migration from version 21 to 22 that adds a non-null last_modified_at integer to
 * multiple_workspace_token. Existing rows get 0, since SQLite needs a default to add a NOT NULL
 * column.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_21_22 extends Migration {
    public Migration_21_22() {
        super(21, 22);
    }
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN last_modified_at INTEGER NOT NULL DEFAULT 0");
    }
}
