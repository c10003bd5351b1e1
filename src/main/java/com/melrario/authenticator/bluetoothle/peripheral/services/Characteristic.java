/*
 * Base for the app's GATT characteristics: a subclass fills in its descriptors during
 * construction, and the base then attaches them. Client read and write requests, subscription
 * changes and connection-state changes are routed into subclass hooks. Subscribers are kept in a
 * list compared with equals, and notifyCharacteristic pushes a new value to one subscribed client
 * on the shared worker thread. onDestroy tears down the descriptors, empties both lists and sets
 * bluetoothGattServer to null.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothProfile;

import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.execution.BluetoothWorkerThread;
import com.melrario.authenticator.bluetoothle.peripheral.queuing.NotifyRequest;
import com.melrario.authenticator.bluetoothle.peripheral.services.descriprors.CharacteristicDescription;
import com.melrario.authenticator.bluetoothle.peripheral.services.descriprors.ClientConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import java8.util.Optional;

import org.apache.commons.collections4.IterableUtils;

public abstract class Characteristic extends BluetoothGattCharacteristic {

    protected BluetoothGattServer bluetoothGattServer;

    protected List<Descriptor> descriptors;

    protected List<BluetoothClient> subscribedClients;

    /**
     * createDescriptors runs from this constructor, before any subclass field initializers, so an
     * override can rely only on bluetoothGattServer and the descriptors list set just above.
     * attachDescriptors must come after it so that the filled list reaches the GATT
     * characteristic.
     */
    public Characteristic(UUID uuid, int properties, int permissions, BluetoothGattServer bluetoothGattServer) {
        super(uuid, properties, permissions);
        this.bluetoothGattServer = bluetoothGattServer;
        this.descriptors = new ArrayList<>();
        this.subscribedClients = new ArrayList<>();
        this.createDescriptors();
        this.attachDescriptors();

    }

    protected abstract void createDescriptors();

    private void attachDescriptors() {
        Optional.ofNullable(descriptors)
                .ifPresent(
                        _descriptors -> IterableUtils.forEach(_descriptors,
                                descriptor -> addDescriptor(descriptor)));
    }

    /**
     * Searches only the descriptors list, so a descriptor attached through enableNotification is
     * not found; an empty Optional means no UUID matched.
     */
    public Optional<Descriptor> getMyDescriptor(UUID descriptorId) {
        return Optional.ofNullable(
                IterableUtils.find(this.descriptors,
                        descriptor -> descriptor.getUuid().equals(descriptorId)));

    }

    public abstract void onReadRequest(BluetoothClient client, int requestId, int offset);

    public abstract void onWriteRequest(BluetoothClient client,
                                        int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value);

    public boolean isSubscriber(BluetoothClient client) {
        return this.subscribedClients.contains(client);
    }

    /**
     * Duplicate adds are ignored, so onClientSubscribe fires once per client until that client is
     * removed.
     */
    public void addSubscriber(BluetoothClient client) {
        if (!isSubscriber(client)) {
            this.subscribedClients.add(client);
            onClientSubscribe(client);
        }
    }

    public void removeSubscriber(BluetoothClient client) {
        if (isSubscriber(client)) {
            this.subscribedClients.remove(client);
            onClientUnsubscribe(client);
        }
    }

    /**
     * Descriptors see every state change first; on disconnect the client is dropped from
     * subscribers directly, without onClientUnsubscribe being called.
     */
    public void onClientStateChange(BluetoothClient client, int state) {
        if (this.descriptors != null)
            for (Descriptor descriptor : this.descriptors) {
                descriptor.onClientStateChange(client, state);
            }
        if (state == BluetoothProfile.STATE_DISCONNECTED)
            if (subscribedClients.contains(client))
                this.subscribedClients.remove(client);

    }

    protected abstract void onClientSubscribe(BluetoothClient bluetoothClient);

    protected abstract void onClientUnsubscribe(BluetoothClient bluetoothClient);

    /**
     * Runs on the worker thread, and the value is set before the subscription check, so a rejected
     * request still changes the stored value. The send uses confirm false, which makes it a
     * notification rather than an indication, and it goes through the client's own GATT server.
     * Any failure is reported to the client instead of being thrown.
     */
    public void notifyCharacteristic(NotifyRequest operation) {
        BluetoothWorkerThread.getInstance().post(() -> {
            this.setValue(operation.value);
            try {
                if (!isSubscriber(operation.client)) {
                    operation.client.onNotificationError(new Exception("Client is not subscribed."));
                    return;
                }
                try {
                    operation.client
                            .getBluetoothGattServer()
                            .notifyCharacteristicChanged(operation.client.getBluetoothDevice(), this, false);
                } catch (Exception e) {
                    operation.client.onNotificationError(e);
                }
            } catch (Exception e) {
                operation.client.onNotificationError(e);
            }
        });
    }

    public void onDestroy() {
        this.bluetoothGattServer = null;
        Optional.ofNullable(this.descriptors)
                .ifPresent(_descriptors -> {
                    IterableUtils.forEach(_descriptors, Descriptor::onDestroy);
                    _descriptors.clear();
                });
        if (subscribedClients != null)
            this.subscribedClients.clear();
    }

    /**
     * The client configuration descriptor goes straight to addDescriptor and not into descriptors,
     * so getMyDescriptor, onClientStateChange and onDestroy never reach it.
     */
    protected void enableNotification(boolean enable, boolean characterizationEncryption) {
        addDescriptor(createConfiguration(this.bluetoothGattServer,
                enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
                characterizationEncryption));
    }

    /**
     * Builds a configuration descriptor seeded with the given value, for example
     * ENABLE_NOTIFICATION_VALUE when enableNotification is called with true.
     */
    protected static ClientConfiguration createConfiguration(BluetoothGattServer bluetoothGattServer,
                                                             byte[] value,
                                                             boolean characterizationEncryption) {
        ClientConfiguration clientConfiguration = new ClientConfiguration(bluetoothGattServer, characterizationEncryption);
        clientConfiguration.setValue(value);
        return clientConfiguration;
    }

    protected static CharacteristicDescription createDescription(BluetoothGattServer bluetoothGattServer,
                                                                 String characterizationDescription) {
        CharacteristicDescription description = new CharacteristicDescription(bluetoothGattServer);
        description.setCharacteristicDescription(characterizationDescription);
        return description;
    }
}
