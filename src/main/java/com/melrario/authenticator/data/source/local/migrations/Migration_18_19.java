/*
 * Room migration from version 18 to 19 that adds a non-null client_pin integer, default 0, to
 * setting.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_18_19 extends Migration {
    public Migration_18_19() {
        super(18, 19);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        //for clientpin
        try {
            database.execSQL("ALTER TABLE setting ADD COLUMN client_pin INTEGER NOT NULL DEFAULT 0");
        } catch (Exception e) {
            // If the ALTER fails, for example because client_pin already exists, the error is only
            // printed and the migration still completes.
            e.printStackTrace();
        }
    }
}
