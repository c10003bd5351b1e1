/*
 * Tests QR-started hybrid sessions against servers shared by the class. The first test goes
 * through the real entry point. Home's scan menu item opens the scanner, a rendered QR image is
 * shown to the camera, and the started activity is run. The test then plays the browser over the
 * relay, from the advert to the CTAP answer and the close. The second test gives the activity a
 * FIDO code without its CBOR map and checks that nothing starts. qrImage turns a QR string into
 * the bitmap given to the camera.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrario.authenticator.R;
import com.melrario.authenticator.extension.ByteArrayExtKt;
import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType;
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity;
import com.melrario.authenticator.presentation.main.MainActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.camera.StandInCamera;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A desktop browser shows a "FIDO:/" QR code; the phone scans it from Home, opens the tunnel
 * on the relay, advertises over BLE, answers the browser's Noise handshake and one CTAP request
 * (authenticatorGetInfo), then closes the session.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridTransportFromQrCodeTest {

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
    public void qrCodeScannedOnHomeAnswersGetInfoOverTheTunnel() throws Exception {
        CtapClient.activate(servers, servers.skm.createBusinessKey("ann@corp.test", "Ann", "Lee", "Corp",
                SkmServer.CREDENTIAL_STANDARD));
        // The camera permission is granted before Home is built, ahead of the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Home's scan button opens the scanner; the browser's QR code is put before the camera.
        shadowOf(main).clickMenuItem(R.id.scanQRFragment);
        CableBrowser.waitFor(StandInCamera::isOpen);
        CableBrowser browser = new CableBrowser();
        StandInCamera.show(qrImage(browser.qrCode(false)));
        // Robolectric records the activity the scanner starts rather than running it, so the test
        // builds the activity from the recorded intent.
        CableBrowser.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HybridTransportPasskeyActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(HybridTransportPasskeyActivity.class, started).setup();

        // The advert names the tunnel the phone opened on the relay.
        byte[] advert = CableBrowser.openAdvert(CableBrowser.awaitAdvert(0), browser.qrSecret, null);
        String tunnelId = ByteArrayExtKt.toHexString(browser.tunnelId());
        // Asks the relay which routing id it gave the tunnel the phone opened; null here would
        // mean the phone never opened it.
        String routingId = servers.cable.routingIdFor(tunnelId, 5000);
        assertNotNull(routingId);
        // The advert bytes at offsets 11 to 13 must hex-encode to that same routing id.
        assertEquals(routingId, ByteArrayExtKt.toHexString(Arrays.copyOfRange(advert, 11, 14)));

        browser.connect(servers.cableUrl() + "/cable/connect/" + routingId + "/" + tunnelId);
        browser.handshake(KeyDerivationUtils.INSTANCE.createDerivedKey(browser.qrSecret, advert, DerivationType.PSK), null);
        // In the post-handshake message, key 1 holds a byte string that is itself a CBOR map; that
        // map's key 9 array must list "hybrid".
        Map postHandshake = CableBrowser.decodeMap(browser.receive(), 0);
        Map hybridInfo = CableBrowser.decodeMap(((ByteString) postHandshake.get(new UnsignedInteger(1))).getBytes(), 0);
        assertTrue(((Array) hybridInfo.get(new UnsignedInteger(9))).getDataItems().contains(new UnicodeString("hybrid")));

        // One CTAP request: flag 1, authenticatorGetInfo.
        browser.send(new byte[]{1, 0x04});
        byte[] reply = browser.receive();
        // Type 1 and status 0 come first; the map starts at offset 2, key 1 lists versions led by
        // FIDO_2_0, and key 3 must be a 16-byte byte string.
        assertEquals("CTAP message", 1, reply[0]);
        assertEquals("CTAP status", 0, reply[1]);
        Map info = CableBrowser.decodeMap(reply, 2);
        assertEquals(new UnicodeString("FIDO_2_0"), ((Array) info.get(new UnsignedInteger(1))).getDataItems().get(0));
        assertEquals(16, ((ByteString) info.get(new UnsignedInteger(3))).getBytes().length);

        // The phone ends the session after its answer.
        assertTrue("tunnel closed", browser.closed.await(10, TimeUnit.SECONDS));
        // The session state holder must reach FINISHED once the session is over.
        CableBrowser.waitFor(() -> HybridTransportStateHolder.INSTANCE.getState() == HybridTransportState.FINISHED);
    }

    @Test
    public void aFidoQrCodeWithoutItsCborMapOpensNoSession() throws Exception {
        // The state before the attempt is kept, to show that the bad code changes nothing.
        HybridTransportState before = HybridTransportStateHolder.INSTANCE.getState();
        // The string has the FIDO:/ prefix but no CBOR map after it; the activity is expected to
        // finish at once.
        HybridTransportPasskeyActivity activity = Robolectric.buildActivity(HybridTransportPasskeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HybridTransportPasskeyActivity.class)
                        .putExtra("EXTRA_QR_CODE", "FIDO:/12345678901234567")).setup().get();
        assertTrue(activity.isFinishing());
        // Runs the main looper for a second, so any work the activity posted is done before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, HybridTransportStateHolder.INSTANCE.getState());
        // An advert count of 0 shows that the phone never advertised.
        assertEquals(0, CableBrowser.advertCount());
    }

    /**
     * Encodes the text as a QR code of requested size 400 by 400, then copies the module matrix
     * into an ARGB_8888 bitmap, black for set modules and white otherwise.
     */
    static Bitmap qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are stored row by row: at width 400, x 3 and y 2 land at index 2*400+3 =
                // 803.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // setPixels uses the matrix width as the row stride, matching the layout filled above.
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }
}
