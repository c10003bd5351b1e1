/*
 * Models a signing reply parsed by Gson: the signature, its CRC32C object, a flag about the digest
 * checksum and a name. It also has setters, so its fields can be filled or replaced after parsing.
 */
package com.melrario.authenticator.framework.network.response.gate.remoteHSM.sign;

import com.google.gson.annotations.SerializedName;
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignSignature;

public class SignDataResponse {

    @SerializedName("signature")
    private SignSignature signature;

    @SerializedName("signatureCrc32c")
    private SignatureCrc32c signatureCrc32c;

    /**
     * This is a boxed Boolean, so it is null when the reply omits the key, and unboxing it
     * directly would throw.
     */
    @SerializedName("verifiedDigestCrc32c")
    private Boolean verifiedDigestCrc32c;

    @SerializedName("name")
    private String name;

    public SignSignature getSignature() {
        return signature;
    }

    public void setSignature(SignSignature signature) {
        this.signature = signature;
    }

    public SignatureCrc32c getSignatureCrc32c() {
        return signatureCrc32c;
    }

    public void setSignatureCrc32c(SignatureCrc32c signatureCrc32c) {
        this.signatureCrc32c = signatureCrc32c;
    }

    public Boolean getVerifiedDigestCrc32c() {
        return verifiedDigestCrc32c;
    }

    public void setVerifiedDigestCrc32c(Boolean verifiedDigestCrc32c) {
        this.verifiedDigestCrc32c = verifiedDigestCrc32c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
