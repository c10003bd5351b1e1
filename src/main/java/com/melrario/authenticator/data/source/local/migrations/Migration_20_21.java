/*
 * Room migration from version 20 to 21. It adds token_policy_proximity_needed to
 * multiple_workspace_token as a non-null integer, so every existing token starts at its default of
 * 0.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_20_21 extends Migration {
    public Migration_20_21() {
        super(20, 21);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        //for bluetooth var multipletoken a yakın mı
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN token_policy_proximity_needed INTEGER DEFAULT 0 NOT NULL");
    }
}
