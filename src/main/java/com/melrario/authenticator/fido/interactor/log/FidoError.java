/*
 * Names the failure outcomes of FIDO registration, authentication and user-status flows as FidoLog
 * values.
 */
package com.melrario.authenticator.fido.interactor.log;

public enum FidoError implements FidoLog {
    ERROR_UV_NOT_ENABLED,
    ERROR_DEVICE_NOT_SECURE,
    ERROR_USER_NOT_AUTHORIZED,
    GET_USER_STATUS_RESPONSE_IS_EMPTY,
    ACTIVATION_TOKEN_IS_INVALID,
    INTERNET_NOT_AVAILABLE,
    REGISTRATION_FAILED,
    AUTHENTICATION_FAILED
}
