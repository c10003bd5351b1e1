/*
 * Sends three pairing-tool requests to the messaging service in turn. By their msgTimestamp, it
 * checks that a request older than the last one processed is dropped while a later one is
 * answered. message turns the server's push data into a RemoteMessage.
 */
package com.melrario.authenticator.httpFido;

import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.melrario.authenticator.notification.NotificationService;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainScreenRun;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * A pairing-tool request older than the last one processed is dropped unanswered; the next newer
 * one is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class StaleFidoRequestTest {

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
    public void olderRequestIsDroppedAndNewerOneAnswered() throws Exception {
        MainActivity main = MainScreenRun.activateKeyAndOpenMain(servers);
        String appId = servers.idmp.appIdOf(MainScreenRun.pairPc(main, servers, "Office PC"));
        // One service instance receives all three messages.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        Map<String, String> first = servers.idmp.sendFidoRequest(appId, "83000104");
        service.onMessageReceived(message(first));
        // The first answer must arrive before the stale request is sent, so that the first request
        // is the last one processed.
        MainScreenRun.waitFor("the first answer", () -> servers.idmp.responseTo(first.get("requestId")) != null);

        Map<String, String> stale = servers.idmp.sendFidoRequest(appId, "83000104");
        // The stale timestamp is one less than the first one's: a first timestamp of 1000 gives
        // 999.
        stale.put("msgTimestamp", String.valueOf(Long.parseLong(first.get("msgTimestamp")) - 1));
        service.onMessageReceived(message(stale));
        Map<String, String> newer = servers.idmp.sendFidoRequest(appId, "83000104");
        service.onMessageReceived(message(newer));
        // The stale request went in before the newer one, so it is checked only after the newer
        // one has been answered.
        MainScreenRun.waitFor("the newer answer", () -> servers.idmp.responseTo(newer.get("requestId")) != null);
        assertNull(servers.idmp.responseTo(stale.get("requestId")));
    }

    /**
     * Copies each data entry as a string extra into the Bundle the RemoteMessage is built from.
     */
    private static RemoteMessage message(Map<String, String> push) {
        Bundle data = new Bundle();
        push.forEach(data::putString);
        return new RemoteMessage(data);
    }
}
