/*
 * Plays the desktop browser in hybrid-transport runs against the phone code. It is used in order:
 * qrCode builds the QR text from the static key and qrSecret, awaitAdvert and openAdvert read the
 * phone's BLE advert, and connect opens the relay WebSocket. Then handshake runs the Noise
 * exchange and stores the traffic keys, and send and receive encrypt and decrypt tunnel messages
 * with them. The WebSocket listener runs on an OkHttp thread and hands binary frames to the test
 * thread through the frames queue. Every wait goes through waitFor, which keeps the Robolectric
 * main looper running so the phone side can make progress.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import static org.junit.Assert.assertArrayEquals;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.cryptography.BouncyCastleUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.noise.protocol.SymmetricState;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.TrafficKeys;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop browser of a hybrid (caBLE) session, for the runs: it makes the "FIDO:/" QR code,
 * reads the phone's BLE advert, joins the tunnel on the relay, runs its half of the Noise handshake
 * and then exchanges encrypted tunnel messages.
 */
final class CableBrowser {

    private static final BouncyCastleUtils BC = BouncyCastleUtils.INSTANCE;
    private static final CryptoUtils CRYPTO = CryptoUtils.INSTANCE;
    /**
     * The 16-bit UUID fff9 expanded into the Bluetooth base UUID; adverts are recognised only by
     * service data under this key.
     */
    private static final ParcelUuid FIDO_CABLE = new ParcelUuid(UUID.fromString("0000fff9-0000-1000-8000-00805f9b34fb"));

    final KeyPair staticKey;
    /**
     * Random per browser; it goes into the QR map under key 1 and is the input of tunnelId.
     */
    final byte[] qrSecret = CRYPTO.generateRandomNonce(16);
    /**
     * Filled by the listener on the socket thread and drained by next on the test thread, so a
     * thread-safe queue is needed.
     */
    final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    /**
     * Released on either a close or a failure, so a test waiting for the socket to end does not
     * hang on errors.
     */
    final CountDownLatch closed = new CountDownLatch(1);
    private WebSocket socket;
    private TrafficKeys keys;
    /** The relay's routing id, when this browser opened the tunnel (/cable/new). */
    volatile String routingId;
    /**
     * Set only when handshake completes and is null before that.
     */
    byte[] handshakeHash;
    /**
     * Counters used as the AEAD nonce for each direction. Each starts at 0 and rises by one per
     * message, so messages must be processed in the same order the phone uses.
     */
    private int sent;
    private int received;

    CableBrowser() throws Exception {
        // P-256 key; its public half goes compressed into the QR map and uncompressed into the KN
        // handshake prologue.
        staticKey = BC.generateECDHKey("prime256v1");
    }

    /** The QR code's text: "FIDO:/" and the CBOR map as 17 digits per 7 bytes. */
    String qrCode(boolean stateAssisted) throws Exception {
        // Map keys 0 to 5 hold the compressed public key, qrSecret, the number 2, the current time
        // in Unix seconds, the state-assisted flag and the text "ga".
        Map map = new Map();
        map.put(new UnsignedInteger(0), new ByteString(BC.savePublicKey(staticKey.getPublic(), true)));
        map.put(new UnsignedInteger(1), new ByteString(qrSecret));
        map.put(new UnsignedInteger(2), new UnsignedInteger(2));
        map.put(new UnsignedInteger(3), new UnsignedInteger(System.currentTimeMillis() / 1000));
        map.put(new UnsignedInteger(4), stateAssisted ? SimpleValue.TRUE : SimpleValue.FALSE);
        map.put(new UnsignedInteger(5), new UnicodeString("ga"));
        byte[] data = encode(map);
        // Digit width for a last block of n bytes. For example, 3 bytes reach at most 16777215,
        // which is 8 digits, while a full 7-byte block reaches at most 2^56 - 1, which is 17
        // digits.
        int[] partialDigits = {0, 3, 5, 8, 10, 13, 15};
        StringBuilder digits = new StringBuilder("FIDO:/");
        for (int i = 0; i < data.length; i += 7) {
            int n = Math.min(7, data.length - i);
            long value = 0;
            // Reads the block from its last byte down, so the first byte ends up lowest (little
            // endian). For example, bytes 01 02 give 0x0201 = 513, written as "00513".
            for (int j = n - 1; j >= 0; j--) {
                value = (value << 8) | (data[i + j] & 0xFF);
            }
            // Zero padding to a fixed width lets the reader split the digits back into blocks;
            // Locale.ROOT keeps the digits ASCII whatever the default locale is.
            digits.append(String.format(java.util.Locale.ROOT, "%0" + (n == 7 ? 17 : partialDigits[n]) + "d", value));
        }
        return digits.toString();
    }

