/*
 * Represents one connected BLE central on the app's GATT server. It forwards GATT read and write
 * callbacks to the app's characteristic and descriptor objects, and it collects incoming frames in
 * inputDataBundle. Outgoing replies are split into packets by outputDataBundle. Each packet is
 * added to a queue as a notify request, and the queue is advanced with next() from
 * onNotificationSent and onNotificationError, which also handles request timeouts. An MTU change
 * resizes both bundles. disconnect clears every reference, so the object is not reused after that.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.FidoConfig;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.exception.BluetoothException;
import com.melrario.authenticator.bluetoothle.peripheral.framing.BluetoothDataBundle;
import com.melrario.authenticator.bluetoothle.peripheral.model.ClientState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;
import com.melrario.authenticator.bluetoothle.peripheral.queuing.NotifyRequest;
import com.melrario.authenticator.bluetoothle.peripheral.queuing.Queue;
import com.melrario.authenticator.bluetoothle.peripheral.queuing.Request;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.bluetoothle.peripheral.services.Descriptor;
import com.melrario.authenticator.bluetoothle.peripheral.services.Service;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.FidoSrv;
import com.melrario.authenticator.data.SettingRepository;
import com.melrario.authenticator.helper.CommonUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import java8.util.Optional;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.commons.collections4.IterableUtils;

public class BluetoothClient extends TelvilioClient {

    /**
     * Set by the App injector call in the constructor; it stays public because the generated
     * members injector writes the field directly.
     */
    @Inject
    public SettingRepository settingRepository;

    private Context context;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGattServer bluetoothGattServer;
    private List<Service> services;

    /**
     * The input bundle reassembles frames written by the central, and the output bundle fragments
     * replies. Both are sized by the current max frame volume and are replaced whenever the MTU
     * changes.
     */
    private BluetoothDataBundle inputDataBundle;
    private BluetoothDataBundle outputDataBundle;

    /**
     * An anonymous subclass, so it can call this client's private methods; only
     * NOTIFY_CHARACTERISTIC requests are acted on, and any other type is ignored both when it is
     * run and when it times out.
     */
    private Queue<Request> queue = new Queue<Request>() {
        @Override
        protected void operate(Request operation) {
            switch (operation.type) {
                case NOTIFY_CHARACTERISTIC:
                    notifyCharacteristic((NotifyRequest) operation);
                    break;
            }
        }

        @Override
        protected int getTimeoutDelay(Request pendingOperation) {
            // Each request carries its own timeout value, so the delay can differ from one request
            // to the next.
            return pendingOperation.timeout;
        }

        @Override
        protected void onTimeout(Request timedOutOperation) {
            switch (timedOutOperation.type) {
                case NOTIFY_CHARACTERISTIC:
                    onNotificationTimeout((NotifyRequest) timedOutOperation);
                    break;
            }
        }
    };

    public BluetoothClient(Context context,
                           BluetoothDevice bluetoothDevice,
                           BluetoothGattServer bluetoothGattServer,
                           List<Service> services) {
        // The device is dereferenced before any field is set, so a null device fails here.
        super(bluetoothDevice.getAddress(), bluetoothDevice.getName());
        Logger.d(Log.ERROR, "BluetoothClient constructor");

        // Injection comes before anything else because onSubscribe and onTouch read
        // settingRepository.
        App.getInjector().inject(this);
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
        this.bluetoothGattServer = bluetoothGattServer;
        this.services = services;
        // Sized by whatever the superclass holds as max frame volume at construction; onMtuChanged
        // replaces both bundles later.
        this.inputDataBundle = new BluetoothDataBundle(this.getMaxFrameVolume());
        this.outputDataBundle = new BluetoothDataBundle(this.getMaxFrameVolume());
    }

    /**
     * Once this runs, connect, disconnect and sendNotification would dereference null fields, so
     * none of them may be called afterwards; only the queue users check for null.
     */
    private void onDestroy() {
        Logger.d(Log.ERROR, "BluetoothClient onDestroy");

        this.context = null;
        this.bluetoothDevice = null;
        this.bluetoothGattServer = null;
        this.services = null;

        if (null != inputDataBundle) {
            inputDataBundle.reset();
            inputDataBundle = null;
        }

        if (null != outputDataBundle) {
            outputDataBundle.reset();
            outputDataBundle = null;
        }

        // Dropping the queue discards every pending notify request, so those packets are never
        // sent.
        if (null != queue) {
            queue.resetQueue();
            queue = null;
        }
    }

    @Override
    public void connect() {
        Logger.d(Log.ERROR, "BluetoothClient connect");
        // autoConnect is false, so this is a direct connection attempt; if the call returns false,
        // the client state is left unchanged.
        if (this.bluetoothGattServer.connect(this.bluetoothDevice, false)) {
            Logger.d(Log.ERROR, "BluetoothClient succeed");
            this.setClientState(ClientState.STATE_CONNECTED);
        }
    }

    @Override
    public void disconnect() {
        Logger.d(Log.ERROR, "BluetoothClient disconnect");
        // onDestroy must run last, because it nulls the device and server used by this call.
        this.bluetoothGattServer.cancelConnection(this.bluetoothDevice);
        this.setClientState(ClientState.STATE_DISCONNECTED);
        this.setSubscribed(false);

        this.onDestroy();
    }

    @Override
    public void sendNotification(UUID serviceId, UUID characteristicId, byte tag, byte[] data) {
        try {
            // setTotalData may throw BluetoothException; if getPackets returns null, nothing is
            // queued. Otherwise each packet is encoded and queued in order as its own notify
            // request.
            this.outputDataBundle.setTotalData(tag, data);
            Optional.ofNullable(this.outputDataBundle.getPackets())
                    .ifPresent(packets -> IterableUtils.forEach(packets,
                            (packet) -> addNotifyCharacteristicRequest(this, serviceId,
                                    characteristicId, packet.encode())));
        } catch (BluetoothException e) {
            Logger.d(Log.ERROR, "BluetoothClient sendNotification exception:" + e.getMessage());
            // This advances the queue by one step even though nothing from this reply was added to
            // it.
            onNotificationError(new Exception("Bluetooth operation failed due to data fragmentation issue."));
        }
        // Runs on both success and failure, so the output bundle is empty for the next reply.
        this.outputDataBundle.reset();
    }

    @Override
    public boolean receiveData(byte[] data) throws BluetoothException {
        // Observable.empty() completes at once, so doOnComplete runs onTouch on the RxJava single
        // scheduler, off the caller's thread, including its blocking settings read. The addFrame
        // result is returned at once without waiting for onTouch.
        Logger.d(Log.ERROR, "BluetoothClient receiveData data:" + Base64.encodeToString(data, Base64.DEFAULT));
        Observable
                .empty()
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .doOnComplete(() -> {
                    onTouch(data);
                }).subscribe();
        return this.inputDataBundle.addFrame(data);
    }

    @Override
    protected void onSubscribe(boolean subscribed, @Nullable Service subscribeOn) {
        Logger.d(Log.ERROR, "BluetoothClient onSubscribe subscribed:" + subscribed);
        // Vibrates on subscription only for a FidoSrv whose flavor FidoConfig marks for
        // subscription-based haptics, and only if the vibrate setting is on. Unlike onTouch, it
        // does not check isTapped.
        if (subscribed && subscribeOn instanceof FidoSrv &&
                FidoConfig.INSTANCE.isHapticFeedbackBasedOnSubscription(((FidoSrv) subscribeOn).fidoFlavor)) {
            try {
                // The Future get() blocks the calling thread until the settings are loaded; a
                // failure is logged, and the phone does not vibrate.
                if (settingRepository.getAsyncJava().get().getShouldVibrateUponConnection())
                    onSuccessfulTap();
            } catch (ExecutionException | InterruptedException e) {
                Logger.d(Log.ERROR, "BluetoothClient onSubscribe exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void onTouch(byte[] data) {
        Logger.d(Log.ERROR, "BluetoothClient onTouch data:" + Base64.encodeToString(data, Base64.DEFAULT));
        // 0x83 is the FIDO BLE message command byte
        if (this.isSubscribed() && !this.isTapped() && null != data && data.length > 0 && data[0] == (byte) 0x83) {
            try {
                if (settingRepository.getAsyncJava().get().getShouldVibrateUponConnection())
                    onSuccessfulTap();
            } catch (ExecutionException | InterruptedException e) {
                Logger.d(Log.ERROR, "BluetoothClient onTouch exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void onSuccessfulTap() {
        Logger.d(Log.ERROR, "BluetoothClient onSuccessfulTap");
        // Setting the flag before vibrating makes the isTapped guard in onTouch block any repeat.
        this.setTapped(true);
        CommonUtils.vibratePhone(context);
    }

    public BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    public BluetoothGattServer getBluetoothGattServer() {
        return this.bluetoothGattServer;
    }

    public BluetoothDataBundle getInputDataBundle() {
        return this.inputDataBundle;
    }

    private BluetoothDataBundle getOutputDataBundle() {
        return this.outputDataBundle;
    }

    /**
     * Partially assembled input and unsent output are discarded, because both bundles are reset
     * and replaced with new ones of the given size.
     */
    private void resetDataBundles(int maximumFragmentVolume) {
        Logger.d(Log.ERROR, "BluetoothClient resetDataBundles");
        this.inputDataBundle.reset();
        this.inputDataBundle = new BluetoothDataBundle(maximumFragmentVolume);
        this.outputDataBundle.reset();
        this.outputDataBundle = new BluetoothDataBundle(maximumFragmentVolume);
    }

    private Optional<List<Service>> getServices() {
        return Optional.ofNullable(this.services);
    }

    /**
     * Returns the first service whose UUID matches, or an empty Optional if none does.
     */
    private Optional<Service> getService(UUID serviceId) {
        return Optional.
                ofNullable((IterableUtils.find
                        (this.services, s -> s.getUuid().equals(serviceId))));
    }

    /**
     * The cast needs the server's characteristics to be the app's Characteristic subclass; any
     * other kind throws ClassCastException.
     */
    public void onCharacteristicReadRequest(int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        Logger.d(Log.ERROR, "BluetoothClient onCharacteristicReadRequest" +
                " requestId:" + requestId +
                " offset:" + offset);
        ((Characteristic) characteristic).onReadRequest(this, requestId, offset);
    }

    public void onCharacteristicWriteRequest(int requestId,
                                             BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite,
                                             boolean responseNeeded,
                                             int offset,
                                             byte[] value) {
        Logger.d(Log.ERROR, "BluetoothClient onCharacteristicWriteRequest " +
                " requestId:" + requestId +
                " offset:" + offset +
                " preparedWrite:" + preparedWrite +
                " responseNeeded:" + responseNeeded +
                " value:" + Base64.encodeToString(value, Base64.DEFAULT));
        ((Characteristic) characteristic).onWriteRequest(this, requestId,
                preparedWrite, responseNeeded, offset, value);
    }

    public void onDescriptorReadRequest(int requestId, int offset, BluetoothGattDescriptor descriptor) {
        Logger.d(Log.ERROR, "BluetoothClient onDescriptorReadRequest " +
                " requestId:" + requestId +
                " offset:" + offset);

        ((Descriptor) descriptor).onReadRequest(this, requestId, offset);
    }

    /**
     * As with characteristics, the cast needs the descriptor to be the app's Descriptor subclass.
     */
    public void onDescriptorWriteRequest(int requestId,
                                         BluetoothGattDescriptor descriptor,
                                         boolean preparedWrite,
                                         boolean responseNeeded,
                                         int offset,
                                         byte[] value) {
        Logger.d(Log.ERROR, "BluetoothClient onDescriptorWriteRequest " +
                " requestId:" + requestId +
                " offset:" + offset +
                " preparedWrite:" + preparedWrite +
                " responseNeeded:" + responseNeeded +
                " value:" + Base64.encodeToString(value, Base64.DEFAULT));

        ((Descriptor) descriptor).onWriteRequest(this, requestId,
                preparedWrite, responseNeeded, offset, value);
    }

    /**
     * The null check covers calls that arrive after disconnect has cleared the queue.
     */
    public void onNotificationSent() {
        if (null != this.queue) this.queue.next();
    }

    /**
     * It only logs, so the client takes no action on queued prepared writes here.
     */
    public void onExecuteWrite(int requestId, boolean execute) {
        Logger.d(Log.ERROR, "BluetoothClient onExecuteWrite");
    }

    public void onMtuChanged(int mtu) {
        Logger.d(Log.ERROR, "BluetoothClient onMtuChanged mtu:" + mtu);
        // For example, an MTU of 185 gives a frame volume of 180. Resizing also drops any message
        // that was partly received or sent.
        this.setMaxFrameVolume(mtu - 5);
        this.resetDataBundles(this.getMaxFrameVolume());
    }

    private void addNotifyCharacteristicRequest(BluetoothClient client, UUID service,
                                                UUID characteristic, byte[] value) {
        if (null != this.queue) {
            // Each packet becomes its own request; nothing is queued once disconnect has cleared
            // the queue.
            this.queue.add(new NotifyRequest(client, service, characteristic, value));
        }
    }

    private void notifyCharacteristic(NotifyRequest op) {
        this.isSubscribed();
        // If the service or characteristic is not found, nothing is sent and the queue is not
        // advanced here; the request waits for its timeout, which calls onNotificationError.
        getService(op.service).ifPresent(service -> service.
                getMyCharacteristic(op.characteristic)
                .ifPresent(characteristic -> characteristic.notifyCharacteristic(op)));
    }

    private void onNotificationTimeout(NotifyRequest operation) {
        Logger.d(Log.ERROR, "BluetoothClient onNotificationTimeout");
        // Sends the timeout through the shared error path, so the queue moves past the request
        // instead of stalling.
        this.onNotificationError(new Exception
                ("Bluetooth operation failed due to request is timed-out."));
    }

    public void onNotificationError(Exception e) {
        Logger.d(Log.ERROR, "BluetoothClient onNotificationError e:" + e.getMessage());
        // It advances to the next request, and the failed request is not retried.
        if (null != this.queue) this.queue.next();
    }
}
