/*
 * Holds one stored credential: its id, user info, rp info, a credRandom value, creation and update
 * timestamps kept as plain strings, and a private key string. The id is fixed at construction, and
 * every other field has a getter and a setter.
 */
package com.melrario.authenticator.domain;

public class Credential {
    /**
     * Final with no setter, so a credential's id cannot change after construction.
     */
    private final String _id;
    private UserInfo userInfo;
    private RpInfo rpInfo;
    private String credRandom;
    private String createdAt;
    private String updatedAt;
    private String privateKey;

    /**
     * Stores each argument as given with no checks, so null values are kept and later returned by
     * the getters.
     */
    public Credential(String _id, UserInfo userInfo, RpInfo rpInfo, String credRandom, String createdAt, String updatedAt,
                      String privateKey) {
        this._id = _id;
        this.userInfo = userInfo;
        this.rpInfo = rpInfo;
        this.credRandom = credRandom;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.privateKey = privateKey;
    }

    public String getId() {
        return _id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RpInfo getRpInfo() {
        return rpInfo;
    }

    public void setRpInfo(RpInfo rpInfo) {
        this.rpInfo = rpInfo;
    }

    public String getCredRandom() {
        return credRandom;
    }

    public void setCredRandom(String credRandom) {
        this.credRandom = credRandom;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * No other setter touches this field, so callers must update it themselves when they change
     * other fields.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public String toString() {
        // Prints all seven fields; a null field appears as the text null.
        return "Credential{" +
                "_id='" + _id + '\'' +
                ", userInfo=" + userInfo +
                ", rpInfo=" + rpInfo +
                ", credRandom='" + credRandom + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", privateKey='" + privateKey + '\'' +
                '}';
    }
}
