/*
 * Room migration from schema version 2 to 3. It adds a non-null credential_type column to
 * fido2_credential, then sets it for every existing row from the length of its id.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration2_3 extends Migration {

    public Migration2_3() {
        this(2, 3);
    }

    public Migration2_3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        //previous version is 2
        //fido2_credential table
        database.execSQL("ALTER TABLE fido2_credential ADD COLUMN credential_type INTEGER NOT NULL DEFAULT 0");
        // An id of length 64 gives type 0 and any other length gives type 1. Rows inserted later
        // get 0 from the column default.
        database.execSQL("UPDATE fido2_credential SET credential_type = (CASE WHEN LENGTH(id) == 64 THEN 0 ELSE 1 END)");

    }
}
