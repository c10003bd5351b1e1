package com.melrario.authenticator.fido.ctap2.enumerations;

/**
 * Transport hints of a PublicKeyCredentialDescriptor, as WebAuthn names them.
 */
public enum AuthenticatorTransport {
    USB("usb"),
    NFC("nfc"),
    BLE("ble"),
    HYBRID("hybrid"),
    INTERNAL("internal");

    private final String value;

    AuthenticatorTransport(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the exact lowercase name; any other value, including null, gives null.
     */
    public static AuthenticatorTransport ofValue(String transportValue) {
        for (AuthenticatorTransport v : values()) {
            if (v.value.equals(transportValue)) {
                return v;
            }
        }

        return null;
    }
}
