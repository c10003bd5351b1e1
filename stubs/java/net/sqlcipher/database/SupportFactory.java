/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SupportFactory, Room's open-helper
 * factory for keyed databases. It delegates to androidx.sqlite's FrameworkSQLiteOpenHelperFactory
 * (plain Android SQLite, nothing encrypted) and keeps the passphrase as a key check: see
 * SQLiteDatabase.checkKey.
 */
package net.sqlcipher.database;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final byte[] passphrase;

    public SupportFactory(byte[] passphrase) {
        // The caller's array is copied and never cleared here. SQLCipher's own factory, built with
        // just a passphrase, zeroes that array once the database has been opened.
        this.passphrase = passphrase == null ? new byte[0] : passphrase.clone();
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Callback delegate = configuration.callback;
        SupportSQLiteOpenHelper.Callback keyed = new SupportSQLiteOpenHelper.Callback(delegate.version) {
            @Override
            public void onConfigure(@NonNull SupportSQLiteDatabase db) {
                checkKey(db);
                delegate.onConfigure(db);
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                delegate.onCreate(db);
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                delegate.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                delegate.onDowngrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                delegate.onOpen(db);
            }

            @Override
            public void onCorruption(@NonNull SupportSQLiteDatabase db) {
                delegate.onCorruption(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration keyedConfiguration =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(keyed)
                        .noBackupDirectory(configuration.useNoBackupDirectory)
                        .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                        .build();
        return new FrameworkSQLiteOpenHelperFactory().create(keyedConfiguration);
    }

    private void checkKey(SupportSQLiteDatabase db) {
        int wanted = SQLiteDatabase.keyId(passphrase);
        int stored = (int) longFor(db, "PRAGMA application_id");
        if (stored == wanted) {
            return;
        }
        boolean empty = stored == 0
                && longFor(db, "PRAGMA user_version") == 0
                && longFor(db, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'") == 0;
        if (empty) {
            if (!db.isReadOnly()) {
                db.execSQL("PRAGMA application_id = " + wanted);
            }
            return;
        }
        throw new SQLiteException("file is not a database");
    }

    private static long longFor(SupportSQLiteDatabase db, String sql) {
        try (Cursor c = db.query(sql)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
