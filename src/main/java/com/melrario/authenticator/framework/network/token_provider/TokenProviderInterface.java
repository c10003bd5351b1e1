/*
 * Declares the two lookups by serial number, the activation token and the token type, that
 * TokenProvider implements.
 */
package com.melrario.authenticator.framework.network.token_provider;

import com.melrario.authenticator.domain.SecurityKeyType;

public interface TokenProviderInterface {
    String getActivationToken(String serialNumber);
    SecurityKeyType getTokenType(String serialNumber);
}
