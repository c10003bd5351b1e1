package com.melrario.authenticator.bluetoothle.peripheral;

import static com.melrario.authenticator.fido.GetInfoOverApiTest.addKey;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Vibrator;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.bluetoothle.peripheral.connection.GattServerCallbackImpl;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.entity.SettingEntity;
import com.melrario.authenticator.fido.GetInfoOverApiTest;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The phone as a BLE FIDO authenticator. Boot starts BluetoothService, which opens the GATT
 * server (battery, device information, FIDO) and advertises the FIDO service; the run is the BLE
 * client on the other side of the app's GattServerCallbackImpl: it connects, sets a small MTU,
 * reads the control point length, subscribes to FIDO status and writes framed requests. Bluetooth
 * turning off and on again closes the server and opens a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGattServerStack.class)
public class BleAuthenticatorTest {

    private static final int FRAME = 18; // MTU 23 - 5

    private ShadowGattServerStack gatt;
    private BluetoothGattServerCallback stack;
    private BluetoothDevice client;
    private BluetoothGattCharacteristic controlPoint;
    private int requestId;

    @BeforeClass
    public static void installKeyStore() {
        AndroidKeyStoreProvider.install();
    }

    @After
    public void leave() throws Exception {
        RxJavaPlugins.setErrorHandler(null);
        new GetInfoOverApiTest().leaveTheInterfaceAndTheDatabase();
    }

