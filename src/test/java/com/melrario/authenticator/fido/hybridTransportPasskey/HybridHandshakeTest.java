/*
 * Tests the phone's HybridHandshakeHelper against Desktop, a nested initiator that keeps its own
 * SymmetricState. Desktop.start makes the first message, doKNpsk0 answers it, and Desktop.finish
 * checks the reply's tag. The test then compares the handshake hash and both traffic keys and
 * sends one message each way through Crypter. It also checks how MessageFactory parses a
 * type-flagged hex string. The second test shows that a message under the wrong direction's key
 * fails authentication.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrario.authenticator.cryptography.BouncyCastleUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.noise.protocol.SymmetricState;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.CTAPMessage;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.Message;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageType;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.TrafficKeys;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;

import okio.ByteString;

import org.junit.Test;

/**
 * The phone's side of the caBLE Noise KNpsk0 handshake against a desktop (the initiator) that runs
 * the same transcript, then one tunnel message each way through Crypter.
 */
public class HybridHandshakeTest {

    private static final String CURVE = "prime256v1";
    private static final BouncyCastleUtils BC = BouncyCastleUtils.INSTANCE;
    private static final CryptoUtils CRYPTO = CryptoUtils.INSTANCE;

    /** The desktop: its static key from the QR code, the PSK and its handshake state. */
    private static final class Desktop {
        final KeyPair staticKey;
        final KeyPair ephemeral;
        /**
         * The protocol name sets the initial state, so it must equal the phone's for the hashes to
         * match.
         */
        final SymmetricState noise =
                new SymmetricState("Noise_KNpsk0_P256_AESGCM_SHA256", "AESGCM", "SHA256");
        final byte[] psk;

        Desktop(byte[] qrSecret, byte[] advert) throws Exception {
            staticKey = BC.generateECDHKey(CURVE);
            ephemeral = BC.generateECDHKey(CURVE);
            // The advert acts as the salt, so the PSK changes with every advert even for the same
            // QR secret.
            psk = KeyDerivationUtils.INSTANCE.createDerivedKey(qrSecret, advert, DerivationType.PSK);
        }

        byte[] start() throws Exception {
            byte[] e = uncompressed(ephemeral);
            // Prologue byte 1 marks KN, as in the browser helper.
            noise.mixHash(new byte[]{1}, 0, 1);
            noise.mixHash(uncompressed(staticKey), 0, 65);
            noise.mixKeyAndHash(psk);
            noise.mixHash(e, 0, 65);
            noise.mixKey(e, 0, 65);
            // Only a tag over the current hash, from an empty payload at nonce 0.
            byte[] ciphertext = CRYPTO.encryptAead(noise.getHandshakeHash(), new byte[0], noise.getSymmetricKey(), 0);
            noise.mixHash(ciphertext, 0, ciphertext.length);
            return concat(e, ciphertext);
        }

        /** A transcript that differs from the phone's makes the tags differ. */
        void finish(byte[] response) throws Exception {
            // The reply is the phone's 65-byte ephemeral key followed by its tag.
            byte[] peer = Arrays.copyOfRange(response, 0, 65);
            byte[] ciphertext = Arrays.copyOfRange(response, 65, response.length);
            noise.mixHash(peer, 0, 65);
            noise.mixKey(peer, 0, 65);
            byte[] x = Arrays.copyOfRange(peer, 1, 33);
            byte[] y = Arrays.copyOfRange(peer, 33, 65);
            byte[] ee = CRYPTO.generateSharedSecretKey(ephemeral.getPrivate(), x, y);
            noise.mixKey(ee, 0, ee.length);
            // se combines the desktop's static private key with the phone's ephemeral key; the
            // phone must compute the same value from the QR key.
            byte[] se = CRYPTO.generateSharedSecretKey(staticKey.getPrivate(), x, y);
            noise.mixKey(se, 0, se.length);
            byte[] expected = CRYPTO.encryptAead(noise.getHandshakeHash(), new byte[0], noise.getSymmetricKey(), 0);
            assertArrayEquals(expected, ciphertext);
            // Hashing the checked tag brings this hash to the same final value the helper reports.
            noise.mixHash(ciphertext, 0, ciphertext.length);
        }
    }

