package com.melrario.authenticator.fido.ctap2.consts;

/**
 * Status byte that starts every CTAP2 response. The CTAP1_ and CTAP2_ values are those of the
 * CTAP2 specification; the VANCOKEY_ values sit in the vendor range 0xF0..0xFF and never leave
 * the authenticator as they are: FidoManager turns the two keep-alive ones into 0x82 frames.
 */
public enum CtapStatus {
    CTAP1_ERR_SUCCESS((byte) 0x00),
    CTAP1_ERR_INVALID_COMMAND((byte) 0x01),
    CTAP1_ERR_INVALID_PARAMETER((byte) 0x02),
    CTAP1_ERR_INVALID_LENGTH((byte) 0x03),
    CTAP1_ERR_INVALID_SEQ((byte) 0x04),
    CTAP1_ERR_TIMEOUT((byte) 0x05),
    CTAP1_ERR_CHANNEL_BUSY((byte) 0x06),
    CTAP1_ERR_LOCK_REQUIRED((byte) 0x0A),
    CTAP1_ERR_INVALID_CHANNEL((byte) 0x0B),
    CTAP2_ERR_CBOR_UNEXPECTED_TYPE((byte) 0x11),
    CTAP2_ERR_INVALID_CBOR((byte) 0x12),
    CTAP2_ERR_MISSING_PARAMETER((byte) 0x14),
    CTAP2_ERR_LIMIT_EXCEEDED((byte) 0x15),
    CTAP2_ERR_UNSUPPORTED_EXTENSION((byte) 0x16),
    CTAP2_ERR_CREDENTIAL_EXCLUDED((byte) 0x19),
    CTAP2_ERR_PROCESSING((byte) 0x21),
    CTAP2_ERR_INVALID_CREDENTIAL((byte) 0x22),
    CTAP2_ERR_USER_ACTION_PENDING((byte) 0x23),
    CTAP2_ERR_OPERATION_PENDING((byte) 0x24),
    CTAP2_ERR_NO_OPERATIONS((byte) 0x25),
    CTAP2_ERR_UNSUPPORTED_ALGORITHM((byte) 0x26),
    CTAP2_ERR_OPERATION_DENIED((byte) 0x27),
    CTAP2_ERR_KEY_STORE_FULL((byte) 0x28),
    CTAP2_ERR_NOT_BUSY((byte) 0x29),
    CTAP2_ERR_NO_OPERATION_PENDING((byte) 0x2A),
    CTAP2_ERR_UNSUPPORTED_OPTION((byte) 0x2B),
    CTAP2_ERR_INVALID_OPTION((byte) 0x2C),
    CTAP2_ERR_KEEPALIVE_CANCEL((byte) 0x2D),
    CTAP2_ERR_NO_CREDENTIALS((byte) 0x2E),
    CTAP2_ERR_USER_ACTION_TIMEOUT((byte) 0x2F),
    CTAP2_ERR_NOT_ALLOWED((byte) 0x30),
    CTAP2_ERR_PIN_INVALID((byte) 0x31),
    CTAP2_ERR_PIN_BLOCKED((byte) 0x32),
    CTAP2_ERR_PIN_AUTH_INVALID((byte) 0x33),
    CTAP2_ERR_PIN_AUTH_BLOCKED((byte) 0x34),
    CTAP2_ERR_PIN_NOT_SET((byte) 0x35),
    CTAP2_ERR_PIN_REQUIRED((byte) 0x36),
    CTAP2_ERR_PIN_POLICY_VIOLATION((byte) 0x37),
    CTAP2_ERR_PIN_TOKEN_EXPIRED((byte) 0x38),
    CTAP2_ERR_REQUEST_TOO_LARGE((byte) 0x39),
    CTAP2_ERR_ACTION_TIMEOUT((byte) 0x3A),
    CTAP2_ERR_UP_REQUIRED((byte) 0x3B),
    CTAP1_ERR_OTHER((byte) 0x7F),

    /** Vendor statuses */
    VANCOKEY_ERR_KEEPALIVE_PROCESSING((byte) 0xF1),
    VANCOKEY_ERR_KEEPALIVE_UP_NEEDED((byte) 0xF2),
    VANCOKEY_ERR_USER_NOT_AUTHORIZED((byte) 0xF3),
    VANCOKEY_ERR_USER_VERIFICATION_NOT_APPLICABLE((byte) 0xF4);

    private final byte value;

    CtapStatus(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Returns null for a status byte not listed here.
     */
    public static CtapStatus ofValue(byte value) {
        for (CtapStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
