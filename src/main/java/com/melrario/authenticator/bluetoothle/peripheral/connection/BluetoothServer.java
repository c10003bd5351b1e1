/*
 * Runs the phone side of a Bluetooth LE peripheral as one shared instance: it opens a GATT server,
 * registers battery, device-information and flavor-dependent FIDO services, advertises, and tracks
 * connected centrals as BluetoothClient objects. Callers configure it through the chained setters,
 * then call openServer, setupServer and startAdvertising in that order. GATT events come back
 * through the ConnectionCallbacks methods. Connect and disconnect events update the client list,
 * the services and the listener. Read, write, notification, execute-write and MTU events are
 * routed to the client whose address matches the event's device. The services list and GATT server
 * are shared by every client, since each BluetoothClient is built with both.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Base64;

import com.melrario.authenticator.app.FlavorConfig;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.interactor.BluetoothEventListener;
import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothStatus;
import com.melrario.authenticator.bluetoothle.peripheral.model.ClientState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioServer;
import com.melrario.authenticator.bluetoothle.peripheral.scanning.AdvertiseCallbackImpl;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;
import com.melrario.authenticator.bluetoothle.peripheral.services.battery.BatterySrv;
import com.melrario.authenticator.bluetoothle.peripheral.services.device_information.DeviceInformationSrv;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.CustomFidoSrv;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.GlobalFidoSrv;

import java.util.ArrayList;
import java.util.UUID;

import java8.util.Optional;

import org.apache.commons.collections4.IterableUtils;

public class BluetoothServer extends TelvilioServer implements ConnectionCallbacks {


    /**
     * volatile makes a fully built instance visible to other threads after the double-checked
     * locking in getInstance.
     */
    private static volatile BluetoothServer INSTANCE;

    /**
     * Kept in registration order; onMyServiceAdded walks it to find the next service still to be
     * added to the GATT server.
     */
    private ArrayList<Service> services;

    private BluetoothGattServer bluetoothGattServer;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser bluetoothAdvertiser;
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    private AdvertiseCallback advertiseCallback;

    private Context context;

    /**
     * Private so the only way to get an instance is getInstance; the client list is created lazily
     * in onConnect, not here.
     */
    private BluetoothServer() {
        super(null, null);
        Logger.d(6, "BluetoothServer constructor");
        bluetoothManager = null;
        bluetoothAdapter = null;
        services = new ArrayList<Service>();
    }

    public BluetoothServer setContext(Context context) {
        this.context = context;
        return this;
    }

    public BluetoothServer setBluetoothManager(BluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
        return this;
    }

    /**
     * The adapter must not be null, since its address and name are read at once and stored on the
     * base server.
     */
    public BluetoothServer setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
        super.setBluetoothAddress(bluetoothAdapter.getAddress());
        super.setBluetoothName(bluetoothAdapter.getName());

        return this;
    }

    public BluetoothServer setBluetoothEventListener(BluetoothEventListener bluetoothEventListener) {
        this.bluetoothEventListener = bluetoothEventListener;
        return this;
    }

    /**
     * A second connect event for an address already in the list does nothing, so each address has
     * at most one client. Steps run in order: connect the client, add it to the list, tell every
     * service, tell the listener, then mark the server CONNECTED. An exception stops the remaining
     * steps and is only logged, so an earlier step, such as adding to the list, stays in effect.
     */
    private void onConnect(final BluetoothDevice bluetoothDevice) {
        Logger.d(6, "BluetoothServer onConnect device address:" + bluetoothDevice.getAddress());
        if (connectedClients == null) {
            connectedClients = new ArrayList<>();
        }

        try {
            if (!contains(bluetoothDevice)) {
                // Every client gets the same GATT server and services list that this server holds.
                final BluetoothClient bluetoothClient = new BluetoothClient(context, bluetoothDevice, bluetoothGattServer, services);
                bluetoothClient.connect();
                connectedClients.add(bluetoothClient);

                Optional.ofNullable(services).ifPresent(serviceList -> {
                    IterableUtils.forEach(serviceList,
                            service -> service.onClientStateChange(bluetoothClient, BluetoothProfile.STATE_CONNECTED));
                });


                if (bluetoothEventListener != null) {
                    bluetoothEventListener.onConnectionStateChange(connectedClients);
                }

                this.setServerState(ServerState.CONNECTED);

            }

        } catch (final Exception e) {
            this.onError(e);
        }

    }


    /**
     * The server returns to ADVERTISING state only when the last client leaves; with two clients
     * connected, the first disconnect leaves the state as it was. Only the state changes here; no
     * advertising call is made.
     */
    private void onDisconnect(final BluetoothDevice bluetoothDevice) {
        Logger.d(6, "BluetoothServer onDisconnect device address:" + bluetoothDevice.getAddress());
        try {
            if (contains(bluetoothDevice)) {
                // contains has just matched this address, so the Optional is expected to hold a
                // client.
                final BluetoothClient bluetoothClient = getClient(bluetoothDevice).get();

                bluetoothClient.disconnect();

                this.connectedClients.remove(bluetoothClient);
                Optional.ofNullable(services).ifPresent(serviceList -> {
                    IterableUtils.forEach(serviceList,
                            service -> service.onClientStateChange(bluetoothClient, BluetoothProfile.STATE_DISCONNECTED));
                });


                if (bluetoothEventListener != null) {
                    bluetoothEventListener.onConnectionStateChange(connectedClients);
                }

                if (this.connectedClients.size() == 0) {
                    this.setServerState(ServerState.ADVERTISING);
                }
            }
        } catch (final Exception e) {
            this.onError(e);
        }
    }

    /**
     * Continues the one-at-a-time registration begun in setupServer. For example, with both FIDO
     * flavors on, the list is battery, device information, global FIDO, custom FIDO: each callback
     * marks the reported service as added and adds the first unmarked one. After the custom FIDO
     * callback no unmarked service remains and the chain ends.
     */
    private void onMyServiceAdded(final BluetoothGattService service) {
        Logger.d(6, "BluetoothServer onMyServiceAdded");
        try {
            ((Service) service).setAddedToServer(true);
            for (Service serviceIter : services) {
                if (!serviceIter.isAddedToServer()) {
                    bluetoothGattServer.addService(serviceIter);
                    return;
                }
            }
        } catch (final Exception e) {
            this.onError(e);
        }
    }

    private void onError(final Exception e) {
        Logger.e(6, "BluetoothServer onError:" + e.getMessage());
    }

    /**
     * Destroys and forgets the services and drops the stored references. It does not close the
     * GATT server, stop advertising or disconnect clients; stopServer and stopAdvertising do
     * those. The instance itself stays in INSTANCE and can be set up again through the setters.
     */
    public void onDestroy() {
        Logger.d(6, "BluetoothServer onDestroy");
        Optional.ofNullable(services).ifPresent( servicesList ->{
            IterableUtils.forEach(servicesList, Service::onDestroy);
            servicesList.clear();
        });
        this.context = null;
        this.bluetoothManager = null;
        this.bluetoothAdapter = null;
        this.bluetoothEventListener = null;
        this.advertiseSettings = null;
        this.advertiseData = null;
        this.advertiseCallback = null;
        this.bluetoothGattServer = null;
    }

    /**
     * Needs the manager, and the context passed to openGattServer, set first. Returns false when
     * the manager is missing or the platform returns no server. Any earlier server is closed
     * before the new one replaces it.
     */
    public boolean openServer() {
        Logger.d(6, "BluetoothServer openServer");
        if (bluetoothManager != null) {
            if (bluetoothGattServer != null) {
                bluetoothGattServer.close();
            }
            // Events from this server reach this object through GattServerCallbackImpl, which is
            // given this instance.
            bluetoothGattServer = bluetoothManager.openGattServer(context, new GattServerCallbackImpl(this));
            if (bluetoothGattServer == null) {
                return false;
            }
        } else {
            onError(new Exception("Unable to open server - BluetoothManager is null."));
            return false;
        }
        return true;
    }

    /**
     * Must follow a successful openServer, because every service is built on the current GATT
     * server. The list is rebuilt from scratch on each call. Battery and device information are
     * always present, so the list is never empty when its first entry is read.
     */
    public void setupServer() {
        Logger.d(6, "BluetoothServer setupServer");
        if (bluetoothGattServer != null) {

            /** Battery Service**/
            final BatterySrv batterySrv = new BatterySrv(bluetoothGattServer);

            /** Device Information Service **/
            final DeviceInformationSrv deviceInformationSrv = new DeviceInformationSrv(bluetoothGattServer);

            /** Fido Service **/

            final GlobalFidoSrv globalFidoSrv;
            // Each FIDO service is created only when FlavorConfig enables its flavor.
            // configureAdvertiseData checks the same flavors, so the advertised UUIDs match the
            // registered services.
            if(FlavorConfig.INSTANCE.shouldAdvertiseFidoService(GlobalFidoSrv.FIDO_FLAVOR)){
                globalFidoSrv= new GlobalFidoSrv(bluetoothGattServer);
            } else {
                globalFidoSrv = null;
            }

            final CustomFidoSrv customFidoSrv;
            if(FlavorConfig.INSTANCE.shouldAdvertiseFidoService(CustomFidoSrv.FIDO_FLAVOR)){
                customFidoSrv = new CustomFidoSrv(bluetoothGattServer);
            } else {
                customFidoSrv = null;
            }


            if (services != null) {
                services.clear();
            } else {
                services = new ArrayList<Service>();
            }

            services.add(batterySrv);
            services.add(deviceInformationSrv);
            if(globalFidoSrv != null){
                services.add(globalFidoSrv);
            }
            if(customFidoSrv != null) {
                services.add(customFidoSrv);
            }


            /* Only the first service is added here; the rest follow one by one in onMyServiceAdded */
            final BluetoothGattService firstService = services.get(0);
            // Only one service is handed to the GATT server here, so only one add is pending at a
            // time. The rest go in from onMyServiceAdded as each add is reported.
            bluetoothGattServer.addService(firstService);
        } else {
            onError(new Exception("Unable to setup server - BluetoothGattServer is null."));
        }
    }

    /**
     * Disconnects and forgets every client before closing the GATT server, and ends in SLEEP
     * state. Advertising is left to stopAdvertising.
     */
    public void stopServer() {
        Logger.d(6, "BluetoothServer stopServer");

        Optional.ofNullable(connectedClients).ifPresent(clients -> {
            IterableUtils.forEach(clients, client -> client.disconnect());
            clients.clear();
        });

        try {
            // When no server was opened, this throws NullPointerException. The catch logs and
            // reports it, so the state still becomes SLEEP.
            bluetoothGattServer.close();
        } catch (final NullPointerException e) {
            Logger.d(6, "BluetoothServer stopServer exception:" + e.getMessage());
            onError(new Exception("Unable to stop server - BluetoothGattServer is null."));
        }
        this.setServerState(ServerState.SLEEP);
    }

    /**
     * Gets the BLE advertiser, falling back to the default adapter's advertiser
     * when the configured adapter does not provide one.
     */
    private void getAdvertiser() {
        Logger.d(6, "BluetoothServer getAdvertiser");
        // When the adapter is null, the field is left unchanged, so startAdvertising may still go
        // on with an advertiser fetched on an earlier call.
        if (bluetoothAdapter != null) {
            bluetoothAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (bluetoothAdvertiser == null) {
                bluetoothAdvertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            }
        } else {
            onError(new Exception("Unable to get advertiser - BluetoothAdapter is null."));
        }
    }

    /**
     * Setup advertise settings.
     */
    private void configureAdvertiseSettings() {
        Logger.d(6, "BluetoothServer configureAdvertiseSettings");
        // Connectable so centrals can open a GATT connection. A timeout of 0 removes the time
        // limit, so advertising runs until stopAdvertising.
        advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();
    }

    /**
     * Set / add data to be advertised.
     */
    private void configureAdvertiseData() {
        Logger.d(6, "BluetoothServer configureAdvertiseData");

        final ParcelUuid fidoUuid;
        if(FlavorConfig.INSTANCE.shouldAdvertiseFidoService(GlobalFidoSrv.FIDO_FLAVOR)){
            fidoUuid = new ParcelUuid(GlobalFidoSrv.UUID);
        } else {
            fidoUuid = null;
        }

        final ParcelUuid customFidoUuid;
        if(FlavorConfig.INSTANCE.shouldAdvertiseFidoService(CustomFidoSrv.FIDO_FLAVOR)){
            customFidoUuid = new ParcelUuid(CustomFidoSrv.UUID);
        } else {
            customFidoUuid = null;
        }

        // Every advertisement carries one service data entry, a single byte under the main service
        // UUID. The FIDO service UUIDs are added only for the enabled flavors.
        ParcelUuid mainServiceUUID = new ParcelUuid(UUIDs.UUID_MAIN_SERVICE_DATA);
        byte mainServiceData[] = {0x01};

        // Leaving out the device name and TX power keeps them out of the advertising packet's
        // limited space.
        final AdvertiseData.Builder builder = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addServiceData(mainServiceUUID, mainServiceData);
        if(fidoUuid != null) {
            builder.addServiceUuid(fidoUuid);
        }

        if(customFidoUuid != null) {
            builder.addServiceUuid(customFidoUuid);
        }

        advertiseData = builder.build();

    }

    /**
     * Starts advertising.
     */
    public void startAdvertising() {
        Logger.d(6, "BluetoothServer startAdvertising");

        // The platform stops an advertisement only through the callback that started it, so the
        // old callback is used before a new one replaces it. Without this, a second call could
        // leave the first advertisement running.
        if (bluetoothAdvertiser != null && advertiseCallback != null) {
            bluetoothAdvertiser.stopAdvertising(advertiseCallback);
        }
        // Settings and data are rebuilt on every start, so a flavor change takes effect on the
        // next call. When no advertiser is found, the state drops to IDLE.
        getAdvertiser();
        if (bluetoothAdvertiser != null) {
            configureAdvertiseSettings();
            configureAdvertiseData();
            advertiseCallback = new AdvertiseCallbackImpl();
            bluetoothAdvertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback);
            this.setServerState(ServerState.ADVERTISING);
        } else {
            onError(new Exception("Unable to start advertising - BluetoothAdvertiser is null."));
            this.setServerState(ServerState.IDLE);
        }
    }

    /**
     * Stops advertising.
     */
    public void stopAdvertising() {
        Logger.d(6, "BluetoothServer stopAdvertising");
        if (bluetoothAdvertiser != null && advertiseCallback != null) {
            bluetoothAdvertiser.stopAdvertising(advertiseCallback);
        } else {
            onError(new Exception("Unable to stop advertising - BluetoothAdvertiser or AdvertiseCallback is null."));
        }
    }

    /**
     * Sends the same service, characteristic, command byte and payload to every connected client;
     * with no clients, nothing happens.
     */
    public void sendNotification(final UUID serviceUUID, final UUID characUUID, byte cmd, final byte[] payload) {
        Logger.d(6, "BluetoothServer sendNotification");
        Optional.ofNullable(connectedClients).ifPresent(clients -> {
            IterableUtils.forEach(clients, client -> client.sendNotification(serviceUUID, characUUID, cmd, payload));
        });
    }


    private boolean contains(BluetoothDevice btDevice) {
        return contains(btDevice.getAddress());
    }

    /**
     * Matches by Bluetooth address through TelvilioClient.EQUATOR.
     */
    private boolean contains(String btAddress) {
        // Matches through TelvilioClient.EQUATOR, while getClient compares addresses with
        // String.equals, so the two lookups can differ if that equator is not plain equality.
        return IterableUtils.contains(connectedClients, btAddress, TelvilioClient.EQUATOR);
    }
    
    private Optional<BluetoothClient> getClient(BluetoothDevice btDevice) {
        return getClient(btDevice.getAddress());
    }
    
    /**
     * onConnect adds only BluetoothClient instances, and this cast relies on that. Returns an
     * empty Optional when no address matches exactly.
     */
    private Optional<BluetoothClient> getClient(String btAddress) {
        return Optional.ofNullable(
                (BluetoothClient) IterableUtils.find(connectedClients
                    , telvilioClient -> telvilioClient.getBluetoothAddress().equals(btAddress)));
    }


    @Override
    public void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState) {
        Logger.d(6, "onConnectionStateChange: "+
                String.format("Connection state changed: Device= %s, Reason= %s (0x%02X), State= %s",
                                device.getAddress(), BluetoothStatus.ofValue(status), status, ClientState.ofValue(newState).toString() ));

        // Only connected and disconnected trigger work here; any other state value is logged and
        // ignored. The status is logged by name and in hex, so a status of 8 prints as 0x08.
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                onConnect(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                onDisconnect(device);
                break;
        }
    }

    @Override
    public void onServiceAdded(final BluetoothGattService service) {
        onMyServiceAdded(service);
    }

    @Override
    public void onCharacteristicReadRequest(
            final BluetoothDevice device,
            final int requestId,
            final int offset,
            final BluetoothGattCharacteristic characteristic) {
        Logger.d(6, "BluetoothServer onCharacteristicReadRequest device address:" + device.getAddress() + " requestId:" + requestId + " offset:" + offset);
        // A read at a non-zero offset is answered here with GATT_INVALID_OFFSET and never reaches
        // a client. At offset zero, no response is sent here; the read goes to the matching
        // client, which holds the same GATT server.
        if (offset != 0) {
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, /* value (optional) */ null);
        } else {
            getClient(device).ifPresentOrElse(
                    client -> client.onCharacteristicReadRequest(requestId, offset, characteristic),
                    () -> Logger.e(6, "onCharacteristicReadRequest: The client doesn't exist in list of connected ones."));
        }
        
    }

    @Override
    public void onCharacteristicWriteRequest(
            final BluetoothDevice device,
            final int requestId,
            final BluetoothGattCharacteristic characteristic,
            final boolean preparedWrite,
            final boolean responseNeeded,
            final int offset,
            final byte[] value) {
        Logger.d(6, "BluetoothServer onCharacteristicWriteRequest device address:" + device.getAddress()
                + " requestId:" + requestId
                + " offset:" + offset
                + " preparedWrite:" + preparedWrite
                + " responseNeeded:" + responseNeeded
                + " value:" + Base64.encodeToString(value, 0));
        // The response is sent before the client sees the write: invalid offset for a non-zero
        // offset, otherwise success. The write is then passed to the matching client whatever
        // response was sent, and also when no response was asked for.
        if (responseNeeded) {
            if (offset != 0) {
                bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, /* value (optional) */ null);
            } else {
                bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, /* value (optional) */ null);
            }
        }
        getClient(device).ifPresentOrElse(
                client -> client.onCharacteristicWriteRequest(requestId,characteristic,preparedWrite,responseNeeded,offset,value),
                () -> Logger.e(6, "onCharacteristicWriteRequest: The client doesn't exist in list of connected ones."));
        
    }

    @Override
    public void onDescriptorReadRequest(
            final BluetoothDevice device,
            final int requestId,
            final int offset,
            final BluetoothGattDescriptor descriptor) {
        Logger.d(6, "BluetoothServer onDescriptorReadRequest device address:" + device.getAddress() + " requestId:" + requestId + " offset:" + offset);
        if (offset != 0) {
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, /* value (optional) */ null);
        } else {
            getClient(device).ifPresentOrElse(client -> client.onDescriptorReadRequest(requestId,offset,descriptor),
                    () -> Logger.e(6,"onDescriptorReadRequest: The client doesn't exist in list of connected ones.") );
        }


    }

    @Override
    public void onDescriptorWriteRequest(
            final BluetoothDevice device,
            final int requestId,
            final BluetoothGattDescriptor descriptor,
            final boolean preparedWrite,
            final boolean responseNeeded,
            final int offset,
            final byte[] value) {
        Logger.d(6, "BluetoothServer onDescriptorWriteRequest device address:" + device.getAddress()
                + " requestId:" + requestId
                + " offset:" + offset
                + " preparedWrite:" + preparedWrite
                + " responseNeeded:" + responseNeeded
                + " value:" + Base64.encodeToString(value, 0));
        // Same order as characteristic writes: respond first when asked, then pass the descriptor
        // write to the matching client at any offset.
        if (responseNeeded) {
            if (offset != 0) {
                bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, /* value (optional) */ null);
            } else {
                bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, /* value (optional) */ null);
            }
        }
        getClient(device).ifPresentOrElse(client -> client.onDescriptorWriteRequest(requestId,descriptor,preparedWrite,responseNeeded,offset,value),
                () -> Logger.e(6,"onDescriptorWriteRequest: The client doesn't exist in list of connected ones.") );
        
    }

    @Override
    public void onNotificationSent(final BluetoothDevice device) {
        // Events for a device that is not in the client list are logged and dropped before the
        // lookup. This early return is also used for execute-write and MTU events.
        if (!contains(device)) {
            Logger.d(6, "BluetoothManager onNotificationSent This device is not our argument");
            return;
        }
        getClient(device)
            .ifPresentOrElse(
                client -> client.onNotificationSent(),
                () -> Logger.e(6,"onNotificationSent: The client doesn't exist in list of connected ones."));
    }

    @Override
    public void onExecuteWrite(final BluetoothDevice device,
                               final int requestId,
                               final boolean execute) {
        if (!contains(device)) {
            Logger.d(6, "BluetoothManager onExecuteWrite This device is not our argument");
            return;
        }
        getClient(device)
            .ifPresentOrElse(
                client -> client.onExecuteWrite(requestId, execute),
                () -> Logger.e(6,"onExecuteWrite: The client doesn't exist in list of connected ones."));

    }

    @Override
    public void onMtuChanged(final BluetoothDevice device, final int mtu) {
        if (!contains(device)) {
            Logger.d(6, "BluetoothManager onMtuChanged This device is not our argument");
            return;
        }
        getClient(device)
            .ifPresentOrElse(
                client -> client.onMtuChanged(mtu),
                () -> Logger.e(6,"onMtuChanged: The client doesn't exist in list of connected ones."));
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it stops two threads from each creating one.
     */
    public static BluetoothServer getInstance(){
        if(INSTANCE == null){
            synchronized (BluetoothServer.class){
                if(INSTANCE == null){
                    INSTANCE = new BluetoothServer();
                }
            }
        }

        return INSTANCE;
    }

}
