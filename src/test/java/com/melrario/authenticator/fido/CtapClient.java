/*
 * Plays the host side of a CTAP transport for the command tests. It activates a key, wraps CTAP2
 * commands into CTAPBLE_MSG requests for ApiManager and collects replies that arrive on background
 * threads. It answers the consent prompts by opening the activities their notifications point at.
 * It also builds and parses the CBOR and authenticator data the tests exchange, checks P-256
 * signatures and reads the app database. Every wait goes through waitFor, which keeps
 * Robolectric's main looper running so prompts and broadcasts can make progress while a reply is
 * pending.
 */
package com.melrario.authenticator.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.CborEncoder;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.fido.framing.ApiRequest;
import com.melrario.authenticator.fido.framing.ApiResponse;
import com.melrario.authenticator.fido.model.type.FidoFlavor;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity;
import com.melrario.authenticator.presentation.main.MainScreenRun;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.GlobalScope;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServers;

/**
 * The other side of a CTAP transport for the command tests: activates a key through its activation
 * link, sends CTAP2 requests through ApiManager as the transports do, answers the consent prompts
 * as the user does, and reads what a reply and the database hold.
 */
public final class CtapClient {

    /** Source actions of the prompts already answered. */
    private static final Set<String> answered = new HashSet<>();

    /**
     * Only static helpers; no instances are made.
     */
    private CtapClient() {
    }

    /**
     * Polls up to 1000 times, idling the main looper before each check and sleeping 20 ms after a
     * miss, so the limit is roughly 20 seconds plus the time the looper work takes. The check runs
     * right after idling, so work posted to the main thread is done before the condition is read.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // A timeout becomes a test failure that names what was awaited.
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Taps a business key's activation link on a phone without keys and approves it, as ActivationLinkTest does;
     * the key ends up stored and the app points at the stand-in servers. The phone has a screen
     * lock, so user verification applies.
     */
    public static void activate(StandInServers servers, String activationToken) throws InterruptedException {
        // Marks the device secure before approval so the key is set up on a phone with a screen
        // lock.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        MainScreenRun.approveLink(servers, activationToken);
        // Returns once exactly one key row exists; any other count keeps waiting until the
        // timeout.
        waitFor("the key row", () -> count("SELECT count(*) FROM security_key") == 1);
    }

    /** A request on its way: the reply arrives on a background thread. */
    public static final class Pending {
        /**
         * Written by the subscriber thread and read on the test thread; volatile makes the writes
         * visible to waitFor's polling.
         */
        private volatile ApiResponse response;
        private volatile Throwable error;

        /** Waits (running the main looper, so consent prompts and broadcasts work) for the reply. */
        public byte[] reply() throws InterruptedException {
            // Either field ends the wait; an error turns into a failure that carries the cause.
            waitFor("the CTAP reply", () -> response != null || error != null);
            if (error != null) {
                throw new AssertionError("No CTAP reply", error);
            }
            // The frame's status must be 0x83, the CTAPBLE_MSG the request was sent as; the data
            // begins with the CTAP status byte.
            assertEquals((byte) 0x83, response.getStat());
            return response.getData();
        }

        /** The reply's CBOR map, after checking its status is success. */
        public Map map() throws Exception {
            byte[] reply = reply();
            assertEquals("CTAP status", 0x00, reply[0]);
            // Skips the status byte and decodes the rest as a single CBOR map.
            return (Map) decode(Arrays.copyOfRange(reply, 1, reply.length));
        }

        /** The reply's status byte. */
        public int status() throws InterruptedException {
            // Masked with 0xff so statuses of 0x80 and above come back as positive ints.
            return reply()[0] & 0xff;
        }
    }

