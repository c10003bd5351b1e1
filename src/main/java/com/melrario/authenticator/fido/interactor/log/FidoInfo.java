/*
 * Names the success outcomes of FIDO registration and authentication as FidoLog values.
 */
package com.melrario.authenticator.fido.interactor.log;

public enum FidoInfo implements FidoLog {
    INFO_USER_REGISTERED,
    INFO_USER_AUTHENTICATED,
    INFO_USER_AUTHENTICATED_SILENTLY
}
