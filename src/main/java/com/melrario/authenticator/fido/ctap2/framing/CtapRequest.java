/*
 * Holds one incoming CTAP message by splitting its raw bytes: the first byte selects the
 * CtapCommand and the rest becomes the payload. The transport info string and the security key id
 * from the constructor are kept alongside. setData does the split and can be called again to
 * replace both the command and the payload.
 */
package com.melrario.authenticator.fido.ctap2.framing;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.fido.framing.RequestData;
import com.melrario.authenticator.helper.Converter;

import java.util.Arrays;

public class CtapRequest implements RequestData {
    private CtapCommand command;
    private byte[] payload;
    private String btInfo;
    private String securityKeyId;

    public CtapRequest(byte[] data, String btInfo, String securityKeyId) {

        this.btInfo = btInfo;
        Logger.d(2, String.format("CtapRequest: data= %s, btInfo= %s, securityKeyId= %s",
                Converter.encodeToHexadecimal(data), btInfo, securityKeyId));

        setData(data);
        this.btInfo = btInfo;
        this.securityKeyId = securityKeyId;

    }

    @Override
    public int getCommandInt() {
        return command.getValue();
    }

    @Override
    public void setData(byte[] data) {
        // For example {0x01, 0xA0} gives the command for 0x01 and a one-byte payload; null or
        // empty input falls back to the command for byte 0 and an empty payload.
        if (data != null && data.length > 0) {
            command = CtapCommand.ofValue((data[0]));
            payload = new byte[data.length - 1];
            // Copies the tail, so later changes to the caller's array do not reach payload.
            System.arraycopy(data, 1, payload, 0, data.length - 1);
        } else {
            command = CtapCommand.ofValue((byte) 0);
            payload = new byte[0];
        }
    }

    public CtapCommand getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getBtInfo() {
        return btInfo;
    }

    public String getSecurityKeyId() {
        return securityKeyId;
    }

    @Override
    public String toString() {
        return "CtapRequest{" +
                "command=" + command +
                ", payload=" + Arrays.toString(payload) +
                ", btInfo='" + btInfo + '\'' +
                ", securityKeyId='" + securityKeyId + '\'' +
                '}';
    }
}
