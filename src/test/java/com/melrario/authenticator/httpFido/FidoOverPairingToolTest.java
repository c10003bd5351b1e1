/*
 * Sends one pairing-tool FIDO request through the messaging service. The test activates a key,
 * opens Home and pairs a PC, then has the server build a push carrying a framed getInfo request.
 * It reads back the answer the server received. The push data map is copied into a Bundle to build
 * the RemoteMessage the service gets.
 */
package com.melrario.authenticator.httpFido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.notification.NotificationService;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * A paired PC sends a CTAP request through IDMP; the push carrying it (msgRequest) reaches the
 * app's messaging service, the request is answered and the answer is acknowledged to IDMP.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoOverPairingToolTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void pushedGetInfoIsAnsweredToIdmp() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);
        String appId = servers.idmp.appIdOf(MainScreenRun.pairPc(main, servers, "Office PC"));

        // The PC's authenticatorGetInfo, framed as CTAPBLE_MSG, pushed to the phone.
        java.util.Map<String, String> push = servers.idmp.sendFidoRequest(appId, "83000104");
        Bundle data = new Bundle();
        // Each push entry becomes a string extra, the form in which FCM data arrives.
        push.forEach(data::putString);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        String requestId = push.get("requestId");
        // The answer is sent from other threads, so the test polls the server for it by request
        // id.
        MainScreenRun.waitFor("the acknowledged answer", () -> servers.idmp.responseTo(requestId) != null);
        JsonObject answer = servers.idmp.responseTo(requestId);
        assertEquals(appId, answer.get("appId").getAsString());
        byte[] reply = Converter.decodeFromHexadecimal(answer.get("msgResponse").getAsString());
        // The reply uses the same frame, 0x83 followed by a big-endian length of what follows. For
        // example, the bytes 83 00 05 plus five more make a reply of length 8, and 8 − 3 = 5.
        assertEquals((byte) 0x83, reply[0]);
        assertEquals(reply.length - 3, ((reply[1] & 0xFF) << 8) | (reply[2] & 0xFF));
        assertEquals("CTAP status", 0, reply[3]);
        // The CBOR map starts after the three header bytes and the status byte, at offset 4.
        Map info = (Map) CborDecoder.decode(Arrays.copyOfRange(reply, 4, reply.length)).get(0);
        assertTrue(((Array) info.get(new UnsignedInteger(1))).getDataItems().contains(new UnicodeString("FIDO_2_0")));
    }
}