    private static byte[] uncompressed(KeyPair keyPair) {
        // Builds 1 + 32 + 32 = 65 bytes, starting with the 04 prefix.
        return concat(new byte[]{4}, concat(BC.getXCoordOfECPublicKey(keyPair), BC.getYCoordOfECPublicKey(keyPair)));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    @Test
    public void handshakeGivesBothSidesTheSameKeysAndMessagesCrossTheTunnel() throws Exception {
        byte[] qrSecret = CRYPTO.generateRandomNonce(16);
        // Stands in for the decrypted advert, whose only role here is the PSK salt.
        byte[] advert = CRYPTO.generateRandomNonce(16);
        Desktop desktop = new Desktop(qrSecret, advert);
        byte[] request = desktop.start();

        HandshakingHelper helper = new HandshakingHelper();
        // The QR code carries the desktop's static key compressed.
        byte[] qrPublicKey = BC.savePublicKey(desktop.staticKey.getPublic(), true);
        // The phone gets the raw first message, the QR secret, the compressed static key and the
        // advert, and returns its reply bytes.
        byte[] response = helper.doKNpsk0(ByteString.of(request, 0, request.length), qrSecret, qrPublicKey, advert);

        desktop.finish(response);
        assertArrayEquals(desktop.noise.getHandshakeHash(), helper.getHandshakeHash());
        TrafficKeys desktopKeys = desktop.noise.getTrafficKeys();
        // Both sides hold equal read keys and equal write keys; direction comes from which side
        // encrypts with which key, not from mirrored names.
        assertArrayEquals(desktopKeys.getReadKey(), helper.getTrafficKeys().getReadKey());
        assertArrayEquals(desktopKeys.getWriteKey(), helper.getTrafficKeys().getWriteKey());

        Crypter crypter = new Crypter(helper);
        MessageFactory messageFactory = new MessageFactory();
        // Prefixes the one-byte CTAP payload with the CTAP type flag.
        byte[] ctap = messageFactory.appendTypeFlag(MessageType.CTAP_MESSAGE, new byte[]{4});
        // Desktop to phone under the first split key, padded to 32 bytes, nonce 0.
        byte[] sealed = CRYPTO.encryptAead(ctap, CRYPTO.buildAESKey(desktopKeys.getReadKey()), 0);
        byte[] opened = crypter.decrypt(sealed);
        assertEquals(32, opened.length);
        // The last byte is the padding count. For an n-byte message it is 32 - n - 1, and the
        // message sits at the front.
        assertEquals(32 - ctap.length - 1, opened[31]);
        assertArrayEquals(ctap, Arrays.copyOfRange(opened, 0, ctap.length));

        // Phone to desktop under the second.
        byte[] reply = crypter.encrypt(new byte[]{0, (byte) 0xA0});
        // The phone's first message uses nonce 0 under the write key; only the first two bytes are
        // compared because padding follows them.
        byte[] plain = CRYPTO.decryptAead(reply, CRYPTO.buildAESKey(desktopKeys.getWriteKey()), 0);
        assertArrayEquals(new byte[]{0, (byte) 0xA0}, Arrays.copyOfRange(plain, 0, 2));

        // The leading "01" selects a CTAPMessage and the rest of the hex string becomes its data.
        Message message = messageFactory.getMessage("01a0b1");
        assertTrue(message instanceof CTAPMessage);
        assertEquals("a0b1", message.getData());
    }

    @Test(expected = AEADBadTagException.class)
    public void aMessageSealedUnderTheWrongKeyIsRejected() throws Exception {
        byte[] qrSecret = CRYPTO.generateRandomNonce(16);
        byte[] advert = CRYPTO.generateRandomNonce(16);
        Desktop desktop = new Desktop(qrSecret, advert);
        byte[] request = desktop.start();
        HandshakingHelper helper = new HandshakingHelper();
        helper.doKNpsk0(ByteString.of(request, 0, request.length), qrSecret,
                BC.savePublicKey(desktop.staticKey.getPublic(), true), advert);
        // Sealed with the phone's own write key instead of the desktop's.
        byte[] sealed = CRYPTO.encryptAead(new byte[]{1, 2}, CRYPTO.buildAESKey(helper.getTrafficKeys().getWriteKey()), 0);
        // Crypter decrypts with the read key, so a write-key seal fails the AEAD check.
        new Crypter(helper).decrypt(sealed);
    }
}
