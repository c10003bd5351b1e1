/*
 * Part of the Android Keystore stand-in (see AndroidKeyStoreProvider): the KeyStore of type
 * "AndroidKeyStore". Entries (private keys with their certificate chain, AES secret keys, trusted
 * certificates) are shared by every instance and kept in one file under the app's files dir.
 */
package stubs.keystore;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unlike the platform, keys come back as ordinary software keys rebuilt from the bytes stored for
 * them. Passwords and protection parameters are ignored, so no purposes or authorizations are kept
 * or enforced for any entry.
 */
public final class StandInKeyStore extends KeyStoreSpi {

    private static final int PRIVATE = 1;
    private static final int SECRET = 2;
    private static final int CERTIFICATE = 3;

    private static final Object LOCK = new Object();
    /** Used when there is no app to keep a file for. */
    private static final Map<String, Entry> memory = new LinkedHashMap<>();

    /** One stored entry: its kind, key algorithm and encoding, certificates (DER), creation time. */
    private static final class Entry {
        int kind;
        String algorithm = "";
        byte[] key = new byte[0];
        List<byte[]> certificates = new ArrayList<>();
        long created;
    }

    // ---- store used by the generators --------------------------------------------------------

    static void putPrivateKey(String alias, PrivateKey key, Certificate[] chain) {
        Entry e = new Entry();
        e.kind = PRIVATE;
        e.algorithm = key.getAlgorithm();
        // The private key's PKCS#8 encoding is stored as it is; the platform never hands a
        // keystore key's material to the app.
        e.key = key.getEncoded();
        for (Certificate c : chain) {
            try {
                e.certificates.add(c.getEncoded());
            } catch (CertificateException ex) {
                throw new ProviderException(ex);
            }
        }
        put(alias, e);
    }

    static void putSecretKey(String alias, SecretKey key) {
        Entry e = new Entry();
        e.kind = SECRET;
        e.algorithm = key.getAlgorithm();
        e.key = key.getEncoded();
        put(alias, e);
    }

    private static void put(String alias, Entry e) {
        e.created = System.currentTimeMillis();
        synchronized (LOCK) {
            Map<String, Entry> all = read();
            all.put(alias, e);
            write(all);
        }
    }

    @Nullable
    private static Entry get(String alias) {
        synchronized (LOCK) {
            return alias == null ? null : read().get(alias);
        }
    }

