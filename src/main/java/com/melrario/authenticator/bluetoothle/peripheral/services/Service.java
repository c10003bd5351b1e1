/*
 * Base for the app's GATT services: a subclass fills in characteristics during construction, and
 * the base attaches each one to the underlying service. Client state changes and teardown are then
 * passed on to every characteristic. The addedToServer flag starts false and changes only through
 * setAddedToServer, which lets callers record whether the service has been registered with a GATT
 * server.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import java8.util.Optional;

import org.apache.commons.collections4.IterableUtils;

public abstract class Service extends BluetoothGattService {

    private boolean addedToServer;
    protected List<Characteristic> characteristics;
    protected BluetoothGattServer bluetoothGattServer;

    /**
     * bluetoothGattServer and the list are set before createCharacteristics runs, so overrides may
     * use both; addedToServer is reset to false only after the hooks return.
     */
    public Service(UUID uuid, int serviceType, BluetoothGattServer bluetoothGattServer) {
        super(uuid, serviceType);
        this.bluetoothGattServer = bluetoothGattServer;
        this.characteristics = new ArrayList<>();
        this.createCharacteristics();
        this.attachCharacteristics();
        this.addedToServer = false;
    }

    private void attachCharacteristics() {
        Optional.ofNullable(characteristics)
                .ifPresent(
                        _characteristics ->
                                IterableUtils
                                        .forEach(_characteristics,
                                                characteristic -> addCharacteristic(characteristic)));
    }

    public boolean isAddedToServer() {
        return addedToServer;
    }

    public void setAddedToServer(boolean addedToServer) {
        this.addedToServer = addedToServer;
    }

    protected abstract void createCharacteristics();

    /**
     * Looks only in characteristics, comparing UUIDs with equals; an empty Optional means none
     * matched.
     */
    public Optional<Characteristic> getMyCharacteristic(UUID characteristicId) {
        return Optional.ofNullable(
                IterableUtils.find(characteristics,
                        characteristic -> characteristic.getUuid().equals(characteristicId)));
    }


    /**
     * Each characteristic passes the change on to its descriptors and, on disconnect, drops the
     * client from its subscribers.
     */
    public void onClientStateChange(BluetoothClient bluetoothClient, int state) {
        Optional.ofNullable(characteristics)
                .ifPresent(
                        _characteristics ->
                                IterableUtils
                                        .forEach(_characteristics,
                                                characteristic -> characteristic.onClientStateChange(bluetoothClient, state)));

    }

    /**
     * Each characteristic destroys its own descriptors before this list is cleared, and the server
     * reference is dropped last.
     */
    public void onDestroy() {
        Optional.ofNullable(characteristics)
                .ifPresent(
                        _characteristics -> {
                            IterableUtils
                                    .forEach(_characteristics,
                                            Characteristic::onDestroy);
                            _characteristics.clear();
                        });
        bluetoothGattServer = null;
    }
}