    /** Sends a CTAPBLE_MSG with a CTAP2 command and its CBOR parameters (none if null). */
    public static Pending send(int command, Map parameters) throws Exception {
        // With null parameters the payload is the command byte alone, e.g. one byte for getInfo;
        // otherwise the command byte is followed by the encoded map.
        byte[] cbor = parameters == null ? new byte[0] : encode(parameters);
        byte[] payload = new byte[cbor.length + 1];
        payload[0] = (byte) command;
        System.arraycopy(cbor, 0, payload, 1, cbor.length);
        Pending pending = new Pending();
        ApiManager.getInstance()
                .processApiRequest(new ApiRequest((byte) 0x83, payload, null, null), FidoFlavor.SOLO)
                // Keep-alives (0x82) come first on the reader interface while the command runs.
                .filter(r -> r.getStat() != (byte) 0x82)
                .firstOrError()
                .subscribe(r -> pending.response = r, e -> pending.error = e);
        // Returns at once; the reply only arrives once the caller runs the looper through reply,
        // map or status.
        return pending;
    }

    /**
     * Approves the next user-presence prompt the way the user does: the prompt's notification
     * opens the presence screen, and the user taps approve.
     */
    public static void approvePresence() throws InterruptedException {
        // Waits for an unanswered USER_PRESENCE notification and starts the presence screen with
        // its saved intent.
        PresenceAlertActivity activity = Robolectric.buildActivity(PresenceAlertActivity.class,
                promptIntent("USER_PRESENCE")).setup().get();
        activity.findViewById(R.id.btnApprove).performClick();
        // Idling hands the approval to main-thread work before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks an account on the account-selection prompt, as the user does: its notification opens
     * the account list, and the user taps the row of this user name.
     */
    public static void selectAccount(String userName) throws InterruptedException {
        Intent intent = promptIntent("CREDENTIAL_SELECTION");
        AccountSelectionActivity activity = Robolectric.buildActivity(AccountSelectionActivity.class, intent)
                .setup().get();
        // A one-element array lets the polling lambda hand the found view back out.
        View[] row = new View[1];
        waitFor("the account " + userName, () -> {
            row[0] = find(activity.getWindow().getDecorView(), userName);
            return row[0] != null;
        });
        View clickable = row[0];
        // The matching TextView may not take clicks itself, so this climbs to the nearest ancestor
        // that has a click listener, such as the row that holds it.
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; the first TextView whose text equals the given string
     * wins, and null means no match in this subtree.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent of the newest unanswered prompt notification with this action. */
    public static Intent promptIntent(String action) throws InterruptedException {
        // Scans every notification the shadow manager holds, skipping those without a content
        // intent.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent[] prompt = new Intent[1];
        waitFor("the " + action + " prompt", () -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (notification.contentIntent == null) {
                    continue;
                }
                Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
                // An intent counts only if its action matches and its source action is not yet in
                // answered, so a prompt is handed out once even when its notification is still
                // showing.
                if (action.equals(intent.getAction()) && !answered.contains(sourceAction(intent))) {
                    prompt[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Recording the source action here makes the next call for the same action wait for a
        // newer prompt.
        answered.add(sourceAction(prompt[0]));
        return prompt[0];
    }

    private static String sourceAction(Intent intent) {
        // Reads EXTRA_SOURCE_ACTION from the bundle stored under EXTRA_BUNDLE; this value is what
        // tells prompts apart in answered.
        return intent.getBundleExtra("EXTRA_BUNDLE").getString("EXTRA_SOURCE_ACTION");
    }

    // CBOR.

    public static byte[] encode(DataItem item) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the one item as a single CBOR data item.
        new CborEncoder(out).encode(new CborBuilder().add(item).build());
        return out.toByteArray();
    }

    public static DataItem decode(byte[] bytes) throws Exception {
        // Returns only the first item; any further items in the bytes are ignored.
        return CborDecoder.decode(bytes).get(0);
    }

    public static DataItem get(Map map, int key) {
        // Negative keys need a NegativeInteger because CBOR keeps the two integer types apart, so
        // get(coseKey, -2) finds the x coordinate while an UnsignedInteger key would not.
        return map.get(key < 0 ? new NegativeInteger(key) : new UnsignedInteger(key));
    }

    public static DataItem get(Map map, String key) {
        return map.get(new UnicodeString(key));
    }

    public static byte[] bytes(DataItem item) {
        // Throws ClassCastException if the item is not a byte string.
        return ((ByteString) item).getBytes();
    }

    /** {1: clientDataHash, 2: rp, 3: user, 4: [ES256], 7: {rk: true}} plus the given extensions. */
    public static Map makeCredential(byte[] clientDataHash, String rpId, byte[] userId, String userName,
                                     Map extensions) {
        Map rp = new Map();
        rp.put(new UnicodeString("id"), new UnicodeString(rpId));
        rp.put(new UnicodeString("name"), new UnicodeString("Example"));
        Map user = new Map();
        user.put(new UnicodeString("id"), new ByteString(userId));
        user.put(new UnicodeString("name"), new UnicodeString(userName));
        // The display name is the user name in upper case, e.g. "alice" gives "ALICE".
        user.put(new UnicodeString("displayName"), new UnicodeString(userName.toUpperCase()));
        Map es256 = new Map();
        // -7 is the COSE identifier for ES256.
        es256.put(new UnicodeString("alg"), new NegativeInteger(-7));
        es256.put(new UnicodeString("type"), new UnicodeString("public-key"));
        Array params = new Array();
        params.add(es256);
        Map options = new Map();
        options.put(new UnicodeString("rk"), co.nstant.in.cbor.model.SimpleValue.TRUE);
        Map request = new Map();
        request.put(new UnsignedInteger(1), new ByteString(clientDataHash));
        request.put(new UnsignedInteger(2), rp);
        request.put(new UnsignedInteger(3), user);
        request.put(new UnsignedInteger(4), params);
        // Key 6 is added only when extensions are given, so a null leaves the request without that
        // key.
        if (extensions != null) {
            request.put(new UnsignedInteger(6), extensions);
        }
        request.put(new UnsignedInteger(7), options);
        return request;
    }

    /** {1: rpId, 2: clientDataHash, 3: allowList (when ids are given)}. */
    public static Map getAssertion(String rpId, byte[] clientDataHash, byte[]... allowed) {
        Map request = new Map();
        request.put(new UnsignedInteger(1), new UnicodeString(rpId));
        request.put(new UnsignedInteger(2), new ByteString(clientDataHash));
        // With no ids the request has no key 3 at all, not an empty list.
        if (allowed.length > 0) {
            Array list = new Array();
            for (byte[] id : allowed) {
                Map descriptor = new Map();
                descriptor.put(new UnicodeString("type"), new UnicodeString("public-key"));
                descriptor.put(new UnicodeString("id"), new ByteString(id));
                list.add(descriptor);
            }
            request.put(new UnsignedInteger(3), list);
        }
        return request;
    }

    // Authenticator data and keys.

    /** The parts of authenticator data with attested credential data. */
    public static final class AuthData {
        public byte[] rpIdHash;
        public int flags;
        public long counter;
        public byte[] aaguid;
        public byte[] credentialId;
        public Map credentialPublicKey;
        public Map extensions;

        /**
         * Layout: 32 bytes of rpIdHash, one flags byte at 32, a big-endian 4-byte counter at 33 to
         * 36, then CBOR.
         */
        public static AuthData parse(byte[] data) throws Exception {
            AuthData a = new AuthData();
            a.rpIdHash = Arrays.copyOfRange(data, 0, 32);
            a.flags = data[32] & 0xff;
            // BigInteger(1, ...) reads the four bytes as unsigned, so 0xFFFFFFFF gives 4294967295
            // rather than -1.
            a.counter = new BigInteger(1, Arrays.copyOfRange(data, 33, 37)).longValue();
            ByteArrayInputStream rest = new ByteArrayInputStream(data, 37, data.length - 37);
            // Flag 0x40 (AT) means attested credential data follows: a 16-byte AAGUID at 37, a
            // 2-byte big-endian id length at 53 and the id from 55.
            if ((a.flags & 0x40) != 0) {
                a.aaguid = Arrays.copyOfRange(data, 37, 53);
                // E.g. bytes 0x00 0x40 at 53 and 54 give length 64, so the id spans 55 to 118 and
                // the CBOR starts at 119.
                int length = ((data[53] & 0xff) << 8) | (data[54] & 0xff);
                a.credentialId = Arrays.copyOfRange(data, 55, 55 + length);
                rest = new ByteArrayInputStream(data, 55 + length, data.length - 55 - length);
            }
            // Decodes every item left after the fixed part: the credential public key when AT is
            // set, then the extensions map when ED (0x80) is set.
            List<DataItem> items = new CborDecoder(rest).decode();
            int next = 0;
            if ((a.flags & 0x40) != 0) {
                a.credentialPublicKey = (Map) items.get(next++);
            }
            if ((a.flags & 0x80) != 0) {
                // With ED but no AT the extensions are the first item, since next is still 0.
                a.extensions = (Map) items.get(next);
            }
            return a;
        }
    }

    /** A P-256 public key from a COSE EC2 key, or from a 65-byte uncompressed point. */
    public static PublicKey p256(Map coseKey) throws Exception {
        // Takes COSE labels -2 and -3, the x and y coordinates.
        return p256(bytes(get(coseKey, -2)), bytes(get(coseKey, -3)));
    }

    public static PublicKey p256(byte[] x, byte[] y) throws Exception {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        // Asking the EC parameters for secp256r1 gives the P-256 curve spec that the public key
        // spec needs.
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
        // BigInteger(1, ...) keeps a coordinate with its top bit set positive.
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                new ECPoint(new BigInteger(1, x), new BigInteger(1, y)), spec));
    }

    /**
     * The parts are fed in order, as if they were joined into one message; SHA256withECDSA expects
     * the signature in DER form.
     */
    public static boolean verifies(PublicKey key, byte[] signature, byte[]... signed) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        for (byte[] part : signed) {
            verifier.update(part);
        }
        return verifier.verify(signature);
    }

    public static byte[] sha256(byte[]... parts) throws Exception {
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            digest.update(part);
        }
        // The digest covers the parts joined in order, e.g. sha256(a, b) equals the hash of a
        // followed by b.
        return digest.digest();
    }

