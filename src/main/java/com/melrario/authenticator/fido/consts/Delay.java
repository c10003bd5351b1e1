package com.melrario.authenticator.fido.consts;

/**
 * Class containing Values Of Delays
 */
public class Delay {

    /**
     * Value(milliseconds) of keepAlive Delay.
     */
    public static final int K_KEEP_ALIVE_MILLIS = 500;  //0.5 second.

    /**
     * Value(milliseconds) of error wait Delay.
     */
    public static final int K_ERROR_WAIT_MILLIS = 2000; //2 seconds.

    /**
     * The value (milliseconds) of maximum delay between each APDU command in the composed command.
     */
    public static final int K_MAX_COMMAND_TRANSMIT_DELAY_MILLIS = 1500; //1.5 seconds.

    /**
     * Value of timeout (milliseconds).
     */
    public static final int K_TIMEOUT_MILLIS = 30000;

    /**
     * Value of custom timeout (milliseconds).
     */
    public static final int K_TIMEOUT_MILLIS_CUSTOM = 10000;
}
