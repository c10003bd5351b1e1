package zznetworkprobe;

import static org.junit.Assert.assertEquals;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.AppTestRunner;
import com.melrario.authenticator.domain.gate.notifyservice.InitNewPushNotificationResponseModel;
import com.melrario.authenticator.notifyService.InitNewPushNotificationCallBack;
import com.melrario.authenticator.notifyService.InitNewPushNotificationImpl;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServers;

@RunWith(AppTestRunner.class)
public class ZzNetworkProbeTest {
    static StandInServers servers;

    @BeforeClass
    public static void up() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @Test
    public void push() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getSecureSharedPreferences().storeServerBaseUrl(servers.baseDomain());
        CompletableFuture<String> f = new CompletableFuture<>();
        new InitNewPushNotificationImpl().initNewPushNotification("1.71.7", "android", "fcm-1", 1,
                new InitNewPushNotificationCallBack() {
                    public void onError() { f.complete("error"); }
                    public void onNetworkConnection() { f.complete("offline"); }
                    public void onSuccess(InitNewPushNotificationResponseModel data) { f.complete(data.getNotifyId()); }
                });
        String id = f.get(30, TimeUnit.SECONDS);
        System.out.println("PROBE notifyId=" + id);
        assertEquals("fcm-1", servers.notify.pushTokenOf(id));
    }
}
