/*
 * Carries a one-byte error code alongside the usual message and cause; each of the four
 * constructors sets it, and getErrorCode returns it unchanged.
 */
package com.melrario.authenticator.fido;

public class FidoException extends Exception {
    /**
     * Set only by the constructors, since there is no setter.
     */
    private byte errorCode;

    public FidoException(byte errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public FidoException(String message, byte errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public FidoException(String message, Throwable cause, byte errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public FidoException(Throwable cause, byte errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return this.errorCode;
    }
}
