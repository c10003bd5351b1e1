package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_22_23 extends Migration {
    public Migration_22_23() {
        super(22, 23);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Activity log rows kept until they are sent. Migration_27_28 copies them into activity_log
        // for every security key.
        database.execSQL("CREATE TABLE IF NOT EXISTS activity_log_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, credential_id TEXT NOT NULL, action_type INTEGER NOT NULL, rp_id TEXT NOT NULL, rp_name TEXT, user_id TEXT NOT NULL, user_name TEXT, user_display_name TEXT, created_at INTEGER NOT NULL)");
    }
}
