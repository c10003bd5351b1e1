/*
 * Binds the app's remote data sources and repositories for the Dagger graph. Each data-source
 * interface is bound to a Definition class built around one of three network services (SKMService,
 * IDMPService or NotifyService), sometimes with a mapper. Repositories are constructed directly
 * over either a service or a local DAO. Including DatabaseModule and NetworkModule adds their
 * bindings to any component that installs this module. Most bindings are singletons; five are
 * unscoped and rebuilt on every injection.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.app.App
import com.melrario.authenticator.data.ActivityLogRepository
import com.melrario.authenticator.data.BluetoothProximityRepository
import com.melrario.authenticator.data.ClientPinRepository
import com.melrario.authenticator.data.CredentialRepository
import com.melrario.authenticator.data.DebugLogRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.Fido2UserRepository
import com.melrario.authenticator.data.MainRepository
import com.melrario.authenticator.data.PhoneVerificationRepository
import com.melrario.authenticator.data.SecurityKeyActivationRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeySettingsRepository
import com.melrario.authenticator.data.SettingRepository
import com.melrario.authenticator.data.SubscriptionPlansRepository
import com.melrario.authenticator.data.gate.account.status.UpgradeDataSource
import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentDataSource
import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsDataSource
import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeDataSource
import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingDataSource
import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationDataSource
import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdDataSource
import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyDataSource
import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialDataSource
import com.melrario.authenticator.data.gate.remoteHSM.sign.SignDataSource
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences
import com.melrario.authenticator.data.source.local.GuidesSharedPreferences
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao
import com.melrario.authenticator.data.source.local.dao.ClientPinDao
import com.melrario.authenticator.data.source.local.dao.DebugLogDao
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao
import com.melrario.authenticator.data.source.local.dao.SettingDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao
import com.melrario.authenticator.framework.database.DatabaseModule
import com.melrario.authenticator.framework.network.IDMPService
import com.melrario.authenticator.framework.network.NetworkModule
import com.melrario.authenticator.framework.network.NotifyService
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.framework.network.definemethod.gate.accountstatus.UpgradeDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.autoEnrollment.AutoEnrollmentDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.acknowledge.AcknowledgeDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.fidoHttp.pair.PairingDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.notifyservice.InitNewPushNotificationDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.notifyservice.UpdateNotifyIdDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.AllPairedPcDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.createkey.CreateKeyDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.delete.DeleteCredentialDefinition
import com.melrario.authenticator.framework.network.definemethod.gate.remoteHSM.sign.SignDefinition
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper
import com.melrario.authenticator.framework.network.mapper.SignMapper
import com.melrario.authenticator.model.api.AllPairedPcDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger picks a provider by return type, not method name, so each type here may have only one
 * provider in the graph; a second method returning, say, SignDataSource would be a
 * duplicate-binding error at compile time.
 */
@Module(includes = [DatabaseModule::class, NetworkModule::class])
class DataSourceModule {

    /**
     * The three remote key-operation sources (create key, sign, delete credential) are the only
     * ones that also take a mapper, which each Definition receives next to SKMService.
     */
    @Provides
    @Singleton
    fun provideCreateKey(service: SKMService, mapper: CreateKeyMapper): CreateKeyDataSource {
        return CreateKeyDefinition(service, mapper)
    }

    @Provides
    @Singleton
    fun provideSignDataSource(service: SKMService, mapper: SignMapper): SignDataSource {
        return SignDefinition(service, mapper)
    }

    @Provides
    @Singleton
    fun provideDeleteCredential(service: SKMService, mapper: DeleteCredentialMapper): DeleteCredentialDataSource {
        return DeleteCredentialDefinition(service, mapper)
    }
    
    /**
     * Despite the method name, this binds PairingDataSource; it and the next two sources run over
     * IDMPService rather than SKMService.
     */
    @Provides
    @Singleton
    fun provideBindingDataSource(service: IDMPService): PairingDataSource {
        return PairingDefinition(service)
    }

    @Provides
    @Singleton
    fun provideAcknowledgeDataSource(service: IDMPService): AcknowledgeDataSource {
        return AcknowledgeDefinition(service)
    }

    @Provides
    @Singleton
    fun provideAllPairedPcDataSource(service: IDMPService): AllPairedPcDataSource {
        return AllPairedPcDefinition(service)
    }

    @Provides
    @Singleton
    fun provideDeleteLocalCredentialLogsDataSource(service: SKMService): DeleteLocalCredentialLogsDataSource {
        return DeleteLocalCredentialLogsDefinition(service)
    }

    /**
     * Push-notification setup goes through NotifyService, while updating the notify id just below
     * goes through SKMService, so the two calls reach different services.
     */
    @Provides
    @Singleton
    fun provideInitNewPushNotificationDataSource(service: NotifyService): InitNewPushNotificationDataSource {
        return InitNewPushNotificationDefinition(service)
    }

