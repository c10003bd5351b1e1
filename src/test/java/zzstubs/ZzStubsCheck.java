package zzstubs;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzStubsCheck {
    @Test
    public void sqlcipher() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File f = ctx.getDatabasePath("x.db");
        f.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase plain = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(f, null);
        plain.execSQL("CREATE TABLE IF NOT EXISTS `t` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `v` TEXT)");
        plain.execSQL("CREATE INDEX IF NOT EXISTS `i` ON `t` (`v`)");
        plain.execSQL("INSERT INTO t(v) VALUES ('a'),('b')");
        plain.setVersion(5);
        plain.close();
        SQLiteDatabase d = SQLiteDatabase.openDatabase(f.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, d.getVersion());
        d.close();
        byte[] key = SQLiteDatabase.getBytes("secret".toCharArray());
        File nf = new File(f.getParent(), "newdb");
        nf.createNewFile();
        SQLiteDatabase e = SQLiteDatabase.openDatabase(nf.getAbsolutePath(), key, null, SQLiteDatabase.OPEN_READWRITE, null, null);
        e.rawExecSQL("ATTACH DATABASE '" + f.getAbsolutePath() + "' AS originaldb KEY ''");
        e.rawExecSQL("SELECT sqlcipher_export('main', 'originaldb')");
        e.rawExecSQL("DETACH DATABASE originaldb");
        e.setVersion(5);
        e.close();
        f.delete();
        assertTrue(nf.renameTo(f));
        try {
            SQLiteDatabase.openDatabase(f.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READONLY).getVersion();
            fail();
        } catch (Exception expected) {
        }
        SupportSQLiteOpenHelper h = new SupportFactory(key).create(SupportSQLiteOpenHelper.Configuration.builder(ctx).name("x.db")
                .callback(new SupportSQLiteOpenHelper.Callback(5) {
                    public void onCreate(SupportSQLiteDatabase db) { fail(); }
                    public void onUpgrade(SupportSQLiteDatabase db, int a, int b) { fail(); }
                }).build());
        try (Cursor c = h.getWritableDatabase().query("SELECT v FROM t ORDER BY id")) {
            assertEquals(2, c.getCount());
        }
        h.getWritableDatabase().execSQL("INSERT INTO t(v) VALUES ('c')");
        try (Cursor c = h.getWritableDatabase().query("SELECT seq FROM sqlite_sequence")) {
            c.moveToFirst(); assertEquals(3, c.getInt(0));
        }
        h.close();
        try {
            new SupportFactory(SQLiteDatabase.getBytes("other".toCharArray())).create(SupportSQLiteOpenHelper.Configuration.builder(ctx).name("x.db")
                .callback(new SupportSQLiteOpenHelper.Callback(5) {
                    public void onCreate(SupportSQLiteDatabase db) { }
                    public void onUpgrade(SupportSQLiteDatabase db, int a, int b) { }
                }).build()).getWritableDatabase();
            fail();
        } catch (Exception expected) {
        }
        // decrypt
        nf.createNewFile();
        SQLiteDatabase en = SQLiteDatabase.openDatabase(f.getAbsolutePath(), key, null, SQLiteDatabase.OPEN_READWRITE, null, null);
        en.rawExecSQL("ATTACH DATABASE '" + nf.getAbsolutePath() + "' AS decrypteddb KEY ''");
        en.rawExecSQL("SELECT sqlcipher_export('decrypteddb')");
        en.rawExecSQL("DETACH DATABASE decrypteddb");
        en.close();
        android.database.sqlite.SQLiteDatabase p2 = android.database.sqlite.SQLiteDatabase.openDatabase(nf.getAbsolutePath(), null, 0);
        try (Cursor c = p2.rawQuery("SELECT count(*) FROM t", null)) { c.moveToFirst(); assertEquals(3, c.getInt(0)); }
        try (Cursor c = p2.rawQuery("SELECT count(*) FROM sqlite_master WHERE name='i'", null)) { c.moveToFirst(); assertEquals(1, c.getInt(0)); }
        p2.close();
    }

    @Test
    public void keystore() throws Exception {
        stubs.keystore.AndroidKeyStoreProvider.install();
        Context ctx = RuntimeEnvironment.getApplication();
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        g.initialize(new android.security.keystore.KeyGenParameterSpec.Builder("k1",
                android.security.keystore.KeyProperties.PURPOSE_SIGN | android.security.keystore.KeyProperties.PURPOSE_VERIFY)
                .setDigests("SHA-256").build());
        java.security.KeyPair kp = g.generateKeyPair();
        assertEquals(91, kp.getPublic().getEncoded().length);
        java.security.KeyStore ks = java.security.KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        assertTrue(ks.containsAlias("k1"));
        java.security.KeyStore.Entry e = ks.getEntry("k1", null);
        assertTrue(e instanceof java.security.KeyStore.PrivateKeyEntry);
        java.security.Signature s = java.security.Signature.getInstance("SHA256withECDSA");
        s.initSign(((java.security.KeyStore.PrivateKeyEntry) e).getPrivateKey());
        s.update(new byte[]{1,2,3});
        byte[] sig = s.sign();
        s.initVerify(ks.getCertificate("k1"));
        s.update(new byte[]{1,2,3});
        assertTrue(s.verify(sig));
        ((java.security.cert.X509Certificate) ks.getCertificate("k1")).verify(kp.getPublic());
        // new keystore instance sees it
        java.security.KeyStore ks2 = java.security.KeyStore.getInstance("AndroidKeyStore");
        ks2.load(null);
        assertEquals(1, java.util.Collections.list(ks2.aliases()).size());
        java.security.KeyFactory.getInstance("EC", "AndroidKeyStore").generatePublic(new java.security.spec.X509EncodedKeySpec(kp.getPublic().getEncoded()));
        // cert + key import like PFXUtils
        ks.setCertificateEntry("att", ks.getCertificate("k1"));
        assertTrue(ks.isCertificateEntry("att"));
        ks.setEntry("att", new java.security.KeyStore.PrivateKeyEntry(((java.security.KeyStore.PrivateKeyEntry) e).getPrivateKey(),
                new java.security.cert.Certificate[]{ks.getCertificate("k1")}),
                new android.security.keystore.KeyProtection.Builder(android.security.keystore.KeyProperties.PURPOSE_SIGN).setDigests("SHA-256").build());
        assertTrue(ks.isKeyEntry("att"));
        ks.deleteEntry("k1");
        assertFalse(ks2.containsAlias("k1"));
        // MasterKey + EncryptedSharedPreferences
        androidx.security.crypto.MasterKey mk = new androidx.security.crypto.MasterKey.Builder(ctx, "secure_preferences")
                .setKeyScheme(androidx.security.crypto.MasterKey.KeyScheme.AES256_GCM).build();
        assertTrue(mk.isKeyStoreBacked());
        android.content.SharedPreferences sp = androidx.security.crypto.EncryptedSharedPreferences.create(ctx, "sp", mk,
                androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        sp.edit().putString("a", "b").commit();
        android.content.SharedPreferences sp2 = androidx.security.crypto.EncryptedSharedPreferences.create(ctx, "sp", mk,
                androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        assertEquals("b", sp2.getString("a", null));
        String raw = ctx.getSharedPreferences("sp", 0).getAll().toString();
        assertFalse(raw, raw.contains("=b"));
        assertTrue(ks2.containsAlias("secure_preferences"));
    }

    @Test
    public void persian() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tehran"));
        android.icu.util.Calendar ref = new android.icu.util.PersianCalendar(android.icu.util.TimeZone.getTimeZone("Asia/Tehran"));
        long t = java.time.LocalDate.of(1980, 1, 1).atStartOfDay(java.time.ZoneId.of("Asia/Tehran")).toInstant().toEpochMilli();
        int bad = 0;
        for (int i = 0; i < 365 * 70; i++) {
            long ms = t + i * 86400000L + 12 * 3600000L;
            saman.zamani.persiandate.PersianDate d = new saman.zamani.persiandate.PersianDate(ms);
            ref.setTimeInMillis(ms);
            if (d.getShYear() != ref.get(android.icu.util.Calendar.YEAR) || d.getShMonth() != ref.get(android.icu.util.Calendar.MONTH) + 1
                    || d.getShDay() != ref.get(android.icu.util.Calendar.DAY_OF_MONTH)) {
                if (bad++ < 5) System.out.println("MISMATCH " + java.time.Instant.ofEpochMilli(ms) + " " + d.getShYear() + "-" + d.getShMonth() + "-" + d.getShDay()
                    + " icu " + ref.get(android.icu.util.Calendar.YEAR) + "-" + (ref.get(android.icu.util.Calendar.MONTH) + 1) + "-" + ref.get(android.icu.util.Calendar.DAY_OF_MONTH));
            }
        }
        System.out.println("PERSIAN mismatches " + bad);
        long nowruz = java.time.ZonedDateTime.of(2024, 3, 20, 9, 5, 0, 0, java.time.ZoneId.of("Asia/Tehran")).toInstant().toEpochMilli();
        String f = saman.zamani.persiandate.PersianDateFormat.format(new saman.zamani.persiandate.PersianDate(nowruz), "Y-m-d H:i",
                saman.zamani.persiandate.PersianDateFormat.PersianDateNumberCharacter.FARSI);
        System.out.println("PERSIAN " + f);
        assertEquals("\u06F1\u06F4\u06F0\u06F3-\u06F0\u06F1-\u06F0\u06F1 \u06F0\u06F9:\u06F0\u06F5", f);
    }

    @Test
    public void scanner() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("FIDO:/1234", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        com.budiyev.android.codescanner.CodeScanner cs = new com.budiyev.android.codescanner.CodeScanner(ctx, new com.budiyev.android.codescanner.CodeScannerView(ctx));
        final String[] got = new String[1];
        final Throwable[] err = new Throwable[1];
        cs.setDecodeCallback(r -> got[0] = r.getText());
        cs.setErrorCallback(t -> err[0] = t);
        cs.startPreview();
        assertNotNull(err[0]);
        err[0] = null;
        org.robolectric.Shadows.shadowOf((android.app.Application) ctx).grantPermissions(android.Manifest.permission.CAMERA);
        cs.startPreview();
        assertNull(err[0]);
        stubs.camera.StandInCamera.show(b);
        assertEquals("FIDO:/1234", got[0]);
        assertFalse(cs.isPreviewActive());
        stubs.camera.StandInCamera.show(null);
        cs.releaseResources();
    }
}
