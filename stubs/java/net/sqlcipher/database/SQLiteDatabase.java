/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase (not on Maven Central in a
 * form whose native library loads on the JVM). It is a plain wrapper over Android's own SQLite: nothing
 * is encrypted. The passphrase is still honoured as a key check: a file opened with a key carries a
 * key id in its header (PRAGMA application_id), and opening it with another key or with none fails
 * the way SQLCipher fails on a wrong key ("file is not a database"). ATTACH ... KEY and
 * sqlcipher_export() are emulated by copying schema and rows. Only the members the app calls.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Cursor factory hook of the real API; the stand-in takes null only. */
    public interface CursorFactory {
    }

    private static final Pattern ATTACH_KEY = Pattern.compile(
            "(?is)^\\s*(ATTACH\\s+(?:DATABASE\\s+)?'((?:[^']|'')*)'\\s+AS\\s+(\\S+))\\s+KEY\\s+'((?:[^']|'')*)'\\s*;?\\s*$");
    private static final Pattern EXPORT = Pattern.compile(
            "(?is)^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*(?:,\\s*'([^']+)'\\s*)?\\)\\s*;?\\s*$");

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native library here; Android's SQLite needs nothing. */
    public static void loadLibs(Context context) {
    }

    /** The passphrase bytes SQLCipher keys with: the characters in UTF-8. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return openDatabase(path, getBytes(password == null ? new char[0] : password.toCharArray()),
                factory, flags, null, null);
    }

    public static SQLiteDatabase openDatabase(String path, byte[] password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        android.database.sqlite.SQLiteDatabase db = errorHandler == null
                ? android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags)
                : android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags, errorHandler);
        try {
            checkKey(db, "main", password, (flags & OPEN_READONLY) == 0);
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        return new SQLiteDatabase(db);
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }

    /** Runs one statement, with SQLCipher's ATTACH ... KEY and sqlcipher_export() emulated. */
    public void rawExecSQL(String sql) {
        Matcher attach = ATTACH_KEY.matcher(sql);
        if (attach.matches()) {
            db.execSQL(attach.group(1));
            String schema = unquote(attach.group(3));
            String key = attach.group(4).replace("''", "'");
            try {
                checkKey(db, schema, getBytes(key.toCharArray()), true);
            } catch (RuntimeException e) {
                db.execSQL("DETACH DATABASE " + quote(schema));
                throw e;
            }
            return;
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1), export.group(2) == null ? "main" : export.group(2));
            return;
        }
        db.execSQL(sql);
    }

    // ---- key check -----------------------------------------------------------------------------

    /** The id a key leaves in a file's header; 0 means no key (a plain file). */
    static int keyId(byte[] passphrase) {
        if (passphrase == null || passphrase.length == 0) {
            return 0;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update("sqlcipher-stand-in".getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(passphrase);
            int id = ByteBuffer.wrap(hash).getInt();
            return id == 0 ? 1 : id;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fails like SQLCipher on a wrong key; stamps a new empty file with the key's id. */
    static void checkKey(android.database.sqlite.SQLiteDatabase db, String schema, byte[] passphrase,
                         boolean writable) {
        String s = quote(schema);
        int wanted = keyId(passphrase);
        int stored = (int) longFor(db, "PRAGMA " + s + ".application_id");
        if (stored == wanted) {
            return;
        }
        boolean empty = stored == 0
                && longFor(db, "PRAGMA " + s + ".user_version") == 0
                && longFor(db, "SELECT count(*) FROM " + s + ".sqlite_master WHERE name != 'android_metadata'") == 0;
        if (empty) {
            if (writable) {
                db.execSQL("PRAGMA " + s + ".application_id = " + wanted);
            }
            return;
        }
        throw new SQLiteException("file is not a database");
    }

    // ---- sqlcipher_export ----------------------------------------------------------------------

    private void export(String target, String source) {
        String t = quote(target);
        String s = quote(source);
        List<String[]> objects = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT type, name, sql FROM " + s + ".sqlite_master"
                + " WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%'"
                + " ORDER BY CASE type WHEN 'table' THEN 0 WHEN 'index' THEN 1 WHEN 'view' THEN 2 ELSE 3 END", null)) {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        db.beginTransaction();
        try {
            for (String[] o : objects) {
                if (!"table".equals(o[0])) {
                    continue;
                }
                if (exists(t, o[1])) {
                    continue;
                }
                db.execSQL(qualify(o[2], target));
                db.execSQL("INSERT INTO " + t + "." + quote(o[1]) + " SELECT * FROM " + s + "." + quote(o[1]));
            }
            if (exists(s, "sqlite_sequence") && exists(t, "sqlite_sequence")) {
                db.execSQL("DELETE FROM " + t + ".sqlite_sequence");
                db.execSQL("INSERT INTO " + t + ".sqlite_sequence SELECT * FROM " + s + ".sqlite_sequence");
            }
            for (String[] o : objects) {
                if (!"table".equals(o[0]) && !exists(t, o[1])) {
                    db.execSQL(qualify(o[2], target));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private boolean exists(String quotedSchema, String name) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM " + quotedSchema + ".sqlite_master WHERE name = ?",
                new String[]{name})) {
            return c.moveToFirst();
        }
    }

    /** Puts the schema before the object name of a CREATE statement as sqlite_master keeps it. */
    private static String qualify(String createSql, String schema) {
        Matcher m = Pattern.compile(
                "(?is)^(CREATE\\s+(?:UNIQUE\\s+)?(?:VIRTUAL\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)")
                .matcher(createSql);
        if (!m.find()) {
            throw new SQLiteException("sqlcipher_export: cannot copy " + createSql);
        }
        return m.group(1) + quote(schema) + "." + createSql.substring(m.end());
    }

    private static long longFor(android.database.sqlite.SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String unquote(String name) {
        if (name.length() >= 2) {
            char first = name.charAt(0);
            char last = name.charAt(name.length() - 1);
            if ((first == '"' && last == '"') || (first == '`' && last == '`') || (first == '[' && last == ']')) {
                return name.substring(1, name.length() - 1);
            }
        }
        return name;
    }
}
