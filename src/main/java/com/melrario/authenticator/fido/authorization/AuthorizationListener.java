/*
 * Optional callbacks for authorization outcomes; each default body is empty, so implementers
 * override only the events they handle.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.model.api.SecurityKeyError;

public interface AuthorizationListener {
    default void onForceUpdate(SecurityKeyError securityKeyError){}

    default void onNotExistToken(){}

    default void onLegalUser(){}

    default void onIllegalUser(){}
}
