/*
 * Reads the message string from a delete-credential reply; the field stays null when the JSON has
 * no message key.
 */
package com.melrario.authenticator.framework.network.response.gate.remoteHSM.delete;

import com.google.gson.annotations.SerializedName;

public class DeleteCredentialResponseModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
