package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_24_25 extends Migration {
    public Migration_24_25() {
        super(24, 25);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // No default is given, so existing tokens read null; Migration_27_28 turns a null counter
        // into 0.
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN crypto_counter INTEGER");
    }
}
