/*
 * Stand-in for the device's Android Keystore (the "AndroidKeyStore" java.security provider), which
 * Robolectric lacks. A software provider: KeyStore type AndroidKeyStore, KeyPairGenerator EC and RSA
 * and KeyGenerator AES initialised with android.security.keystore.KeyGenParameterSpec (keys made and
 * kept under the spec's alias), KeyFactory EC. Keys are ordinary software keys, kept in a file under
 * the app's files dir (in memory when there is no app). The device installs its provider before the
 * app starts; here the app's start and the test runs call install(). A device's KeyStore "PKCS12" is
 * BouncyCastle's (keys decrypted when the store loads, so getKey takes no password); install() puts
 * that one ahead of the JDK's too.
 */
package stubs.keystore;

import android.app.ActivityThread;
import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.security.Provider;
import java.security.Security;
import java.util.function.Supplier;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";
    private static final String PKCS12 = "AndroidPKCS12";

    @Nullable private static volatile Context context;

    private AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Software stand-in for the Android Keystore");
        service("KeyStore", NAME, StandInKeyStore::new);
        service("KeyPairGenerator", "EC", () -> new StandInKeyGenerators.KeyPair("EC"));
        service("KeyPairGenerator", "RSA", () -> new StandInKeyGenerators.KeyPair("RSA"));
        service("KeyGenerator", "AES", StandInKeyGenerators.Aes::new);
        service("KeyFactory", "EC", () -> new StandInKeyGenerators.Factory("EC"));
    }

    /** Installs the provider (again, replacing one left by an earlier run), for the current app. */
    public static synchronized void install() {
        install(null);
    }

    /** As install(), keeping the keys under this context's files dir. */
    public static synchronized void install(@Nullable Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
        if (Security.getProvider(PKCS12) == null) {
            Security.insertProviderAt(new Pkcs12(), 1);
        }
    }

    /** The platform's KeyStore PKCS12: BouncyCastle's. */
    private static final class Pkcs12 extends Provider {
        Pkcs12() {
            super(PKCS12, "1.0", "BouncyCastle's PKCS12 KeyStore, as a device has it");
            putService(new Service(this, "KeyStore", "PKCS12",
                    org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi.BCPKCS12KeyStore.class.getName(),
                    null, null) {
                @Override
                public Object newInstance(Object constructorParameter) {
                    return new org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi.BCPKCS12KeyStore();
                }
            });
        }
    }

    /** The file the keys are kept in, or null to keep them in memory. */
    @Nullable
    static File storeFile() {
        Context c = context;
        if (c == null) {
            c = ActivityThread.currentApplication();
        }
        if (c == null) {
            return null;
        }
        return new File(c.getFilesDir(), "stand_in_android_keystore");
    }

    private void service(String type, String algorithm, Supplier<Object> spi) {
        putService(new Service(this, type, algorithm, getClass().getName() + "$" + type + "$" + algorithm,
                null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return spi.get();
            }
        });
    }
}
