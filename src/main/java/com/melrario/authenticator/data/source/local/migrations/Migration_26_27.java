/*
 * Room migration from version 26 to 27 that adds three text columns to multiple_workspace_token:
 * plan_name, registration_date and license_expiry_date.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_26_27 extends Migration {

    public Migration_26_27() {
        super(26, 27);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The three columns are nullable and have no default, so rows already present read NULL in
        // each.
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN plan_name TEXT");
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN registration_date TEXT");
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN license_expiry_date TEXT");
    }
}
