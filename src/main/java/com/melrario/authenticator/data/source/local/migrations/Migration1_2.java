package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Rebuilds the setting table, since SQLite's ALTER TABLE cannot change an existing column's
 * defaults or constraints.
 */
public class Migration1_2 extends Migration {

    public Migration1_2() {
        this(1, 2);
    }

    public Migration1_2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * user_verification_disregarding is copied into user_verification. login_gesture has no
     * default, so a null value in the old table makes the INSERT fail.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        //tmp ye alıyoruz mevcut tabloyu
        database.execSQL("ALTER TABLE setting RENAME TO tmp_setting");
        //yeniden tabloyu default değerler ile oluşturalım
        database.execSQL("CREATE TABLE setting(id INTEGER PRIMARY KEY NOT NULL DEFAULT 1, service_uuid TEXT NOT NULL, " +
                "user_verification INTEGER NOT NULL DEFAULT 0, login_gesture INTEGER NOT NULL, connection_vibration INTEGER NOT NULL DEFAULT 0)");
        //tmp den alıp yeniden kayıt ekleyelim
        //tmp teki id değerleri olduğundan null olmasa da olur zaten default değer var
        database.execSQL("INSERT INTO setting(id, service_uuid, user_verification, login_gesture, connection_vibration) " +
                "SELECT id, service_uuid, user_verification_disregarding, login_gesture, connection_vibration FROM tmp_setting");
        //tmp yi silelim
        database.execSQL("DROP TABLE tmp_setting");
    }
}