    @Test
    public void clientPingsGetsInfoAndCancelsOverTheFidoService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        addKey(SecurityKeyVerificationType.PIN);
        AppDatabase database = AppDatabase.Companion.getInstance(app,
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new SecureSharedPreferences(app));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> database.settingDao().insert(SettingEntity.defaultInstance(), c));

        // Boot: the receiver starts the service, the service opens the server and advertises.
        new StartBluetoothServiceOnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothService.ACTION_START_BLE_SERVICE, start.getAction());
        Robolectric.buildService(BluetoothService.class, start).create().startCommand(0, 1);
        waitFor(() -> BluetoothManager.getInstance().getServerState() == ServerState.ADVERTISING);

        gatt = ShadowGattServerStack.opened;
        stack = gatt.getGattServerCallback();
        assertTrue(stack instanceof GattServerCallbackImpl);
        BluetoothGattService fido = gatt.service(UUIDs.UUID_SERVICE_FIDO2_GLOBAL);
        assertNotNull(gatt.service(UUIDs.UUID_SERVICE_BATTERY));
        assertNotNull(gatt.service(UUIDs.UUID_SERVICE_DEVICE_INFORMATION));
        assertNotNull(fido);
        assertTrue(shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData().getServiceUuids()
                .contains(new ParcelUuid(UUIDs.UUID_SERVICE_FIDO2_GLOBAL)));

        // The client connects, sets MTU 23 and reads the control point length.
        client = adapter.getRemoteDevice("5C:F3:70:11:22:33");
        stack.onConnectionStateChange(client, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        stack.onMtuChanged(client, 23);
        stack.onCharacteristicReadRequest(client, ++requestId, 0,
                fido.getCharacteristic(UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT_LENGTH));
        List<byte[]> responses = gatt.getResponses();
        assertArrayEquals(new byte[]{0x00, FRAME}, responses.get(responses.size() - 1));

        // The battery level reads as one byte, the percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        stack.onCharacteristicReadRequest(client, ++requestId, 0, gatt.service(UUIDs.UUID_SERVICE_BATTERY)
                .getCharacteristic(UUIDs.UUID_CHARACTERISTIC_BATTERY_LEVEL));
        responses = gatt.getResponses();
        assertArrayEquals(new byte[]{45}, responses.get(responses.size() - 1));

        // Subscribing to FIDO status vibrates the phone (haptic feedback setting on).
        BluetoothGattDescriptor cccd = fido.getCharacteristic(UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS)
                .getDescriptor(UUIDs.UUID_CLIENT_CHARACTERISTIC_CONFIGURATION);
        stack.onDescriptorWriteRequest(client, ++requestId, cccd, false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        controlPoint = fido.getCharacteristic(UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT);

        // Ping: 40 bytes go out in three frames and come back echoed, framed the same way.
        byte[] ping = new byte[40];
        for (int i = 0; i < ping.length; i++) ping[i] = (byte) (i * 7);
        send(0x81, ping);
        assertArrayEquals(message(0x81, ping), reply());

        // Msg with authenticatorGetInfo: status 00 and the CBOR map with the AAGUID.
        send(0x83, new byte[]{0x04});
        byte[] info = reply();
        assertEquals((byte) 0x83, info[0]);
        assertEquals(0x00, info[3]);
        Map map = (Map) CborDecoder.decode(Arrays.copyOfRange(info, 4, info.length)).get(0);
        assertArrayEquals(new BigInteger("39a5647e1853446ca1f6a79bae9f5bc7", 16).toByteArray(),
                ((ByteString) map.get(new UnsignedInteger(3))).getBytes());

        // Errors: a CTAP command the authenticator lacks, and the vendor command 0xC0.
        send(0x83, new byte[]{0x42});
        assertArrayEquals(message(0x83, new byte[]{0x01}), reply());
        send(0xC0, new byte[]{0x00, 0x01});
        assertArrayEquals(message(0xBF, new byte[]{0x01}), reply());

        // A malformed frame (length 5, two bytes), a stray continuation and an unknown command get
        // no reply; the next ping is answered.
        write(new byte[]{(byte) 0x81, 0x00, 0x05, 0x01, 0x02});
        write(new byte[]{0x00, 0x01, 0x02});
        write(new byte[]{(byte) 0x85, 0x00, 0x00});
        send(0x81, new byte[]{0x55});
        assertArrayEquals(message(0x81, new byte[]{0x55}), reply());

        // authenticatorReset waits for the user: keep-alives (0x82, 02 = user presence needed)
        // come every 500 ms until the client cancels. The cancel itself is not answered; the
        // procedure is over (a new msg is not refused as busy) and the keep-alives stop.
        send(0x83, new byte[]{0x07});
        byte[] keepAlive;
        do {
            keepAlive = nextMessage(10);
            assertEquals((byte) 0x82, keepAlive[0]);
        } while (keepAlive[3] != 0x02);
        send(0xBE, new byte[0]);
        send(0x83, new byte[]{0x42});
        assertArrayEquals(message(0x83, new byte[]{0x01}), reply());
        Thread.sleep(1200);
        gatt.notified.clear();
        assertNull(gatt.notified.poll(1200, TimeUnit.MILLISECONDS));

        // With connection vibration off, a second client subscribes and writes an empty value: it
        // is dropped without an error on RxJava's threads, and the client's ping is answered.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> database.settingDao().update(new SettingEntity(1, false), c));
        client = adapter.getRemoteDevice("5C:F3:70:44:55:66");
        stack.onConnectionStateChange(client, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        stack.onMtuChanged(client, 23);
        stack.onDescriptorWriteRequest(client, ++requestId, cccd, false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        write(new byte[0]);
        send(0x81, new byte[]{0x66});
        assertArrayEquals(message(0x81, new byte[]{0x66}), reply());
        assertTrue(errors.toString(), errors.isEmpty());

        // Bluetooth turning off closes the server; turning on opens a new one and advertises.
        adapterTurns(app, BluetoothAdapter.STATE_TURNING_OFF);
        waitFor(() -> BluetoothManager.getInstance().getServerState() == ServerState.SLEEP);
        assertTrue(gatt.isClosed());
        adapterTurns(app, BluetoothAdapter.STATE_ON);
        waitFor(() -> BluetoothManager.getInstance().getServerState() == ServerState.ADVERTISING);
        assertNotNull(ShadowGattServerStack.opened.service(UUIDs.UUID_SERVICE_FIDO2_GLOBAL));
        assertTrue(ShadowGattServerStack.opened != gatt);
    }

    private static void adapterTurns(Application app, int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The client's side of the framing: init CMD|HLEN|LLEN|DATA, then SEQ|DATA, each <= FRAME. */
    private void send(int cmd, byte[] data) {
        byte[] all = message(cmd, data);
        write(Arrays.copyOfRange(all, 0, Math.min(FRAME, all.length)));
        byte seq = 0;
        for (int at = FRAME; at < all.length; at += FRAME - 1) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(seq++);
            frame.write(all, at, Math.min(FRAME - 1, all.length - at));
            write(frame.toByteArray());
        }
    }

    private void write(byte[] frame) {
        stack.onCharacteristicWriteRequest(client, ++requestId, controlPoint, false, true, 0, frame);
    }

    private static byte[] message(int cmd, byte[] data) {
        byte[] all = new byte[data.length + 3];
        all[0] = (byte) cmd;
        all[1] = (byte) (data.length >> 8);
        all[2] = (byte) data.length;
        System.arraycopy(data, 0, all, 3, data.length);
        return all;
    }

    /** The next message notified on FIDO status other than a keep-alive, frames joined. */
    private byte[] reply() throws InterruptedException {
        byte[] message;
        do {
            message = nextMessage(10);
        } while (message[0] == (byte) 0x82);
        return message;
    }

    private byte[] nextMessage(int seconds) throws InterruptedException {
        byte[] init = gatt.notified.poll(seconds, TimeUnit.SECONDS);
        assertNotNull("no notification on FIDO status", init);
        assertTrue(init.length <= FRAME);
        int length = ((init[1] & 0xFF) << 8) | (init[2] & 0xFF);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(init, 0, init.length);
        for (int seq = 0; all.size() < length + 3; seq++) {
            byte[] frame = gatt.notified.poll(seconds, TimeUnit.SECONDS);
            assertNotNull("missing continuation frame", frame);
            assertTrue(frame.length <= FRAME);
            assertEquals(seq & 0x7F, frame[0]);
            all.write(frame, 1, frame.length - 1);
        }
        return all.toByteArray();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
