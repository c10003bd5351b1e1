/*
 * Holds the message string from a trial reply; it is null when the JSON omits the key.
 */
package com.melrario.authenticator.framework.network.response.gate.trial;

import com.google.gson.annotations.SerializedName;

public class TrialResponseModel {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
