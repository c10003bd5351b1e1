package zzstubs;

import static org.junit.Assert.*;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZzPlayCheck {
    @Test
    public void billing() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        com.android.billingclient.api.BillingClient c = com.android.billingclient.api.BillingClient.newBuilder(ctx)
                .setListener((r, p) -> {}).enablePendingPurchases().build();
        final Object[] res = new Object[2];
        c.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult r) { res[0] = r; }
            public void onBillingServiceDisconnected() { res[1] = "disc"; }
        });
        for (int i = 0; i < 20 && res[0] == null && res[1] == null; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("BILLING " + res[0] + " " + res[1]);
    }

    @Test
    public void update() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        com.google.android.play.core.appupdate.AppUpdateManager m = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(ctx);
        com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> t = m.getAppUpdateInfo();
        for (int i = 0; i < 20 && !t.isComplete(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("UPDATE complete=" + t.isComplete() + " ok=" + (t.isComplete() && t.isSuccessful()) + " ex=" + (t.isComplete() ? t.getException() : null)
                + " res=" + (t.isComplete() && t.isSuccessful() ? t.getResult() : null));
        com.google.android.play.core.review.ReviewManager r = com.google.android.play.core.review.ReviewManagerFactory.create(ctx);
        com.google.android.gms.tasks.Task<com.google.android.play.core.review.ReviewInfo> rt = r.requestReviewFlow();
        for (int i = 0; i < 20 && !rt.isComplete(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("REVIEW complete=" + rt.isComplete() + " ok=" + (rt.isComplete() && rt.isSuccessful()) + " ex=" + (rt.isComplete() ? rt.getException() : null));
    }

    @Test
    public void firebase() throws Exception {
        stubs.push.StandInPush.install(RuntimeEnvironment.getApplication());
        try {
            com.google.android.gms.tasks.Task<String> t = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();
            for (int i = 0; i < 20 && !t.isComplete(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
            System.out.println("FCM complete=" + t.isComplete() + " ex=" + (t.isComplete() ? t.getException() : null) + " res=" + (t.isComplete() && t.isSuccessful() ? t.getResult() : null));
            com.google.android.gms.tasks.Task<String> t2 = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();
            for (int i = 0; i < 20 && !t2.isComplete(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
            System.out.println("FCM again " + t2.getResult());
            Thread.sleep(500); ShadowLooper.idleMainLooper();
        } catch (Throwable e) {
            System.out.println("FCM threw " + e); e.printStackTrace(System.out);
        }
    }

    public static class Svc extends com.google.firebase.messaging.FirebaseMessagingService {
        static String got;
        @Override public void onMessageReceived(com.google.firebase.messaging.RemoteMessage m) { got = m.getData().get("type") + "/" + m.getPriority(); }
        @Override public void onNewToken(String t) { got = "token " + t; }
    }

    @Test
    public void fcmService() throws Exception {
        Svc s = org.robolectric.Robolectric.buildService(Svc.class).create().get();
        s.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("x@fcm.googleapis.com").addData("type", "2").build());
        System.out.println("FCMSVC " + Svc.got);
        android.content.Intent i = new android.content.Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc");
        try { s.handleIntent(i); System.out.println("FCMSVC2 " + Svc.got); } catch (Throwable e) { System.out.println("FCMSVC2 threw " + e); }
        android.content.Intent r = new android.content.Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "1").putExtra("google.message_id", "m1");
        try { s.handleIntent(r); System.out.println("FCMSVC3 " + Svc.got); } catch (Throwable e) { System.out.println("FCMSVC3 threw " + e); }
    }
}