    byte[] tunnelId() {
        // Derived from qrSecret alone, with no salt.
        return KeyDerivationUtils.INSTANCE.createDerivedKey(qrSecret, null, DerivationType.TUNNEL_ID);
    }

    /** How many adverts the phone has started. */
    static int advertCount() {
        BluetoothLeAdvertiser advertiser = advertiser();
        // Returns 0 when the adapter has no LE advertiser yet.
        return advertiser == null ? 0 : shadowOf(advertiser).getAdvertisementRequestCount();
    }

    /**
     * Waits (running the main looper) for a caBLE advert after the first {@code seen} ones and
     * returns its service data.
     */
    static byte[] awaitAdvert(int seen) throws InterruptedException {
        // A one-element array lets the lambda hand back the advert it found.
        AdvertiseData[] last = new AdvertiseData[1];
        waitFor(() -> {
            // Skipping the first seen requests makes the wait target a new advert rather than one
            // already checked.
            if (advertCount() <= seen) return false;
            last[0] = shadowOf(advertiser()).getLastAdvertisingData();
            return last[0] != null && last[0].getServiceData().containsKey(FIDO_CABLE);
        });
        return last[0].getServiceData().get(FIDO_CABLE);
    }

    private static BluetoothLeAdvertiser advertiser() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter().getBluetoothLeAdvertiser();
    }

    /** The advert's plain 16 bytes; its 4-byte tag must match the EID key. */
    static byte[] openAdvert(byte[] serviceData, byte[] secret, byte[] salt) throws Exception {
        // The 64-byte derived key is split here: bytes 0 to 31 are the AES key and bytes 32 to 63
        // the HMAC key.
        byte[] eidKey = KeyDerivationUtils.INSTANCE.createDerivedKey(secret, salt, DerivationType.EID_KEY);
        // The service data is laid out as 16 bytes of ciphertext followed by a 4-byte truncated
        // HMAC at bytes 16 to 20.
        byte[] ciphertext = Arrays.copyOfRange(serviceData, 0, 16);
        byte[] tag = CRYPTO.hmac(ciphertext, Arrays.copyOfRange(eidKey, 32, 64));
        assertArrayEquals("advert tag", Arrays.copyOfRange(tag, 0, 4), Arrays.copyOfRange(serviceData, 16, 20));
        // With one 16-byte block and an all-zero IV, CBC decryption reduces to a single AES block
        // decryption.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(eidKey, 0, 32), "AES"),
                new IvParameterSpec(new byte[16]));
        return cipher.doFinal(ciphertext);
    }

    void connect(String url) {
        // The relay expects the "fido.cable" subprotocol header.
        Request request = new Request.Builder().url(url).addHeader("Sec-WebSocket-Protocol", "fido.cable").build();
        socket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Called on the OkHttp thread; routingId is volatile so the test thread sees the
                // value.
                routingId = response.header("X-Cable-Routing-Id");
            }

            @Override
            public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                // Only binary frames are queued, because only this onMessage overload is
                // overridden.
                frames.add(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close so the closing handshake completes, then releases the
                // latch.
                webSocket.close(code, reason);
                closed.countDown();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed.countDown();
            }
        });
    }

    void close() {
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, "Browser done");
    }

    /**
     * Runs the initiator's half of Noise KNpsk0 (QR: the phone knows this browser's static key)
     * or NKpsk0 (a paired browser knows the phone's static key), checking the phone's tag.
     */
    void handshake(byte[] psk, byte[] phoneStaticKey) throws Exception {
        // No known phone key means a QR session (KN); otherwise the browser is paired and uses NK.
        boolean kn = phoneStaticKey == null;
        SymmetricState noise = new SymmetricState(kn ? "Noise_KNpsk0_P256_AESGCM_SHA256"
                : "Noise_NKpsk0_P256_AESGCM_SHA256", "AESGCM", "SHA256");
        KeyPair ephemeral = BC.generateECDHKey("prime256v1");
        byte[] e = uncompressed(ephemeral);
        // The first hashed byte marks the pattern, 1 for KN and 0 for NK; the phone must hash the
        // same byte or the tags will differ.
        noise.mixHash(new byte[]{(byte) (kn ? 1 : 0)}, 0, 1);
        // The pre-known static key is always 65 bytes uncompressed: this browser's key for KN, the
        // phone's for NK.
        noise.mixHash(kn ? uncompressed(staticKey) : phoneStaticKey, 0, 65);
        // psk0 means the PSK is mixed in before any message token.
        noise.mixKeyAndHash(psk);
        noise.mixHash(e, 0, 65);
        // In psk patterns the ephemeral key is also mixed into the chaining key, not only into the
        // hash.
        noise.mixKey(e, 0, 65);
        if (!kn) {
            // Bytes 1 to 33 and 33 to 65 are X and Y, skipping the 04 prefix of the uncompressed
            // point.
            byte[] es = CRYPTO.generateSharedSecretKey(ephemeral.getPrivate(),
                    Arrays.copyOfRange(phoneStaticKey, 1, 33), Arrays.copyOfRange(phoneStaticKey, 33, 65));
            noise.mixKey(es, 0, es.length);
        }
        // Encrypts nothing under the current key with nonce 0, bound to the handshake hash, so the
        // output is just the tag the phone recomputes.
        byte[] ciphertext = CRYPTO.encryptAead(noise.getHandshakeHash(), new byte[0], noise.getSymmetricKey(), 0);
        noise.mixHash(ciphertext, 0, ciphertext.length);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(e);
        message.write(ciphertext);
        // The first message is the 65-byte ephemeral key followed by that tag.
        socket.send(okio.ByteString.of(message.toByteArray()));

        // The phone's reply has the same shape: a 65-byte ephemeral key, then its tag.
        byte[] response = next();
        byte[] peer = Arrays.copyOfRange(response, 0, 65);
        byte[] x = Arrays.copyOfRange(peer, 1, 33);
        byte[] y = Arrays.copyOfRange(peer, 33, 65);
        noise.mixHash(peer, 0, 65);
        noise.mixKey(peer, 0, 65);
        byte[] ee = CRYPTO.generateSharedSecretKey(ephemeral.getPrivate(), x, y);
        noise.mixKey(ee, 0, ee.length);
        if (kn) {
            // KN only: this browser's static private key with the phone's ephemeral key gives the
            // se secret.
            byte[] se = CRYPTO.generateSharedSecretKey(staticKey.getPrivate(), x, y);
            noise.mixKey(se, 0, se.length);
        }
        byte[] expected = CRYPTO.encryptAead(noise.getHandshakeHash(), new byte[0], noise.getSymmetricKey(), 0);
        // A different tag means the two transcripts or keys differ, for example a wrong PSK or a
        // wrong prologue byte.
        assertArrayEquals("handshake tag", expected, Arrays.copyOfRange(response, 65, response.length));
        noise.mixHash(expected, 0, expected.length);
        handshakeHash = noise.getHandshakeHash();
        // The hash and keys are only set after the tag matched; send and receive need them.
        keys = noise.getTrafficKeys();
    }

    /** Sends one tunnel message (already carrying its type flag). */
    void send(byte[] message) throws Exception {
        // The first split key (getReadKey) carries browser-to-phone messages; the post-increment
        // makes the first nonce 0.
        socket.send(okio.ByteString.of(CRYPTO.encryptAead(message, CRYPTO.buildAESKey(keys.getReadKey()), sent++)));
    }

    /** The next tunnel message from the phone, its padding taken off. */
    byte[] receive() throws Exception {
        byte[] padded = CRYPTO.decryptAead(next(), CRYPTO.buildAESKey(keys.getWriteKey()), received++);
        // The last byte counts the padding bytes before it. A 32-byte plaintext ending in 29 keeps
        // 32 - 29 - 1 = 2 bytes.
        return Arrays.copyOfRange(padded, 0, padded.length - padded[padded.length - 1] - 1);
    }

    private byte[] next() throws InterruptedException {
        byte[][] frame = new byte[1][];
        // Polling inside waitFor keeps the main looper running while waiting, and fails after the
        // waitFor limit if no frame arrives.
        waitFor(() -> (frame[0] = frames.poll()) != null);
        return frame[0];
    }

    static Map decodeMap(byte[] cbor, int offset) throws Exception {
        // The offset skips leading bytes such as a message-type flag; only the first decoded item
        // is returned, cast to Map.
        return (Map) CborDecoder.decode(Arrays.copyOfRange(cbor, offset, cbor.length)).get(0);
    }

    static byte[] encode(Map map) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CborEncoder(out).encode(new CborBuilder().add(map).build());
        return out.toByteArray();
    }

    private static byte[] uncompressed(KeyPair keyPair) {
        // Uncompressed point form: 04, then 32-byte X, then 32-byte Y.
        byte[] out = new byte[65];
        out[0] = 4;
        System.arraycopy(BC.getXCoordOfECPublicKey(keyPair), 0, out, 1, 32);
        System.arraycopy(BC.getYCoordOfECPublicKey(keyPair), 0, out, 33, 32);
        return out;
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 400) {
                throw new AssertionError("condition not met in time");
            }
            // Each round advances the Robolectric main looper's clock by 50 ms and runs the due
            // tasks, then sleeps 50 ms so socket threads can progress; 400 rounds give the 20 s
            // limit.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

}
