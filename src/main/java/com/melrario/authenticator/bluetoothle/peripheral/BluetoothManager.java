/*
 * Keeps one process-wide controller for the LE peripheral server: it listens for adapter on/off
 * broadcasts, starts or stops the BluetoothServer on BluetoothWorkerThread, and publishes a
 * snapshot of Bluetooth state, server address, name, server state and connected clients. Every
 * change, from its own requirement checks or from the server's event callbacks, goes through a
 * synchronized handler that edits the single BluetoothIntent held by a BehaviorSubject and emits
 * it again, so subscribers see the latest combined snapshot. On Android 12 and later, starting and
 * stopping are gated on the three Bluetooth runtime permissions.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothServer;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.execution.BluetoothWorkerThread;
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothEventListener;
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothIntent;
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothInteractor;
import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioServer;
import com.melrario.authenticator.broadcast.BroadcastType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.List;

import java8.util.Optional;

public class BluetoothManager implements BluetoothStateCallbacks, BluetoothEventListener, BluetoothInteractor {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built manager.
     */
    private volatile static BluetoothManager INSTANCE;

    private Context context;

    private BluetoothStateReceiver receiver;

    /**
     * Empty until startServer passes checkRequirements on the worker thread; stopServer shuts the
     * server down but leaves it in the Optional, so the getters keep reading from it.
     */
    private Optional<BluetoothServer> server;

    /**
     * Holds one mutable BluetoothIntent; each handler edits it and emits the same object again,
     * and a new subscriber receives the latest emission.
     */
    private BehaviorSubject<BluetoothIntent> bluetoothIntentStream;

    private BluetoothState bluetoothState;

    private BluetoothManager() {
        Logger.d(6, "BluetoothManager constructor");
        this.context = App.getAppContext();
        receiver = new BluetoothStateReceiver(context, BroadcastType.GLOBAL, this);
        // From the first getInstance call onward, adapter state broadcasts reach
        // onBluetoothTurnedOn and onBluetoothTurnedOff.
        receiver.registerReceiver();
        server = Optional.empty();
        // Must come after server is set to empty: this creates the intent stream, whose seed
        // snapshot reads the getters, giving BLUETOOTH_UNKNOWN, address and name UNKNOWN, SLEEP
        // and an empty client list.
        setBluetoothState(BluetoothState.BLUETOOTH_UNKNOWN);
    }

    /**
     * Stores the state before emitting it, so a snapshot seeded inside onBluetoothStateChange
     * already reads the new value through getBluetoothState.
     */
    private synchronized void setBluetoothState(BluetoothState bluetoothState) {
        this.bluetoothState = bluetoothState;
        onBluetoothStateChange(bluetoothState);
    }

    /**
     * Creates a fresh BehaviorSubject with a full snapshot only when none exists or the old one
     * has completed; otherwise the existing stream and its current value are kept, so the handlers
     * can call getValue without a null check.
     */
    private void initialiseBluetoothIntent() {
        if (bluetoothIntentStream == null || bluetoothIntentStream.hasComplete()) {
            bluetoothIntentStream = BehaviorSubject.create();
            bluetoothIntentStream.onNext(
                    new BluetoothIntent(
                            getBluetoothState(),
                            getBluetoothAddress(),
                            getBluetoothName(),
                            getServerState(),
                            getConnectedClients()
                    )
            );

        }
    }

    /**
     * On Android 12 and later the server starts only if BLUETOOTH_CONNECT, BLUETOOTH_SCAN and
     * BLUETOOTH_ADVERTISE are all granted; if any is missing nothing happens and the published
     * state stays as it was.
     */
    @Override
    public void onBluetoothTurnedOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
                startServer();
            }
        } else {
            startServer();
        }
    }

    @Override
    public void onBluetoothTurnedOff() {
        // OFF is published before the permission check, so subscribers see it even when missing
        // permissions skip the server stop.
        setBluetoothState(BluetoothState.BLUETOOTH_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
                stopServer();
            }
        } else {
            stopServer();
        }
    }

    /**
     * Each synchronized handler below follows the same steps: ensure the stream exists, change one
     * field of the current snapshot, and emit it again.
     */
    @Override
    public synchronized void onBluetoothStateChange(BluetoothState bluetoothState) {
        initialiseBluetoothIntent();
        BluetoothIntent bluetoothIntent = bluetoothIntentStream.getValue();
        bluetoothIntent.setBluetoothState(bluetoothState);
        bluetoothIntentStream.onNext(bluetoothIntent);
    }

    @Override
    public synchronized void onServerAddressChange(String address) {
        Logger.d(6, "BluetoothManager onServerAddressChange serverAddress:" + address);
        initialiseBluetoothIntent();
        BluetoothIntent bluetoothIntent = bluetoothIntentStream.getValue();
        bluetoothIntent.setBluetoothAddress(address);
        bluetoothIntentStream.onNext(bluetoothIntent);
    }

    @Override
    public synchronized void onServerNameChange(String name) {
        Logger.d(6, "BluetoothManager onServerNameChange serverName:" + name);
        initialiseBluetoothIntent();
        BluetoothIntent bluetoothIntent = bluetoothIntentStream.getValue();
        bluetoothIntent.setBluetoothName(name);
        bluetoothIntentStream.onNext(bluetoothIntent);
    }

    @Override
    public synchronized void onServerStateChange(ServerState serverState) {
        Logger.d(6, "BluetoothManager onServerStateChange serverState:" + serverState.name());
        initialiseBluetoothIntent();
        BluetoothIntent bluetoothIntent = bluetoothIntentStream.getValue();
        bluetoothIntent.setServerState(serverState);
        bluetoothIntentStream.onNext(bluetoothIntent);
    }

    @Override
    public synchronized void onConnectionStateChange(List<TelvilioClient> clients) {
        // Only null, empty and single-client lists are logged; the snapshot is updated for any
        // list, null included.
        if (clients == null) {
            Logger.d(6, "BluetoothManager onConnectionStateChange connectedClients:null");
        } else if (clients.size() == 0) {
            Logger.d(6, "BluetoothManager onConnectionStateChange connectedClients:empty");
        } else if (clients.size() == 1) {
            Logger.d(6, "BluetoothManager onConnectionStateChange connectedClientsSize:" + clients.size() + " connectedClientsFirst:" + clients.get(0).toString());
        }
        initialiseBluetoothIntent();
        BluetoothIntent bluetoothIntent = bluetoothIntentStream.getValue();
        bluetoothIntent.setConnectedClients(clients);
        bluetoothIntentStream.onNext(bluetoothIntent);
    }

    @Override
    public Observable<BluetoothIntent> getBluetoothIntentStream() {
        return bluetoothIntentStream;
    }

    @Override
    public BluetoothState getBluetoothState() {
        return bluetoothState;
    }

    @Override
    public Optional<TelvilioServer> getServer() {
        // Optional is invariant, so the BluetoothServer optional is rewrapped to give the
        // TelvilioServer type.
        return Optional.ofNullable(server.orElse(null));
    }

    /**
     * This getter and the three below fall back to UNKNOWN, UNKNOWN, SLEEP and an empty list until
     * a server has been set.
     */
    @Override
    public String getBluetoothAddress() {
        return server.isPresent() ? server.get().getBluetoothAddress() : "UNKNOWN";
    }

    @Override
    public String getBluetoothName() {
        return server.isPresent() ? server.get().getBluetoothName() : "UNKNOWN";
    }

    @Override
    public ServerState getServerState() {
        return server.isPresent() ? server.get().getServerState() : ServerState.SLEEP;
    }

    @Override
    public List<TelvilioClient> getConnectedClients() {
        return server.isPresent() ? server.get().getConnectedClients() : Collections.emptyList();
    }

    /**
     * Posts a stop and then a start to the worker thread, behind the same Android 12 permission
     * gate as the adapter callbacks; without the permissions nothing is posted.
     */
    @Override
    public void restartServer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.getAppContext(),
                            Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
                stopServer();
                startServer();
            }
        } else {
            stopServer();
            startServer();
        }
    }

    @Override
    public void notifyConnectedClients(byte cmd, final byte[] data) {
        Logger.d(6, "BluetoothManager notifyConnectedClients cmd:" + cmd + " data:" + Base64.encodeToString(data, Base64.DEFAULT));
        // Sends the command byte and payload as a notification on the FIDO status characteristic
        // of the global FIDO2 service; with no server set the call only logs.
        if (server.isPresent()) {
            server.ifPresent(server -> server.sendNotification(
                    UUIDs.UUID_SERVICE_FIDO2_GLOBAL,
                    UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS,
                    cmd,
                    data
            ));
        }
    }

    /**
     * The whole start runs on BluetoothWorkerThread. checkRequirements publishes why a start was
     * refused; when it passes, the shared BluetoothServer instance is configured with this manager
     * as its event listener, so its address, name, state and client changes flow back into the
     * intent stream.
     */
    private void startServer() {
        Logger.d(6, "BluetoothManager startServer");
        BluetoothWorkerThread.getInstance().post(() -> {
            if (checkRequirements()) {
                android.bluetooth.BluetoothManager bluetoothManager = getBluetoothManager();
                BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(bluetoothManager);
                server = Optional.of(BluetoothServer.getInstance()
                        .setContext(context)
                        .setBluetoothManager(bluetoothManager)
                        .setBluetoothAdapter(bluetoothAdapter)
                        .setBluetoothEventListener(BluetoothManager.this));
                // Setup and advertising follow only a successful open; a failed open is published
                // as BLUETOOTH_PERIPHERAL_NOT_SUPPORTED.
                if (server.get().openServer()) {
                    server.get().setupServer();
                    server.get().startAdvertising();
                } else {
                    setBluetoothState(BluetoothState.BLUETOOTH_PERIPHERAL_NOT_SUPPORTED);
                }
            } else {
                Logger.d(6, "BluetoothManager checkRequirements false");
            }
        });
    }

    /**
     * Called directly by BluetoothService for the stop action. Stops advertising before the
     * server, then calls onDestroy, all on the worker thread; with no server set the posted task
     * does nothing.
     */
    public void stopServer() {
        Logger.d(6, "BluetoothManager stopServer");
        BluetoothWorkerThread.getInstance().post(() -> {
            if (server.isPresent()) {
                server.ifPresent(server -> {
                    server.stopAdvertising();
                    server.stopServer();
                    server.onDestroy();
                });
            }
        });
    }

    /**
     * Checks hardware, the LE feature, the adapter being enabled and peripheral support in that
     * order; the first failure decides the published state and the result is false. For example,
     * an LE-capable phone with Bluetooth switched off publishes BLUETOOTH_OFF. Only when all four
     * pass is BLUETOOTH_ON published.
     */
    private boolean checkRequirements() {
        if (BluetoothUtils.isBluetoothHardwareAvailable(context)) {
            if (BluetoothUtils.isBluetoothLeFeatureAvailable(context)) {
                if (BluetoothUtils.isBluetoothEnabled(context)) {
                    if (BluetoothUtils.isPeripheralSupported(context)) {
                        setBluetoothState(BluetoothState.BLUETOOTH_ON);
                        return true;
                    } else {
                        setBluetoothState(BluetoothState.BLUETOOTH_PERIPHERAL_NOT_SUPPORTED);
                    }
                } else {
                    setBluetoothState(BluetoothState.BLUETOOTH_OFF);
                }
            } else {
                setBluetoothState(BluetoothState.BLUETOOTH_LE_FEATURE_NOT_AVAILABLE);
            }
        } else {
            setBluetoothState(BluetoothState.BLUETOOTH_HARDWARE_NOT_AVAILABLE);
        }
        return false;
    }

    private android.bluetooth.BluetoothManager getBluetoothManager() {
        return (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter getBluetoothAdapter(android.bluetooth.BluetoothManager bluetoothManager) {
        return bluetoothManager.getAdapter();
    }

    /**
     * The unlocked read keeps later calls lock-free, and the second check inside the lock stops
     * two first callers from each building a manager and registering a receiver.
     */
    public static BluetoothManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BluetoothManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BluetoothManager();
                }
            }
        }
        return INSTANCE;
    }
}
