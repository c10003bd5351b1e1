/*
 * Room migration from version 17 to 18. It rebuilds paired_pc_table with new columns and defaults
 * by copying old rows through a temporary table, then adds two nullable status columns to
 * multiple_workspace_token.
 */
package com.melrario.authenticator.data.source.local.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_17_18 extends Migration {

    public Migration_17_18() {
        super(17, 18);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        //önce eskinin yedeğini alıyoruz, sonra defaultlar ile yeniden oluşturup kayıtları ekliyoruz
        database.execSQL("ALTER TABLE paired_pc_table RENAME TO paired_pc_table_tmp");

        database.execSQL("CREATE TABLE paired_pc_table(id TEXT PRIMARY KEY NOT NULL, os_id TEXT DEFAULT '', os_name TEXT NOT NULL DEFAULT '', os_version TEXT NOT NULL DEFAULT '', client_app_version TEXT NOT NULL DEFAULT '', pc_name TEXT NOT NULL DEFAULT '', ip TEXT, location TEXT, smartphone_id TEXT, smartphone_name TEXT, smartphone_activity_time TEXT)");

        // Only five old columns are copied. os_id takes its '' default, and ip, location and the
        // smartphone columns stay NULL in every copied row.
        database.execSQL("INSERT INTO paired_pc_table(id, os_name, os_version, client_app_version, pc_name) " +
                "SELECT id, os_name, os_version, client_app_version, pc_name FROM paired_pc_table_tmp");

        //tmp yi sileceğiz
        database.execSQL("DROP TABLE paired_pc_table_tmp");

        // Both columns are nullable with a NULL default, so existing tokens read NULL.
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN status_text TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE multiple_workspace_token ADD COLUMN status_color TEXT DEFAULT NULL");
    }
}
