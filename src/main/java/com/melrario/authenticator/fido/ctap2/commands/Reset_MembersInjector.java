/*
 * Fills the five repository fields of an existing Reset. injectMembers asks each stored provider
 * for a value and hands it to a static setter that writes the field directly. Reset_Factory calls
 * the same setters after it builds an instance, so their names and parameter order are shared with
 * that class. The fields they write are public on Reset, and this class relies on them staying
 * accessible.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Reset_MembersInjector implements MembersInjector<Reset> {
    private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

    private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

    private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

    private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

    private final Provider<ClientPinRepository> clientPinRepositoryProvider;

    /**
     * Keeps the providers without calling them; values are fetched again on each injectMembers
     * call.
     */
    public Reset_MembersInjector(
            Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
            Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
            Provider<Fido2RpRepository> fido2RpRepositoryProvider,
            Provider<Fido2UserRepository> fido2UserRepositoryProvider,
            Provider<ClientPinRepository> clientPinRepositoryProvider) {
        this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
        this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
        this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
        this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
        this.clientPinRepositoryProvider = clientPinRepositoryProvider;
    }

    /**
     * Returns a new injector on every call, typed as the MembersInjector interface; nothing is
     * cached between calls.
     */
    public static MembersInjector<Reset> create(
            Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
            Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
            Provider<Fido2RpRepository> fido2RpRepositoryProvider,
            Provider<Fido2UserRepository> fido2UserRepositoryProvider,
            Provider<ClientPinRepository> clientPinRepositoryProvider) {
        return new Reset_MembersInjector(securityKeyRepositoryProvider, fido2CredentialRepositoryProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider, clientPinRepositoryProvider);
    }

    /**
     * Fetches one value per provider per call, in declaration order. A provider that throws stops
     * the sequence and leaves the later fields as they were.
     */
    @Override
    public void injectMembers(Reset instance) {
        injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
        injectFido2CredentialRepository(instance, fido2CredentialRepositoryProvider.get());
        injectFido2RpRepository(instance, fido2RpRepositoryProvider.get());
        injectFido2UserRepository(instance, fido2UserRepositoryProvider.get());
        injectClientPinRepository(instance, clientPinRepositoryProvider.get());
    }

    /**
     * The static setters perform no checks: a null value is stored as is, and a null instance
     * raises a NullPointerException.
     */
    public static void injectSecurityKeyRepository(Reset instance,
                                                   SecurityKeyRepository securityKeyRepository) {
        instance.securityKeyRepository = securityKeyRepository;
    }

    public static void injectFido2CredentialRepository(Reset instance,
                                                       Fido2CredentialRepository fido2CredentialRepository) {
        instance.fido2CredentialRepository = fido2CredentialRepository;
    }

    public static void injectFido2RpRepository(Reset instance,
                                               Fido2RpRepository fido2RpRepository) {
        instance.fido2RpRepository = fido2RpRepository;
    }

    public static void injectFido2UserRepository(Reset instance,
                                                 Fido2UserRepository fido2UserRepository) {
        instance.fido2UserRepository = fido2UserRepository;
    }

    public static void injectClientPinRepository(Reset instance,
                                                 ClientPinRepository clientPinRepository) {
        instance.clientPinRepository = clientPinRepository;
    }
}