    @Provides
    @Singleton
    fun provideUpdateNotifyIdDataSource(service: SKMService): UpdateNotifyIdDataSource {
        return UpdateNotifyIdDefinition(service)
    }

    @Provides
    @Singleton
    fun provideUpgradePlanDataSource(service: SKMService): UpgradeDataSource {
        return UpgradeDefinition(service)
    }

    /**
     * Repositories are bound as their concrete classes with no interface in between, so a consumer
     * injects SecurityKeyActivationRepository itself, and swapping the implementation means
     * changing this method.
     */
    @Provides
    @Singleton
    fun provideSecurityKeyActivationRepository(service: SKMService): SecurityKeyActivationRepository {
        return SecurityKeyActivationRepository(service)
    }

    @Provides
    @Singleton
    fun providePhoneVerificationRepository(service: NotifyService): PhoneVerificationRepository {
        return PhoneVerificationRepository(service)
    }

    @Provides
    @Singleton
    fun provideSecurityKeySettingsRepository(service: SKMService): SecurityKeySettingsRepository {
        return SecurityKeySettingsRepository(service)
    }

    /**
     * The method name says upgrade plan but the binding is for SubscriptionPlansRepository; the
     * upgrade data source above is a separate UpgradeDataSource binding over the same service
     * type.
     */
    @Provides
    @Singleton
    fun provideUpgradePlanRepository(service: SKMService):SubscriptionPlansRepository {
        return SubscriptionPlansRepository(service)
    }

    @Provides
    @Singleton
    fun provideAutoEnrollmentDataSource(service: SKMService): AutoEnrollmentDataSource {
        return AutoEnrollmentDefinition(service)
    }

    @Provides
    @Singleton
    fun provideMainRepository(service: SKMService): MainRepository {
        return MainRepository(service)
    }
    @Provides
    @Singleton
    fun provideBluetoothProximityRepository(service: SKMService): BluetoothProximityRepository {
        return BluetoothProximityRepository(service)
    }

    /**
     * The repositories from here down, except CredentialRepository, wrap local DAOs instead of a
     * network service; as singletons, each keeps the same DAO for the life of the component.
     */
    @Provides
    @Singleton
    fun provideActivityLogRepository(dao: ActivityLogDao): ActivityLogRepository {
        return ActivityLogRepository(dao)
    }

    @Provides
    @Singleton
    fun provideSettingRepository(dao: SettingDao): SettingRepository {
        return SettingRepository(dao)
    }

    @Provides
    @Singleton
    fun provideFido2CredentialRepo(fido2CredentialDao: Fido2CredentialDao): Fido2CredentialRepository {
        return Fido2CredentialRepository(fido2CredentialDao)
    }

    /**
     * Debug log entries are stored through their own DAO and repository, separate from the
     * activity log above.
     */
    @Provides
    @Singleton
    fun provideDebugLogRepository(dao: DebugLogDao): DebugLogRepository {
        return DebugLogRepository(dao)
    }

    @Provides
    @Singleton
    fun provideFido2UserRepository(dao:Fido2UserDao): Fido2UserRepository {
        return Fido2UserRepository(dao)
    }

    /**
     * Unscoped, so every injection point receives a new SecurityKeyRepository over the DAO, and
     * state kept inside one instance is not seen by another; the FidoModule singletons each keep
     * the instance they were built with.
     */
    @Provides
    fun provideSecurityKeyRepo(securityKeyDao: SecurityKeyDao): SecurityKeyRepository {
        return SecurityKeyRepository(securityKeyDao)
    }

    /**
     * Also unscoped: unlike the other SKMService-backed repositories, a new CredentialRepository
     * is built for each request.
     */
    @Provides
    fun provideCredentialRepository(service: SKMService): CredentialRepository {
        return CredentialRepository(service)
    }

    @Provides
    @Singleton
    fun provideClientPinRepository(dao: ClientPinDao): ClientPinRepository {
        return ClientPinRepository(dao)
    }

    /**
     * The three preference wrappers read the context from App.appContext at injection time instead
     * of taking it as a parameter, so none may be requested before App has set that property;
     * being unscoped, each injection constructs a fresh wrapper.
     */
    @Provides
    fun provideSecureSharedPreferences(): SecureSharedPreferences {
        return SecureSharedPreferences(App.appContext)
    }

    @Provides
    fun provideGuidesSharedPreferences(): GuidesSharedPreferences {
        return GuidesSharedPreferences(App.appContext)
    }

    @Provides
    fun provideCredentialsPrivateKeySharedPreferences(): CredentialsPrivateKeySharedPreferences {
        return CredentialsPrivateKeySharedPreferences(App.appContext)
    }

}
