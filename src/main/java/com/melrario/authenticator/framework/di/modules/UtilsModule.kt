/*
 * Supplies the hand-built singletons behind activity logging, WorkManager, debug logging and the
 * hybrid transport passkey stack. Each @Provides method calls a constructor directly, so Dagger
 * first resolves that method's parameters from the graph. As a result, one SocketClient, one
 * HandshakingHelper and one ActivityLogImpl are shared by every consumer built here.
 * HybridTransportManager is assembled from the socket, advertising, pairing, control point,
 * crypter and message pieces. Two providers carry no scope and produce a new object on every
 * injection.
 */
package com.melrario.authenticator.framework.di.modules

import androidx.work.Configuration
import com.melrario.authenticator.activityLog.ActivityLogHelper
import com.melrario.authenticator.activityLog.ActivityLogImpl
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.CustomWorkerFactory
import com.melrario.authenticator.app.logger.LoggerHelper
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.ActivityLogRepository
import com.melrario.authenticator.data.DebugLogRepository
import com.melrario.authenticator.data.Fido2AccountRepository
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.Fido2RpRepository
import com.melrario.authenticator.data.Fido2UserRepository
import com.melrario.authenticator.data.PairedPcRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.data.source.local.SharedPreferencesTransferHelper
import com.melrario.authenticator.fido.credentialProvider.CredentialsRepo
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransportManager
import com.melrario.authenticator.fido.hybridTransportPasskey.PairingDataGenerator
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketClient
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.util.ServerAddressUtil
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * This is a concrete class rather than an abstract one because its methods have bodies, which
 * Dagger calls on a module instance.
 */
@Module
class UtilsModule {

    /**
     * As a singleton, the one helper built here is the same helper that is passed into the
     * ActivityLogImpl provider below.
     */
    @Singleton
    @Provides
    fun provideActivityLogHelper(credentialRepo: Fido2CredentialRepository, fido2RpRepository: Fido2RpRepository, fido2UserRepository: Fido2UserRepository): ActivityLogHelper {
        return ActivityLogHelper(credentialRepo, fido2RpRepository, fido2UserRepository)
    }

    /**
     * Singleton, so the HybridTransportControlPoint below and every other consumer share one
     * ActivityLogImpl and its coroutine scope.
     */
    @Singleton
    @Provides
    fun provideActivityLogImpl(
        applicationScope: CoroutineScope,
        helper: ActivityLogHelper,
        activityLogRepository: ActivityLogRepository,
        securityKeyRepository: SecurityKeyRepository,
        skmService: SKMService
    ): ActivityLogImpl {
        return ActivityLogImpl(applicationScope, helper, activityLogRepository, securityKeyRepository, skmService)
    }

    /**
     * Registers CustomWorkerFactory as the worker factory. WorkManager uses it to create workers
     * only if WorkManager is initialised with this Configuration.
     */
    @Provides
    @Singleton
    fun provideWorkManagerConfiguration(customWorkerFactory: CustomWorkerFactory): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(customWorkerFactory)
            .build()
    }

    /**
     * Unscoped, so each injection point gets a new helper object.
     */
    @Provides
    fun provideSharedPreferencesTransferHelper(secureSharedPreferences: SecureSharedPreferences) =
        SharedPreferencesTransferHelper(secureSharedPreferences)

    /**
     * The binding is chosen by the return type, ServerAddressUtil, not by the method name. It is
     * also unscoped.
     */
    @Provides
    fun provideServerEnvironmentUtil(secureSharedPreferences: SecureSharedPreferences) =
        ServerAddressUtil(secureSharedPreferences)

    /**
     * There is one socket client per component, so the SocketManager built next wraps that single
     * instance.
     */
    @Provides
    @Singleton
    fun provideSocketClient(): SocketClient =
        SocketClient()

    @Provides
    @Singleton
    fun provideSocketManager(
        socketClient: SocketClient,
        applicationScope: CoroutineScope
    ): SocketManager =
        SocketManager(socketClient, applicationScope)

    /**
     * Reads App.appContext when Dagger first creates the advertiser, not when the module itself is
     * built.
     */
    @Provides
    @Singleton
    fun provideBluetoothAdvertiser(applicationScope: CoroutineScope): BluetoothAdvertiser =
        BluetoothAdvertiser(App.appContext, applicationScope)

    @Provides
    @Singleton
    fun provideHandshakingHelper(): HandshakingHelper =
        HandshakingHelper()

    /**
     * Takes the same HandshakingHelper instance that Crypter and HybridTransportManager receive,
     * because that helper is a singleton.
     */
    @Provides
    @Singleton
    fun providePairingDataGenerator(
        handshakingHelper: HandshakingHelper,
        deviceKeyPairUtils: DeviceKeyPairUtils,
        secureSharedPreferences: SecureSharedPreferences
    ): PairingDataGenerator =
        PairingDataGenerator(handshakingHelper, deviceKeyPairUtils, secureSharedPreferences)

    /**
     * Bound by its return type, HybridTransportControlPoint, whatever the method is called.
     */
    @Provides
    @Singleton
    fun provideAndroidPasskeyControlPoint(
        activityLogImpl: ActivityLogImpl,
        secureSharedPreferences: SecureSharedPreferences
    ): HybridTransportControlPoint =
        HybridTransportControlPoint(activityLogImpl, secureSharedPreferences)

    @Provides
    @Singleton
    fun provideCrypter(handshakingHelper: HandshakingHelper): Crypter =
        Crypter(handshakingHelper)

    /**
     * Requesting the manager forces creation of every singleton in its parameter list that does
     * not exist yet. The first injection therefore builds the whole socket, advertiser and pairing
     * stack.
     */
    @Provides
    @Singleton
    fun provideAndroidPasskeyManager(
        socketManager: SocketManager,
        bluetoothAdvertiser: BluetoothAdvertiser,
        handshakingHelper: HandshakingHelper,
        pairingDataGenerator: PairingDataGenerator,
        hybridTransportControlPoint: HybridTransportControlPoint,
        crypter: Crypter,
        secureSharedPreferences: SecureSharedPreferences,
        deviceKeyPairUtils: DeviceKeyPairUtils,
        messageFactory: MessageFactory
    ): HybridTransportManager =
        HybridTransportManager(
            socketManager,
            bluetoothAdvertiser,
            handshakingHelper,
            pairingDataGenerator,
            hybridTransportControlPoint,
            crypter,
            secureSharedPreferences,
            deviceKeyPairUtils,
            messageFactory
        )

    /**
     * Passes the applicationContext of App.appContext, read when the repo is first created.
     */
    @Provides
    @Singleton
    fun provideCredentialsRepo(
        securityKeyRepository: SecurityKeyRepository,
        accountRepository: Fido2AccountRepository
    ): CredentialsRepo =
        CredentialsRepo(App.appContext.applicationContext, securityKeyRepository, accountRepository)

    /**
     * Singleton, so every injection of LoggerHelper gets the same instance, bound to the graph's
     * CoroutineScope.
     */
    @Provides
    @Singleton
    fun provideLoggerHelper(
        applicationScope: CoroutineScope,
        debugLogRepository: DebugLogRepository,
        pairedPcRepository: PairedPcRepository,
        securityKeyRepository: SecurityKeyRepository,
        secureSharedPreferences: SecureSharedPreferences
    ): LoggerHelper =
        LoggerHelper(applicationScope, debugLogRepository, pairedPcRepository, securityKeyRepository, secureSharedPreferences)

}
