/*
 * Answers token questions for a serial number by reading the SecurityKeyRepository passed in
 * through the injected constructor.
 */
package com.melrario.authenticator.framework.network.token_provider;

import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.domain.SecurityKeyType;

import javax.inject.Inject;

public class TokenProvider implements TokenProviderInterface {

    SecurityKeyRepository securityKeyRepository;

    @Inject
    public TokenProvider(SecurityKeyRepository securityKeyRepository) {
        this.securityKeyRepository = securityKeyRepository;
    }

    @Override
    public String getActivationToken(String serialNumber) {
        // If the repository returns null for this serial, the chained getToken call throws
        // NullPointerException.
        return securityKeyRepository.get(serialNumber).getToken();
    }

    @Override
    public SecurityKeyType getTokenType(String serialNumber) {
        // Reads the type from the license inside the details record, which is a different lookup
        // from the record get returns.
        return securityKeyRepository.getDetails(serialNumber).getSecurityKeyLicense().getType();
    }
}
