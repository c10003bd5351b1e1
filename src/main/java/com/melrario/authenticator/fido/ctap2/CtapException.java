/*
 * Checked exception carrying the CtapStatus of a failed CTAP operation; CtapManager.onError turns
 * that status into the held answer. The four constructors mirror the message and cause forms of
 * Exception, and each stores the status, which stays null if null is passed. toString prints
 * message='null' when no message was given.
 */
package com.melrario.authenticator.fido.ctap2;

import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;

public class CtapException extends Exception {

    private CtapStatus errorCode;

    public CtapException(CtapStatus errorCode) {
        this.errorCode = errorCode;
    }

    public CtapException(String message, CtapStatus errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public CtapException(String message, Throwable cause, CtapStatus errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public CtapException(Throwable cause, CtapStatus errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public CtapStatus getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "CtapException{" +
                "message='" + getMessage() + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
