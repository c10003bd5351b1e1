package com.melrario.authenticator.fido.consts;

/**
 * Frame command bytes. Each value has bit 7 set, which is how CTAPHID marks the command byte of an
 * initialization packet.
 */
public class Command {

    /**
     * Echo data through local processor only
     */
    public static final byte PING = (byte) 0x81;

    /**
     * Keepalive status
     */
    public static final byte KEEPALIVE = (byte) 0x82;

    /**
     * Send FIDO CTAP request/response message
     */
    public static final byte MSG = (byte) 0x83;

    /**
     * Send vendor-specific APDU message
     */
    public static final byte CUSTOM = (byte) 0xC0;

    /**
     * CTAP err
     */
    public static final byte ERROR = (byte) 0xBF;

    /**
     * CTAP cancel
     */
    public static final byte CANCEL = (byte) 0xBE;
}
