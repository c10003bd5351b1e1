/*
 * Carries the key-creation reply as Gson parses it: the credential id, the key strings,
 * credRandom, and UserInfo and RpInfo objects that Gson builds from the JSON sub-objects under
 * userInfo and rpInfo.
 */
package com.melrario.authenticator.framework.network.response.gate.remoteHSM.createkey;

import com.google.gson.annotations.SerializedName;
import com.melrario.authenticator.domain.RpInfo;
import com.melrario.authenticator.domain.UserInfo;

public class CreateKeyResponse {

    /**
     * A key absent from the JSON leaves its field null, and the getter returns that null
     * unchanged.
     */
    @SerializedName("credentialId")
    private String credentialId;

    @SerializedName("publicKey")
    private String publicKey;

    @SerializedName("privateKey")
    private String privateKey;

    @SerializedName("credRandom")
    private String credRandom;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    @SerializedName("rpInfo")
    private RpInfo rpInfo;

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getCredentialId() {
        return credentialId;
    }

    public String getCredRandom() {
        return credRandom;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RpInfo getRpInfo() {
        return rpInfo;
    }
}
