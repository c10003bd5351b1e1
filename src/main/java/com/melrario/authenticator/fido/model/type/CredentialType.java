/*
 * Maps the two credential kinds to integer codes and back, so a kind can be stored as a number.
 */
package com.melrario.authenticator.fido.model.type;

public enum CredentialType {
    RESIDENT_CREDENTIAL(0),
    TRANSIENT_CREDENTIAL(1);

    private final Integer value;

    CredentialType(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static CredentialType ofValue(Integer value) {
        // Scans constants in declaration order and returns the first match; ofValue(1) gives
        // TRANSIENT_CREDENTIAL, while an unmatched code such as 5, or null, gives null.
        for (CredentialType credentialType : CredentialType.values()) {
            if (credentialType.value == value) {
                return credentialType;
            }
        }
        return null;
    }
}
