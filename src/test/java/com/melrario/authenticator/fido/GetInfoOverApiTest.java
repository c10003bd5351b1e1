/*
 * Sends authenticatorGetInfo as a CTAPBLE_MSG through ApiManager and checks the options it
 * advertises for each interface. It also holds the shared fixture that ClientPinOverApiTest
 * imports: addKey stores one key with its workspace, config and license rows, ctap sends raw
 * request bytes and blocks for the reply, and cbor and key unpack the reply map. Tests set
 * Constants.INTERFACE after storing the key, and the @After method puts back the interface, the
 * command singletons and the database singleton.
 */
package com.melrario.authenticator.fido;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import org.robolectric.RobolectricTestRunner;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity;
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.fido.ctap2.commands.AbstractSingleton;
import com.melrario.authenticator.fido.framing.ApiRequest;
import com.melrario.authenticator.fido.framing.ApiResponse;
import com.melrario.authenticator.fido.model.type.FidoFlavor;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * authenticatorGetInfo (CTAPBLE_MSG 83 0001 04) through ApiManager, FidoManager, CtapManager
 * and the GetInfo command, as the FIDO control point and the pairing flow send it.
 */
@RunWith(RobolectricTestRunner.class)
public class GetInfoOverApiTest {

    /**
     * Runs one suspend call on the current thread: runBlocking supplies the continuation, the
     * lambda passes it to the DAO method, and the call's result comes back typed.
     */
    private static <T> T await(Function<Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply(continuation));
    }

    /**
     * The database singleton outlives Robolectric's per-test application; each test starts empty.
     * So do the CTAP commands, singletons injected from the App that made them: the next test's
     * App makes its own.
     */
    @After
    public void leaveTheInterfaceAndTheDatabase() throws Exception {
        Constants.INTERFACE = Interfaces.NONE;
        // Reflection empties the static INSTANCES map, so the next test's App creates fresh
        // command singletons.
        java.lang.reflect.Field commands = AbstractSingleton.class.getDeclaredField("INSTANCES");
        commands.setAccessible(true);
        ((java.util.Map<?, ?>) commands.get(null)).clear();
        java.lang.reflect.Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The open database is closed before the field is cleared, so the next getInstance opens a
        // new, empty one.
        AppDatabase open = (AppDatabase) instance.get(null);
        if (open != null) {
            open.close();
        }
        instance.set(null, null);
    }

    public static void addKey(SecurityKeyVerificationType verificationType) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase database = AppDatabase.Companion.getInstance(context,
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new SecureSharedPreferences(context));
        // The workspace id "ws-1" is reused by the key row at the end, so the workspace row is
        // inserted first.
        await(c -> database.securityKeyWorkspaceDao().insert(
                new SecurityKeyWorkspaceEntity("ws-1", null, "Personal", WorkspaceType.PERSONAL, null), c));
        await(c -> database.securityKeyConfigDao().insert(new SecurityKeyConfigEntity(0, "key",
                SecurityKeySkin.SKIN_RED, verificationType, StorageLocation.ON_SMARTPHONE,
                false, 0, 3, 0), c));
        await(c -> database.securityKeyLicenseDao().insert(
                new SecurityKeyLicenseEntity(0, "Basic", null, SecurityKeyType.BASIC), c));
        // The config and license ids are read back after their inserts, so the key row can point
        // at the rows just created.
        int configId = await(c -> database.securityKeyConfigDao().getLastInsertedId(c));
        int licenseId = await(c -> database.securityKeyLicenseDao().getLastInsertedId(c));
        await(c -> database.securityKeyDao().insert(new SecurityKeyEntity("key-1", "token", "a@example.test",
                null, null, SecurityKeyStatus.ACTIVE, "ws-1", configId, licenseId, true,
                0, false, null, 0, 0, null), c));
    }

    /** Sends one CTAPBLE_MSG carrying a CTAP2 request and returns the reply's status and CBOR. */
    static byte[] ctap(int... requestBytes) {
        // Taking ints lets callers write bytes such as 0xA2 without casts; each value is cut to
        // its low eight bits.
        byte[] request = new byte[requestBytes.length];
        for (int i = 0; i < request.length; i++) {
            request[i] = (byte) requestBytes[i];
        }
        // Blocks the test thread for the first reply that is not a keep-alive; with none within 20
        // seconds, blockingFirst throws the timeout.
        ApiResponse response = ApiManager.getInstance()
                .processApiRequest(new ApiRequest((byte) 0x83, request, null, null), FidoFlavor.SOLO)
                // Keep-alives (0x82) come first on the reader interface while the command runs.
                .filter(r -> r.getStat() != (byte) 0x82)
                .timeout(20, TimeUnit.SECONDS)
                .blockingFirst();
        // The frame status must echo 0x83; the returned data starts with the CTAP status byte.
        assertEquals((byte) 0x83, response.getStat());
        return response.getData();
    }

    static Map cbor(byte[] reply) throws Exception {
        // Fails unless the CTAP status is 0x00, then decodes the bytes after it as one map.
        assertEquals("CTAP status", 0x00, reply[0]);
        return (Map) CborDecoder.decode(java.util.Arrays.copyOfRange(reply, 1, reply.length)).get(0);
    }

    private static Map getInfo() throws Exception {
        // getInfo is CTAP2 command 0x04 with no parameters, so the request is that single byte.
        return cbor(ctap(0x04));
    }

    static DataItem key(Map map, int key) {
        // Only unsigned keys; a missing key gives null, which the tests use to check that a member
        // is absent.
        return map.get(new UnsignedInteger(key));
    }

    @Test
    public void readerWithPinKeyOffersClientPinProtocolOne() throws Exception {
        addKey(SecurityKeyVerificationType.PIN);
        Constants.INTERFACE = Interfaces.READER;

        Map info = getInfo();

        // Reply keys 1 to 6 are versions, extensions, AAGUID, options, maxMsgSize and
        // pinProtocols; only the first entry of each array is checked.
        assertEquals(new UnicodeString("FIDO_2_0"), ((Array) key(info, 1)).getDataItems().get(0));
        assertEquals(new UnicodeString("hmac-secret"), ((Array) key(info, 2)).getDataItems().get(0));
        // The leading byte 0x39 has its top bit clear, so toByteArray gives exactly the 16 bytes
        // of the AAGUID with no added sign byte.
        assertArrayEquals(new BigInteger("39a5647e1853446ca1f6a79bae9f5bc7", 16).toByteArray(),
                ((ByteString) key(info, 3)).getBytes());
        Map options = (Map) key(info, 4);
        assertEquals(SimpleValue.TRUE, options.get(new UnicodeString("rk")));
        assertEquals(SimpleValue.FALSE, options.get(new UnicodeString("plat")));
        // A PIN key on the reader interface without a PIN set yet: clientPin is false, no uv.
        assertEquals(SimpleValue.FALSE, options.get(new UnicodeString("clientPin")));
        assertEquals(null, options.get(new UnicodeString("uv")));
        assertEquals(new UnsignedInteger(2048), key(info, 5));
        // pinProtocols lists protocol 1 first.
        assertEquals(new UnsignedInteger(1), ((Array) key(info, 6)).getDataItems().get(0));
    }

    @Test
    public void otherInterfacesAnswerWithUserVerification() throws Exception {
        addKey(SecurityKeyVerificationType.PIN);
        // NONE stands for any interface other than the reader here; the same PIN key is then
        // offered through uv alone.
        Constants.INTERFACE = Interfaces.NONE;

        Map info = getInfo();

        Map options = (Map) key(info, 4);
        assertEquals(SimpleValue.TRUE, options.get(new UnicodeString("uv")));
        assertEquals(null, options.get(new UnicodeString("clientPin")));
        // Key 6 is missing, so no PIN protocol is offered, while the AAGUID is still sent.
        assertEquals(null, key(info, 6));
        assertNotNull(key(info, 3));
    }
}