    private static Map<String, Entry> read() {
        File file = AndroidKeyStoreProvider.storeFile();
        if (file == null) {
            return new LinkedHashMap<>(memory);
        }
        Map<String, Entry> all = new LinkedHashMap<>();
        if (!file.exists()) {
            return all;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String alias = in.readUTF();
                Entry e = new Entry();
                e.kind = in.readInt();
                e.algorithm = in.readUTF();
                e.key = readBytes(in);
                int certificates = in.readInt();
                for (int j = 0; j < certificates; j++) {
                    e.certificates.add(readBytes(in));
                }
                e.created = in.readLong();
                all.put(alias, e);
            }
        } catch (IOException ex) {
            throw new ProviderException("stand-in keystore file unreadable", ex);
        }
        return all;
    }

    private static void write(Map<String, Entry> all) {
        File file = AndroidKeyStoreProvider.storeFile();
        if (file == null) {
            memory.clear();
            memory.putAll(all);
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
            out.writeInt(all.size());
            for (Map.Entry<String, Entry> item : all.entrySet()) {
                Entry e = item.getValue();
                out.writeUTF(item.getKey());
                out.writeInt(e.kind);
                out.writeUTF(e.algorithm);
                writeBytes(out, e.key);
                out.writeInt(e.certificates.size());
                for (byte[] c : e.certificates) {
                    writeBytes(out, c);
                }
                out.writeLong(e.created);
            }
        } catch (IOException ex) {
            throw new ProviderException("stand-in keystore file not written", ex);
        }
        if (!temp.renameTo(file)) {
            throw new ProviderException("stand-in keystore file not replaced");
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    // ---- decoding ----------------------------------------------------------------------------

    private static Key key(Entry e) {
        try {
            if (e.kind == PRIVATE) {
                return KeyFactory.getInstance(e.algorithm).generatePrivate(new PKCS8EncodedKeySpec(e.key));
            }
            if (e.kind == SECRET) {
                return new SecretKeySpec(e.key, e.algorithm);
            }
            return null;
        } catch (GeneralSecurityException ex) {
            throw new ProviderException(ex);
        }
    }

    private static Certificate[] chain(Entry e) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate[] chain = new Certificate[e.certificates.size()];
            for (int i = 0; i < chain.length; i++) {
                chain[i] = factory.generateCertificate(new ByteArrayInputStream(e.certificates.get(i)));
            }
            return chain;
        } catch (CertificateException ex) {
            throw new ProviderException(ex);
        }
    }

    // ---- KeyStoreSpi -------------------------------------------------------------------------

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        if (stream != null) {
            throw new IllegalArgumentException("InputStream not supported");
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("Can not serialize AndroidKeyStore to OutputStream");
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        // Each call rebuilds a new software key from the stored bytes, and its getEncoded gives
        // the material. The platform returns a handle to its keystore key, whose getEncoded gives
        // null.
        Entry e = get(alias);
        return e == null ? null : key(e);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Entry e = get(alias);
        return e == null || e.kind != PRIVATE ? null : chain(e);
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Entry e = get(alias);
        if (e == null || e.certificates.isEmpty()) {
            return null;
        }
        return chain(e)[0];
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Entry e = get(alias);
        return e == null ? null : new Date(e.created);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        // The password is ignored. The platform refuses a non-empty password, as its entries
        // cannot be protected with passwords.
        if (key instanceof PrivateKey) {
            if (chain == null || chain.length == 0) {
                throw new KeyStoreException("A private key needs its certificate chain");
            }
            if (key.getEncoded() == null) {
                throw new KeyStoreException("Private key not in an importable form");
            }
            putPrivateKey(alias, (PrivateKey) key, chain);
        } else if (key instanceof SecretKey && key.getEncoded() != null) {
            putSecretKey(alias, (SecretKey) key);
        } else {
            throw new KeyStoreException("Unsupported key: " + key);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Operation not supported because key encoding is unknown");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        Entry old = get(alias);
        if (old != null && old.kind != CERTIFICATE) {
            throw new KeyStoreException("Entry exists and is not a trusted certificate");
        }
        Entry e = new Entry();
        e.kind = CERTIFICATE;
        try {
            e.certificates.add(cert.getEncoded());
        } catch (CertificateException ex) {
            throw new KeyStoreException(ex);
        }
        put(alias, e);
    }

    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam)
            throws KeyStoreException {
        // protParam is ignored, so a KeyProtection's purposes and authorizations are not kept. The
        // platform also refuses a secret key given without protection parameters.
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            KeyStore.PrivateKeyEntry p = (KeyStore.PrivateKeyEntry) entry;
            engineSetKeyEntry(alias, p.getPrivateKey(), null, p.getCertificateChain());
        } else if (entry instanceof KeyStore.SecretKeyEntry) {
            engineSetKeyEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null, null);
        } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
            engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
        } else {
            throw new KeyStoreException("Entry must be a PrivateKeyEntry, SecretKeyEntry or TrustedCertificateEntry");
        }
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam)
            throws UnrecoverableEntryException {
        Entry e = get(alias);
        if (e == null) {
            return null;
        }
        switch (e.kind) {
            case PRIVATE:
                return new KeyStore.PrivateKeyEntry((PrivateKey) key(e), chain(e));
            case SECRET:
                return new KeyStore.SecretKeyEntry((SecretKey) key(e));
            default:
                return new KeyStore.TrustedCertificateEntry(chain(e)[0]);
        }
    }

    @Override
    public void engineDeleteEntry(String alias) {
        synchronized (LOCK) {
            Map<String, Entry> all = read();
            if (all.remove(alias) != null) {
                write(all);
            }
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (LOCK) {
            return Collections.enumeration(new ArrayList<>(read().keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return get(alias) != null;
    }

    @Override
    public int engineSize() {
        synchronized (LOCK) {
            return read().size();
        }
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        Entry e = get(alias);
        return e != null && e.kind != CERTIFICATE;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        Entry e = get(alias);
        return e != null && e.kind == CERTIFICATE;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        if (cert == null) {
            return null;
        }
        byte[] wanted;
        try {
            wanted = cert.getEncoded();
        } catch (CertificateException ex) {
            return null;
        }
        synchronized (LOCK) {
            for (Map.Entry<String, Entry> item : read().entrySet()) {
                List<byte[]> certificates = item.getValue().certificates;
                if (!certificates.isEmpty() && Arrays.equals(certificates.get(0), wanted)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }
}
