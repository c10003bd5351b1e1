/*
 * Holds one outgoing CTAP reply: a CtapStatus, a payload and the security key id it is for.
 * getData serialises it as the status byte followed by the payload bytes.
 */
package com.melrario.authenticator.fido.ctap2.framing;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.framing.ResponseData;
import com.melrario.authenticator.helper.Converter;

public class CtapResponse implements ResponseData {

    private CtapStatus status;
    private byte[] payload;
    private String securityKeyId;


    public CtapResponse(String securityKeyId, CtapStatus status, byte[] payload) {

        Logger.d(2, String.format("CtapRequest: securityKeyId= %s, status= %s, payload= %s",
                securityKeyId, status, Converter.encodeToHexadecimal(payload)));
        this.securityKeyId = securityKeyId;
        this.status = status;
        // A null payload becomes an empty array, so getData and toString never see null.
        this.payload = payload == null ? new byte[0] : payload;
    }

    /**
     * Status-only reply with no key id; getData then yields a single status byte.
     */
    public CtapResponse(CtapStatus status) {
        this(null, status, null);
    }

    @Override
    public int getStatusInt() {
        return status.getValue();
    }

    @Override
    public byte[] getData() {
        // add the status byte
        byte[] data = new byte[payload.length + 1];
        // Example: a 3-byte payload yields a 4-byte array with the status at index 0 and the
        // payload at indexes 1 to 3.
        data[0] = status.getValue();

        // add the payload
        System.arraycopy(payload, 0, data, 1, payload.length);

        return data;
    }

    public CtapStatus getStatus() {
        return status;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    @Override
    public String getSecurityKeyId() {
        return this.securityKeyId;
    }

    @Override
    public String toString() {
        return "CtapResponse{" +
                "status=" + status +
                ", payload=" + Converter.encodeToHexadecimal(payload) +
                ", securityKeyId='" + securityKeyId + '\'' +
                '}';
    }
}
