/*
 * Holds one incoming FIDO command frame: a command byte, a declared length, the payload bytes and
 * two caller-supplied strings, all fixed at construction and read back through getters.
 */
package com.melrario.authenticator.fido.framing;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.helper.Converter;

import java.util.Arrays;

public class FidoRequest {
    private final byte cmd;
    private final int length;
    private final byte[] data;
    private final String btInfo;
    private final String securityKeyId;

    /**
     * Logs every field except btInfo, with the payload in hex, before storing them; length is kept
     * as passed and is not checked against data.length.
     */
    public FidoRequest(byte cmd, int length, byte[] data, String btInfo, String securityKeyId) {
        Logger.d(2, String.format("FidoRequest: cmd= %s, length= %s, data= %s, securityKeyId= %s",
                cmd, length, Converter.encodeToHexadecimal(data), securityKeyId));
        this.cmd = cmd;
        this.length = length;
        this.data = data;
        this.btInfo = btInfo;
        this.securityKeyId = securityKeyId;
    }

    public byte getCmd() {
        return cmd;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the same array the constructor received, so changes made through it show up in this
     * object.
     */
    public byte[] getData() {
        return data;
    }

    public String getBtInfo() {
        return btInfo;
    }

    public String getSecurityKeyId() {
        return securityKeyId;
    }

    @Override
    public String toString() {
        // Prints the payload as signed decimal bytes, unlike the hex form in the constructor log,
        // so a byte 0xFF appears here as -1.
        return "FidoRequest{" +
                "cmd=" + cmd +
                ", length=" + length +
                ", data=" + Arrays.toString(data) +
                ", btInfo='" + btInfo + '\'' +
                ", securityKeyId='" + securityKeyId + '\'' +
                '}';
    }
}
