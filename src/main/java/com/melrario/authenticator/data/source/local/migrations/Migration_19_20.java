package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_19_20 extends Migration {
    public Migration_19_20() {
        super(19, 20);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The hmac-secret random of each credential. It is nullable with no default, so existing
        // credentials read null and get no hmac-secret output.
        database.execSQL("ALTER TABLE fido2_credential ADD COLUMN cred_random TEXT");
    }
}
