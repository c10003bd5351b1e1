package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_25_26 extends Migration {
    public Migration_25_26() {
        super(25, 26);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The default credential of each rp. SQLite accepts a REFERENCES clause on an added column
        // only with a NULL default, so every existing rp starts with no default.
        database.execSQL("ALTER TABLE fido2_rp ADD COLUMN default_credential_id TEXT DEFAULT NULL REFERENCES fido2_credential(id) ON DELETE SET NULL");
        // Unique, so one credential is the default of at most one rp.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_fido2_rp_default_credential_id ON fido2_rp(default_credential_id)");
    }
}
