package com.melrario.authenticator.fido.ctap2.enumerations;

/**
 * Credential types of WebAuthn; "public-key" is the only one defined.
 */
public enum PublicKeyCredentialType {
    PUBLIC_KEY("public-key");

    private final String value;

    PublicKeyCredentialType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the exact string; any other value, including null, gives null.
     */
    public static PublicKeyCredentialType ofValue(String typeValue) {
        for (PublicKeyCredentialType v : values()) {
            if (v.value.equals(typeValue)) {
                return v;
            }
        }

        return null;
    }
}
