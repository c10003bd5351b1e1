/*
 * Holds one outgoing FIDO response: a status byte, its payload and a security key identifier, with
 * the length taken from the payload rather than passed in.
 */
package com.melrario.authenticator.fido.framing;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.helper.Converter;

import java.util.Arrays;

public class FidoResponse {
    private final byte stat;
    private final int length;
    private final byte[] data;
    private final String securityKeyId;

    public FidoResponse(byte stat, byte[] data, String securityKeyId) {
        Logger.d(2, String.format("FidoResponse: stat= %s, data= %s, securityKeyId= %s",
                stat, Converter.encodeToHexadecimal(data), securityKeyId));
        this.stat = stat;
        // A null payload gives length 0 and is replaced by an empty array, so getData never
        // returns null; a 3-byte payload gives length 3.
        this.length = data != null ? data.length : 0;
        this.data = data == null ? new byte[0] : data;
        this.securityKeyId = securityKeyId;
    }

    public byte getStat() {
        return stat;
    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }

    public String getSecurityKeyId() {
        return securityKeyId;
    }

    @Override
    public String toString() {
        // Payload bytes print here as signed decimals, while the constructor log shows them in
        // hex.
        return "FidoResponse{" +
                "stat=" + stat +
                ", length=" + length +
                ", data=" + Arrays.toString(data) +
                ", securityKeyId='" + securityKeyId + '\'' +
                '}';
    }
}
