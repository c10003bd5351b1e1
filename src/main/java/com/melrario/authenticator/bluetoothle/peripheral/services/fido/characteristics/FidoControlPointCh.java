/*
 * A write-only characteristic that receives FIDO request frames from the client. Each write is
 * passed to the client's input bundle. Once the bundle reports a complete request, its command and
 * total data go to ApiManager on a computation thread, together with the owning service's flavor.
 * The result comes back as a notification on the FIDO status characteristic, but only while the
 * client is still connected. After the first response, a one-shot global flag may also send an
 * activity log entry to the server.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.consts.UUIDs;
import com.melrario.authenticator.bluetoothle.peripheral.exception.BluetoothException;
import com.melrario.authenticator.bluetoothle.peripheral.model.ClientState;
import com.melrario.authenticator.bluetoothle.peripheral.services.Characteristic;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.FidoSrv;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.ApiManager;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.framing.ApiRequest;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.model.CtapCommandType;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.UUID;

import javax.inject.Inject;

public class FidoControlPointCh extends Characteristic {
    public static final String NAME = "FIDO Control Point";
    protected static final UUID UUID = UUIDs.UUID_CHARACTERISTIC_FIDO_CONTROL_POINT;
    protected static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_WRITE;
    protected static final int PERMISSIONS_ENCRYPTED = BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED;
    protected static final int PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_WRITE;

    /**
     * These three fields are null until the constructor calls the app injector. The injector fills
     * them from its providers.
     */
    @Inject
    public SecurityKeyRepository securityKeyRepository;

    @Inject
    public ActivityLogImpl activityLogImpl;

    @Inject
    public SecureSharedPreferences secureSharedPreferences;

    public FidoControlPointCh(BluetoothGattServer bluetoothGattServer, boolean encrypted) {
        super(UUID, PROPERTIES,
                (encrypted
                        ? PERMISSIONS_ENCRYPTED
                        : PERMISSIONS
                )
                , bluetoothGattServer);
        // This must run before any write arrives, because onWriteRequest reads
        // securityKeyRepository straight away.
        App.getInjector().inject(this);
    }


    @Override
    protected void createDescriptors() {
        descriptors.add(createDescription(bluetoothGattServer, NAME));
    }

    @Override
    public void onWriteRequest(BluetoothClient bluetoothClient, int requestId, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        Logger.d(2, String.format("onWriteRequest: requestId= %s, preparedWrite= %s, responseNeeded= %s, offset= %s, value= %s", requestId, preparedWrite, responseNeeded, offset, Converter.encodeToHexadecimal(value)));

        // With no stored security key the write is dropped without being buffered or answered, so
        // any fragments already in the bundle stay there.
        if (!securityKeyRepository.existSecurityKey()) {
            Logger.d(6, "onWriteRequest: no security key exist. abort.");
            return;
        }

        // These are global static settings read by other code during processing, so every control
        // point write marks the request as coming from the reader interface and as not an
        // auto-enrollment request.
        Constants.INTERFACE = Interfaces.READER;
        Constants.IS_AUTO_ENROLLMENT_REQUEST = false;

        try {
            // The bundle is processed only when receiveData returns true. Otherwise the bytes just
            // build up in the client's bundle until a later write completes the request.
            if (bluetoothClient.receiveData(value)) {
                ApiManager.getInstance()
                        .processApiRequest(new ApiRequest(bluetoothClient.getInputDataBundle().getCmd(), bluetoothClient.getInputDataBundle().getTotalData(), null, null), ((FidoSrv) getService()).fidoFlavor)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe(apiResponse -> {
                            if (bluetoothClient != null) {
                                // only send Status response if Client still available
                                if (bluetoothClient.getClientState().equals(ClientState.STATE_CONNECTED)) {
                                    bluetoothClient.sendNotification(getService().getUuid(),
                                            UUIDs.UUID_CHARACTERISTIC_FIDO_STATUS,
                                            apiResponse.getStat(),
                                            apiResponse.getData()
                                    );
                                    sendLocalLogToServer(value);
                                }
                            }
                        }, throwable -> Logger.e(6, "onWriteRequest: ctap error: " + throwable.getMessage()));

                // The reset runs right after subscribing, without waiting for the response, so the
                // next write starts a new bundle while the current request is still being
                // processed.
                bluetoothClient.getInputDataBundle().reset();
            }
        } catch (BluetoothException e) {
            Logger.e(6, "onWriteRequest: Error: " + e.getMessage());
            // If receiveData throws, the partial bundle is cleared, so the next write starts
            // fresh.
            bluetoothClient.getInputDataBundle().reset();
        }
    }

    /**
     * Runs after a response has been sent. It checks the raw bytes of the write that completed the
     * request, not the whole request.
     */
    private void sendLocalLogToServer(byte[] value) {
        if (Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER) {
            // Clearing the flag first makes this send at most once each time other code sets the
            // flag.
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = false;
            String hexData = Converter.encodeToHexadecimal(value);
            // Only writes whose hex form starts with "83" are logged. The byte at index 3 is then
            // taken as the CTAP command type, so such a write must be at least four bytes long.
            if (hexData.startsWith("83")) {
                CtapCommandType commandType = CtapCommandType.Companion.ofValue((int) value[3]);
                activityLogImpl.sendToServer(
                        secureSharedPreferences.getLastUsedLocalCredentialId(),
                        commandType,
                        Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER
                );
            }
        }
    }

    /**
     * The characteristic has only the write property, so reads, subscriptions and unsubscriptions
     * are ignored.
     */
    @Override
    public void onReadRequest(BluetoothClient bluetoothClient, int requestId, int offset) {

    }

    @Override
    protected void onClientSubscribe(BluetoothClient bluetoothClient) {

    }

    @Override
    protected void onClientUnsubscribe(BluetoothClient bluetoothClient) {

    }

}
