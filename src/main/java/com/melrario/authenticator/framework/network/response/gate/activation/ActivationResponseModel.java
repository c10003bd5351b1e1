/*
 * Holds the activation reply as Gson parses it: the token plus user, rp and credential details,
 * each field filled from the JSON key named in its annotation. Only getters exist, so the values
 * stay fixed once parsing is done.
 */
package com.melrario.authenticator.framework.network.response.gate.activation;

import com.google.gson.annotations.SerializedName;

public class ActivationResponseModel {


    /**
     * Gson sets this field and the other private fields by reflection, without going through a
     * constructor or setter.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;

    @SerializedName("userDisplayName")
    private String userDisplayName;

    @SerializedName("userIconUrl")
    private String userIconUrl;

    /**
     * The numeric fields are boxed, so a key missing from the JSON leaves null rather than 0, and
     * a caller must check for null before unboxing.
     */
    @SerializedName("userStatus")
    private Integer userStatus;

    @SerializedName("rpId")
    private String rpId;

    @SerializedName("rpIconUrl")
    private String rpIconUrl;

    @SerializedName("rpName")
    private String rpName;

    @SerializedName("credentialType")
    private Integer credentialType;

    @SerializedName("numOfCredentials")
    private Integer numOfCredentials;

    @SerializedName("cryptoCounter")
    private Integer cryptoCounter;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public String getRpId() {
        return rpId;
    }

    public String getRpIconUrl() {
        return rpIconUrl;
    }

    public String getRpName() {
        return rpName;
    }

    public Integer getCredentialType() {
        return credentialType;
    }

    public Integer getNumOfCredentials() {
        return numOfCredentials;
    }

    public Integer getCryptoCounter() {
        return cryptoCounter;
    }
}
