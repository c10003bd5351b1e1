/*
 * Takes hex-encoded request frames from the pairing tool, drops those with a bad timestamp, an
 * older timestamp or fewer than three bytes, and sets global flags in Constants before passing the
 * command byte and payload to ApiManager. Each reply is re-framed as status byte, two length bytes
 * and data. Auto-enrollment replies go to AutoEnrollmentImpl. Other replies, after a 50 ms delay,
 * trigger a second fixed request, and both results are acknowledged through AcknowledgeImpl. The
 * fields isReceived and lastResponse keep one acknowledgement in flight and hold only the newest
 * waiting body. A successful upload may then send one activity log.
 */
package com.melrario.authenticator.httpFido;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.domain.gate.autoEnrollment.AutoEnrollmentRequestModel;
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoRequestModel;
import com.melrario.authenticator.domain.gate.fidoHttp.acknowledge.HttpFidoResponseModel;
import com.melrario.authenticator.fido.ApiManager;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.framing.ApiRequest;
import com.melrario.authenticator.fido.model.type.FidoFlavor;
import com.melrario.authenticator.helper.Converter;
import com.melrario.authenticator.helper.LengthUtils;
import com.melrario.authenticator.httpFido.acknowledge.AcknowledgeCallBack;
import com.melrario.authenticator.httpFido.acknowledge.AcknowledgeImpl;
import com.melrario.authenticator.httpFido.autoEnrollment.AutoEnrollmentCallBack;
import com.melrario.authenticator.httpFido.autoEnrollment.AutoEnrollmentImpl;
import com.melrario.authenticator.model.CtapCommandType;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HttpFidoControlPoint {
    @Inject
    public SecurityKeyRepository securityKeyRepository;
    @Inject
    public ActivityLogImpl activityLogImpl;
    @Inject
    public SecureSharedPreferences secureSharedPreferences;
    /**
     * These per-request values are overwritten by process for every request that passes the
     * checks, so they always describe the latest accepted request.
     */
    public String securityKeyId;
    public String location;
    public String ip;
    public String btInfo;
    public FidoRequestType requestType;

    /**
     * True while no acknowledgement is in flight. It starts true, so the first body is sent at
     * once.
     */
    private boolean isReceived = true;

    /**
     * Newest accepted timestamp. A request with no timestamp stores 0 here, so after 500 then
     * null, a request stamped 100 is accepted again.
     */
    private long lastRequestTimestamp = 0;

    /**
     * Compared with the incoming channel id to set Constants.CHANNEL_HAS_CHANGED.
     */
    private String lastRequestChannelId = null;
    /**
     * Body waiting while an acknowledgement is in flight; a newer body replaces an older one, so
     * only the latest is ever sent.
     */
    private HttpFidoRequestModel lastResponse = null;

    /**
     * The private constructor fills the three injected fields, so they are ready before any call
     * made through getInstance.
     */
    private HttpFidoControlPoint() {
        App.getInjector().inject(this);
    }

    public static HttpFidoControlPoint getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void process(String request, String path, String ip, String location, String timestamp, String appId, String sequenceId, String channelId, String btInfo, String requestType, String securityKeyId) {
        Logger.d(2, String.format("process: request= %s, path= %s, ip= %s, location= %s, timeStamp= %s, appId= %s, requestId= %s, btInfo= %s, type= %s, securityKeyId= %s", request, path, ip, location, timestamp, appId, sequenceId, btInfo, requestType, securityKeyId));
        long requestTimestamp = 0;
        // A null timestamp skips both the parse and the ordering check.
        if (timestamp != null) {
            try {
                requestTimestamp = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                Logger.d(2, "Request has been dropped due to invalid timestamp");
                return;
            }
        }
        // The comparison is strict, so a repeated timestamp equal to the last one is still
        // accepted.
        if (timestamp != null && requestTimestamp < lastRequestTimestamp) {
            Logger.d(2, "Request has been dropped due to older timestamp");
            return;
        }

        // Request frame: 1 command byte, 2 length bytes, then the payload
        byte[] requestBytes = Converter.decodeFromHexadecimal(request);
        // A frame of exactly three bytes passes and gives an empty payload.
        if (requestBytes == null || requestBytes.length < 3) {
            Logger.d(2, "Request has been dropped due to invalid frame length");
            return;
        }

        Constants.INTERFACE = Interfaces.PAIRING_TOOL;

        // Both null gives false; an incoming null after a non-null id gives true; otherwise ids
        // are compared, so the first non-null id after null counts as a change.
        if (channelId == null && lastRequestChannelId == null) {
            Constants.CHANNEL_HAS_CHANGED = false;
        } else if (channelId == null) {
            Constants.CHANNEL_HAS_CHANGED = true;
        } else {
            Constants.CHANNEL_HAS_CHANGED = !channelId.equals(lastRequestChannelId);
        }

        // State is stored only after every drop check, so dropped requests leave it untouched.
        lastRequestChannelId = channelId;
        lastRequestTimestamp = requestTimestamp;
        this.location = location;
        this.ip = ip;
        this.btInfo = btInfo;
        this.securityKeyId = securityKeyId;
        this.requestType = FidoRequestType.Companion.ofValue(requestType);
        Constants.IS_AUTO_ENROLLMENT_REQUEST = this.requestType == FidoRequestType.AUTO_ENROLLMENT;

        // The two length bytes are not used to cut the payload; everything from index 3 to the end
        // is passed on.
        ApiManager.getInstance().processApiRequest(new ApiRequest(
                requestBytes[0],
                Arrays.copyOfRange(requestBytes, 3, requestBytes.length),
                btInfo,
                securityKeyId), FidoFlavor.SYMPHONY).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(response -> {
                    // The reply is re-framed like the request: for 5 data bytes, an 8-byte array
                    // holding the status, then the two bytes from convertIntTo2Bytes, then the
                    // data.
                    final byte[] lengthBytes = LengthUtils.convertIntTo2Bytes(response.getData().length);
                    final byte[] data = new byte[response.getData().length + 3];
                    data[0] = response.getStat();
                    data[1] = lengthBytes[0];
                    data[2] = lengthBytes[1];
                    System.arraycopy(response.getData(), 0, data, 3, response.getData().length);
                    // Auto-enrollment replies bypass the second request and the acknowledgement
                    // queue entirely.
                    if (Constants.IS_AUTO_ENROLLMENT_REQUEST) {
                        Logger.d(2, "process: handling auto enrollment request.");
                        panelCredential(new AutoEnrollmentRequestModel(Converter.encodeToHexadecimal(data)), request);
                    } else {
                        Observable.timer(50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation())
                                .subscribe(t -> {
                                    getInfoRequest(request, appId, sequenceId, data, response.getSecurityKeyId());
                                });
                    }

                }, throwable -> Logger.e(2, "process: ctap error: " + throwable.getMessage()));
    }

    private void getInfoRequest(String request, String appId, String sequenceId, byte[] data, String securityKeyId) {
        // This fixed frame is split like incoming frames: its first byte is the command and the
        // bytes from index 3 on are the payload.
        byte[] reqBytes = Converter.decodeFromHexadecimal("83000104");
        ApiManager.getInstance().processApiRequest(new ApiRequest(
                reqBytes[0],
                Arrays.copyOfRange(reqBytes, 3, reqBytes.length),
                btInfo, securityKeyId), FidoFlavor.SYMPHONY).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(secondResponse -> {
                    final byte[] secondLengthBytes = LengthUtils.convertIntTo2Bytes(secondResponse.getData().length);
                    final byte[] dataToSend = new byte[secondResponse.getData().length + 3];
                    dataToSend[0] = secondResponse.getStat();
                    dataToSend[1] = secondLengthBytes[0];
                    dataToSend[2] = secondLengthBytes[1];
                    System.arraycopy(secondResponse.getData(), 0, dataToSend, 3, secondResponse.getData().length);
                    final String hexDataToSend = Converter.encodeToHexadecimal(dataToSend);
                    // The framed string begins with the status byte, so the prefix test is on the
                    // status byte, while the processing-error test is on the first data byte;
                    // either case sends null in place of the second result.
                    final String hexData = secondResponse.getData()[0] == CtapStatus.CTAP2_ERR_PROCESSING.getValue() || !hexDataToSend.startsWith("83") ? null : hexDataToSend;
                    // The body carries the first reply's framed hex together with the caller's
                    // appId and sequenceId.
                    final HttpFidoRequestModel body = new HttpFidoRequestModel(Converter.encodeToHexadecimal(data), appId, sequenceId, hexData);
                    checkAndSendResponse(request, body);
                }, throwable -> Logger.e(2, "getInfoRequest: ctap error: " + throwable.getMessage()));
    }

    private void checkAndSendResponse(String request, HttpFidoRequestModel body) {
        // Sends now if nothing is in flight; otherwise the body is parked for the callback of the
        // acknowledgement in flight.
        if (isReceived) {
            lastResponse = null;
            isReceived = false;
            sendResponse(body, secureSharedPreferences.getPairedPCToken(), request);
        } else {
            lastResponse = body;
        }
    }

    private void sendResponse(HttpFidoRequestModel body, String authorization, String ctapRequest) {
        Logger.d(2, String.format("ackApiRequest: body= %s, ctapRequest= %s", body, ctapRequest));
        // Every callback outcome either marks the channel free or sends the parked body with the
        // same authorization and request string, so the queue drains whether the upload succeeds
        // or fails.
        new AcknowledgeImpl().ack(authorization, body, new AcknowledgeCallBack() {
            @Override
            public void onSuccess(HttpFidoResponseModel data) {
                if (lastResponse == null)
                    isReceived = true;
                else {
                    sendResponse(lastResponse, authorization, ctapRequest);
                    lastResponse = null;
                }
                // Only a successful acknowledgement leads to an activity log, keyed on the request
                // that began this chain.
                sendLogToServer(ctapRequest);
            }

            @Override
            public void onFailed() {
                if (lastResponse == null)
                    isReceived = true;
                else {
                    sendResponse(lastResponse, authorization, ctapRequest);
                    lastResponse = null;
                }

            }

            @Override
            public void onNetworkConnection() {
                if (lastResponse == null)
                    isReceived = true;
                else {
                    sendResponse(lastResponse, authorization, ctapRequest);
                    lastResponse = null;
                }

            }
        });
    }

    private void panelCredential(AutoEnrollmentRequestModel body, String ctapRequest) {
        Logger.d(2, String.format("panelCredential: body= %s, ctapRequest= %s", body, ctapRequest));
        // Uses the token of the key stored under Constants.CURRENT_KEY_ID; only success leads to
        // an activity log.
        new AutoEnrollmentImpl().panelCredential(securityKeyRepository.get(Constants.CURRENT_KEY_ID).getToken(),
                body, new AutoEnrollmentCallBack() {
                    @Override
                    public void onSuccess() {
                        sendLogToServer(ctapRequest);
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onNetworkConnection() {

                    }
                });
    }

    private void sendLogToServer(String ctapRequest) {
        Logger.d(2, String.format("sendLogToServer: ctapRequest= %s, = SHOULD_SEND_ACTION_LOG_TO_SERVER= %s", ctapRequest, Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER));
        if (Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER) {
            // The flag is cleared before the prefix and length checks, so a request that fails
            // them still uses up the pending log.
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = false;
            if (ctapRequest.startsWith("83")) {
                final byte[] requestBytes = Converter.decodeFromHexadecimal(ctapRequest);
                if (requestBytes == null || requestBytes.length < 4) {
                    return;
                }
                // Byte 3 is the first payload byte after the command and two length bytes.
                CtapCommandType commandFromByte = CtapCommandType.Companion.ofValue((int) requestBytes[3]);
                activityLogImpl.sendToServer(secureSharedPreferences.getLastUsedLocalCredentialId(), commandFromByte, Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER);
            }
        }
    }

    /**
     * Holds the single instance, which is built on first use of getInstance.
     */
    private static class SingletonHolder {
        //Using the Initialization on Demand Holder Design Pattern, here's how lazy-loading (only when getInstance() is called) is done:
        private static final HttpFidoControlPoint INSTANCE = new HttpFidoControlPoint();
    }
}
