package com.melrario.authenticator.fido.consts;

/**
 * class containing values of possible errors.
 */
public class Error {

    /**
     * Invalid command
     */
    public static final byte ERR_INVALID_CMD = (byte) 0x01;

    /**
     * Invalid parameter
     */
    public static final byte ERR_INVALID_PAR = (byte) 0x02;

    /**
     * Invalid length
     */
    public static final byte ERR_INVALID_LEN = (byte) 0X03;

    /**
    Invalid sub-command
     */
    public static final byte ERR_INVALID_SEQ = (byte) 0x04;

    /**
    Message timeout
     */
    public static final byte ERR_REQ_TIMEOUT = (byte) 0x05;

    /**
    Channel is busy
     */
    public static final byte ERR_CHANNEL_BUSY = (byte) 0x06;

    /**
    Command requires channel lock
     */
    public static final byte ERR_LOCK_REQUIRED = (byte) 0x0A;

    /**
    Error unknown - catch all undefined
     */
    public static final byte ERR_OTHER = (byte) 0x7F;

    /**
    Reserved
     */
    public static final byte NA3 = (byte) 0x0B;
}
