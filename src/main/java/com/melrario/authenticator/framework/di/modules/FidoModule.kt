/*
 * Provides the FIDO helper objects. The counter updater, the auto-enrollment credential
 * transferrer and the policy checker are singletons that each receive the application
 * CoroutineScope. CoroutinesModule binds that scope as one SupervisorJob scope on the IO
 * dispatcher, so coroutines launched in it are not tied to any screen.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.app.AndroidDisposable
import com.melrario.authenticator.data.CredentialRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.fido.AutoEnrollmentCredentialTransferrer
import com.melrario.authenticator.fido.CryptoCounterUpdater
import com.melrario.authenticator.fido.PolicyChecker
import com.melrario.authenticator.fido.sync_operation.SyncProvider
import com.melrario.authenticator.framework.network.SKMService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
class FidoModule{

    /**
     * Unscoped, so each class that injects AndroidDisposable gets its own instance, and disposing
     * one leaves the others untouched.
     */
    @Provides
    fun provideCompositeDisposable(): AndroidDisposable {
        return AndroidDisposable()
    }

    @Provides
    @Singleton
    fun provideCryptoCounterUpdater(
        applicationScope: CoroutineScope,
        skmService: SKMService,
        securityKeyRepository: SecurityKeyRepository
    ) = CryptoCounterUpdater(applicationScope, skmService, securityKeyRepository)

    /**
     * The return type is inferred from the expression body and Dagger binds that concrete class;
     * SyncProvider must be bound by some module of the same component.
     */
    @Provides
    @Singleton
    fun provideAutoEnrollmentCredentialTransferrer(
        applicationScope: CoroutineScope,
        securityKeyRepository: SecurityKeyRepository,
        fido2CredentialRepo: Fido2CredentialRepository,
        credentialRepository: CredentialRepository,
        credentialsSyncProvider: SyncProvider
    ) = AutoEnrollmentCredentialTransferrer(applicationScope, securityKeyRepository, fido2CredentialRepo, credentialRepository, credentialsSyncProvider)


    @Provides
    @Singleton
    fun providePolicyChecker(applicationScope: CoroutineScope, service: SKMService) = PolicyChecker(applicationScope, service)

}
