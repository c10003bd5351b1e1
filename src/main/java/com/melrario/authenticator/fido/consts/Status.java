package com.melrario.authenticator.fido.consts;

/**
 * class containing values returned by melrario-authenticator(s) regarding their state.
 */
public class Status {
    /**
     * Reserved
     */
    public static final byte RFU = (byte) 0x00;

    /**
     * Message is being processed, but is not yet complete
     */
    public static final byte PROCESSING = (byte) 0x01;

    /**
     * Keep-alive status sent while the authenticator waits for user presence.
     */
    public static final byte UP_NEEDED = (byte) 0x02;

    public static final byte MOVING = (byte) 0x03;
}