    public static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new java.security.SecureRandom().nextBytes(bytes);
        return bytes;
    }

    // The database.

    private static AppDatabase database() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The same AppDatabase.getInstance call the app goes through, so queries see the data the
        // commands wrote.
        return AppDatabase.Companion.getInstance(app, GlobalScope.INSTANCE, app.getSecureSharedPreferences());
    }

    /** A one-number query (SQL with ? parameters). */
    public static long count(String sql, Object... args) {
        try (Cursor cursor = database().getOpenHelper().getReadableDatabase().query(sql, args)) {
            // A query that returns no row fails the test instead of giving 0.
            assertTrue(cursor.moveToFirst());
            return cursor.getLong(0);
        }
    }

    /** The first row's text columns of a query (SQL with ? parameters), or null with no row. */
    public static String[] row(String sql, Object... args) {
        try (Cursor cursor = database().getOpenHelper().getReadableDatabase().query(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // Blob columns come back through Converter.encodeToHexadecimal so that every value
                // is a String, and can be compared as text.
                values[i] = cursor.getType(i) == Cursor.FIELD_TYPE_BLOB
                        ? com.melrario.authenticator.helper.Converter.encodeToHexadecimal(cursor.getBlob(i))
                        : cursor.getString(i);
            }
            return values;
        }
    }
}
