package com.melrario.authenticator.fido.ctap2.consts;

/**
 * CTAP2 authenticator API command bytes: the first byte of a CTAPBLE_MSG payload.
 */
public enum CtapCommand {
    AUTHENTICATOR_MAKE_CREDENTIAL((byte) 0x01),
    AUTHENTICATOR_GET_ASSERTION((byte) 0x02),
    AUTHENTICATOR_GET_INFO((byte) 0x04),
    AUTHENTICATOR_CLIENT_PIN((byte) 0x06),
    AUTHENTICATOR_RESET((byte) 0x07),
    AUTHENTICATOR_GET_NEXT_ASSERTION((byte) 0x08);

    private final byte value;

    CtapCommand(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Returns null for a byte that is no supported command, which CommandFactory answers with
     * null as well.
     */
    public static CtapCommand ofValue(byte value) {
        for (CtapCommand command : values()) {
            if (command.value == value) {
                return command;
            }
        }
        return null;
    }
}
