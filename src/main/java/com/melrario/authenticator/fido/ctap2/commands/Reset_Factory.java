/*
 * Supplies Reset objects on request. get builds a new Reset and then writes each of its five
 * repository fields from this factory's providers, using the static setters of
 * Reset_MembersInjector. Every call returns a distinct instance and nothing is cached. The Reset
 * constructor already runs the application injector, so the values set here replace whatever that
 * injection put in those fields.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Reset_Factory implements Factory<Reset> {
    private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

    private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

    private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

    private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

    private final Provider<ClientPinRepository> clientPinRepositoryProvider;

    /**
     * Stores the providers only; none is called until get runs, so a null provider fails there
     * with a NullPointerException.
     */
    public Reset_Factory(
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

    @Override
    public Reset get() {
        // The instance is constructed first, so the constructor's own injection happens before the
        // five assignments below, and those assignments take precedence.
        Reset instance = newInstance();
        Reset_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
        Reset_MembersInjector.injectFido2CredentialRepository(instance, fido2CredentialRepositoryProvider.get());
        Reset_MembersInjector.injectFido2RpRepository(instance, fido2RpRepositoryProvider.get());
        Reset_MembersInjector.injectFido2UserRepository(instance, fido2UserRepositoryProvider.get());
        Reset_MembersInjector.injectClientPinRepository(instance, clientPinRepositoryProvider.get());
        return instance;
    }

    public static Reset_Factory create(
            Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
            Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
            Provider<Fido2RpRepository> fido2RpRepositoryProvider,
            Provider<Fido2UserRepository> fido2UserRepositoryProvider,
            Provider<ClientPinRepository> clientPinRepositoryProvider) {
        // Returns a new factory on every call, with the arguments in the same order as the
        // constructor.
        return new Reset_Factory(securityKeyRepositoryProvider, fido2CredentialRepositoryProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider, clientPinRepositoryProvider);
    }

    /**
     * Plain construction without the provider assignments, which leaves the fields to whatever the
     * constructor's injection sets.
     */
    public static Reset newInstance() {
        return new Reset();
    }
}
