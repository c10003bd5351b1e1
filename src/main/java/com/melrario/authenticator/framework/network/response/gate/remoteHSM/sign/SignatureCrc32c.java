package com.melrario.authenticator.framework.network.response.gate.remoteHSM.sign;

import com.google.gson.annotations.SerializedName;

/**
 * The CRC32C of the signature, a wrapped 64-bit value that the server sends as a string.
 */
public class SignatureCrc32c {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
