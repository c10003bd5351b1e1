/*
 * Builds the application's object graph with Dagger. A builder takes the Application, and a root
 * component wires the providers of six modules in two initialization passes. Activity, fragment
 * and service subcomponents reuse the root's providers. Providers wrapped in DoubleCheck are
 * memoized, so the database, the HTTP client and its services, the application coroutine scope and
 * the ViewModelFactory are each shared by every injection through one component. All other
 * providers, and the private helper methods, call their factory again on each request. Objects
 * created outside the graph get their fields through inject methods that delegate to member
 * injectors, and each provider must be assigned before a later statement captures it.
 */
package com.melrario.authenticator.framework.di.components;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.work.Configuration;

import com.google.common.collect.ImmutableMap;
import com.melrario.authenticator.activityLog.ActivityLogHelper;
import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.App_MembersInjector;
import com.melrario.authenticator.app.help.CustomWorkerFactory;
import com.melrario.authenticator.app.help.CustomWorkerFactory_Factory;
import com.melrario.authenticator.app.help.ViewModelFactory;
import com.melrario.authenticator.app.help.ViewModelFactory_Factory;
import com.melrario.authenticator.app.logger.LoggerHelper;
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService;
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient;
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient_MembersInjector;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoControlPointCh;
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoControlPointCh_MembersInjector;
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils_Factory;
import com.melrario.authenticator.data.ActivityLogRepository;
import com.melrario.authenticator.data.BluetoothProximityRepository;
import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.CredentialActivitiesRepository;
import com.melrario.authenticator.data.CredentialActivitiesRepository_Factory;
import com.melrario.authenticator.data.CredentialRepository;
import com.melrario.authenticator.data.CredentialsSyncRepository;
import com.melrario.authenticator.data.CredentialsSyncRepository_Factory;
import com.melrario.authenticator.data.DebugLogRepository;
import com.melrario.authenticator.data.Fido2AccountRepository;
import com.melrario.authenticator.data.Fido2AccountRepository_Factory;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2RpRepository_Factory;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.MainRepository;
import com.melrario.authenticator.data.PairedPcRepository;
import com.melrario.authenticator.data.PairedPcRepository_Factory;
import com.melrario.authenticator.data.PairedPcViewRepository;
import com.melrario.authenticator.data.PhoneVerificationRepository;
import com.melrario.authenticator.data.SSORepository;
import com.melrario.authenticator.data.SSORepository_Factory;
import com.melrario.authenticator.data.SecurityKeyActivationRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository_Factory;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository_Factory;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeySettingsRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository_Factory;
import com.melrario.authenticator.data.SettingRepository;
import com.melrario.authenticator.data.SkinPickerRepository;
import com.melrario.authenticator.data.SkinPickerRepository_Factory;
import com.melrario.authenticator.data.SplashRepository;
import com.melrario.authenticator.data.SplashRepository_Factory;
import com.melrario.authenticator.data.SubscriptionPlansRepository;
import com.melrario.authenticator.data.gate.account.status.UpgradeDataSource;
import com.melrario.authenticator.data.gate.account.status.UpgradeRepository;
import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentDataSource;
import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentRepository;
import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsDataSource;
import com.melrario.authenticator.data.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogsRepository;
import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeDataSource;
import com.melrario.authenticator.data.gate.fidoHttp.acknowledge.AcknowledgeRepository;
import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingDataSource;
import com.melrario.authenticator.data.gate.fidoHttp.pair.PairingRepository;
import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationDataSource;
import com.melrario.authenticator.data.gate.notifyservice.InitNewPushNotificationRepository;
import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdDataSource;
import com.melrario.authenticator.data.gate.notifyservice.UpdateNotifyIdRepository;
import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyDataSource;
import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyRepository;
import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialDataSource;
import com.melrario.authenticator.data.gate.remoteHSM.delete.DeleteCredentialRepository;
import com.melrario.authenticator.data.gate.remoteHSM.sign.SignDataSource;
import com.melrario.authenticator.data.gate.remoteHSM.sign.SignRepository;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;
import com.melrario.authenticator.data.source.local.GuidesSharedPreferences;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesTransferHelper;
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao;
import com.melrario.authenticator.data.source.local.dao.ClientPinDao;
import com.melrario.authenticator.data.source.local.dao.DebugLogDao;
import com.melrario.authenticator.data.source.local.dao.PairedPcDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao;
import com.melrario.authenticator.data.source.local.dao.SettingDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao;
import com.melrario.authenticator.fido.AutoEnrollmentCredentialTransferrer;
import com.melrario.authenticator.fido.CryptoCounterUpdater;
import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.fido.authorization.CreateKeyImpl;
import com.melrario.authenticator.fido.authorization.CreateKeyImpl_MembersInjector;
import com.melrario.authenticator.fido.authorization.DeleteCredentialImpl;
import com.melrario.authenticator.fido.authorization.DeleteCredentialImpl_MembersInjector;
import com.melrario.authenticator.fido.authorization.SignImpl;
import com.melrario.authenticator.fido.authorization.SignImpl_MembersInjector;
import com.melrario.authenticator.fido.authorization.UpgradeImpl;
import com.melrario.authenticator.fido.authorization.UpgradeImpl_MembersInjector;
import com.melrario.authenticator.fido.credentialProvider.CredentialManagerService;
import com.melrario.authenticator.fido.credentialProvider.CredentialManagerService_MembersInjector;
import com.melrario.authenticator.fido.credentialProvider.CredentialsRepo;
import com.melrario.authenticator.fido.credentialProvider.fido.CredentialProviderControlPoint;
import com.melrario.authenticator.fido.credentialProvider.fido.CredentialProviderControlPoint_Factory;
import com.melrario.authenticator.fido.ctap2.commands.ClientPin;
import com.melrario.authenticator.fido.ctap2.commands.ClientPin_MembersInjector;
import com.melrario.authenticator.fido.ctap2.commands.GetAssertion;
import com.melrario.authenticator.fido.ctap2.commands.GetAssertion_MembersInjector;
import com.melrario.authenticator.fido.ctap2.commands.GetInfo;
import com.melrario.authenticator.fido.ctap2.commands.GetInfo_MembersInjector;
import com.melrario.authenticator.fido.ctap2.commands.MakeCredential;
import com.melrario.authenticator.fido.ctap2.commands.MakeCredential_MembersInjector;
import com.melrario.authenticator.fido.ctap2.commands.Reset;
import com.melrario.authenticator.fido.ctap2.commands.Reset_MembersInjector;
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport;
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransportManager;
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport_Factory;
import com.melrario.authenticator.fido.hybridTransportPasskey.PairingDataGenerator;
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory_Factory;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketClient;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager;
import com.melrario.authenticator.fido.sync_operation.CredentialPrivateKeyManager;
import com.melrario.authenticator.fido.sync_operation.CredentialPrivateKeyManager_Factory;
import com.melrario.authenticator.fido.sync_operation.StorageProvider;
import com.melrario.authenticator.fido.sync_operation.StorageProvider_Factory;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;
import com.melrario.authenticator.fido.sync_operation.SyncProvider_Factory;
import com.melrario.authenticator.framework.database.DatabaseModule;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideActivityLogDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideClientPinDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideDatabaseFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideDebugLogDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideFido2AccountDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideFido2CredentialDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideFido2RpDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideFido2UserDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvidePairedPcDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideSecurityKeyConfigDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideSecurityKeyDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideSecurityKeyLicenseDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory;
import com.melrario.authenticator.framework.database.DatabaseModule_ProvideSettingDaoFactory;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BindAccountSelectionActivity.AccountSelectionActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BindBiometricAuthenticationActivity.BiometricAuthenticationActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BindMainActivity.MainActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BindSecurityKeySelectionActivity.SecurityKeySelectionActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BindUserPresenceActivity.UserPresenceActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_BluetoothProximityActivity.BluetoothProximityActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_PasskeyActivity.HybridTransportPasskeyActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_UserLocationActivity.UserLocationActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule_UserPresenceAlertActivity.PresenceAlertActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.CoroutinesModule;
import com.melrario.authenticator.framework.di.modules.CoroutinesModule_ProvideApplicationScopeFactory;
import com.melrario.authenticator.framework.di.modules.CoroutinesModule_ProvideIoDispatcherFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideAcknowledgeDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideActivityLogRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideAllPairedPcDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideAutoEnrollmentDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideBindingDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideBluetoothProximityRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideClientPinRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideCreateKeyFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideCredentialRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideDebugLogRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideDeleteCredentialFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideFido2CredentialRepoFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideFido2UserRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideGuidesSharedPreferencesFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideMainRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvidePhoneVerificationRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSecureSharedPreferencesFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSecurityKeyRepoFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSettingRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideSignDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideUpgradePlanDataSourceFactory;
import com.melrario.authenticator.framework.di.modules.DataSourceModule_ProvideUpgradePlanRepositoryFactory;
import com.melrario.authenticator.framework.di.modules.FidoModule;
import com.melrario.authenticator.framework.di.modules.FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory;
import com.melrario.authenticator.framework.di.modules.FidoModule_ProvideCompositeDisposableFactory;
import com.melrario.authenticator.framework.di.modules.FidoModule_ProvideCryptoCounterUpdaterFactory;
import com.melrario.authenticator.framework.di.modules.FidoModule_ProvidePolicyCheckerFactory;
import com.melrario.authenticator.framework.di.modules.FragmentBuilderModule_BindCredentialsFragment.CredentialsFragmentSubcomponent;
import com.melrario.authenticator.framework.di.modules.FragmentBuilderModule_BindHomeFragment.HomeFragmentSubcomponent;
import com.melrario.authenticator.framework.di.modules.FragmentBuilderModule_BindIntroFragment.IntroActivitySubcomponent;
import com.melrario.authenticator.framework.di.modules.FragmentBuilderModule_BindPairedPcFragment.ManagePairedPcsFragmentSubcomponent;
import com.melrario.authenticator.framework.di.modules.ServiceBuilderModule_BindBluetoothService.BluetoothServiceSubcomponent;
import com.melrario.authenticator.framework.di.modules.UtilsModule;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideActivityLogHelperFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideActivityLogImplFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideAndroidPasskeyControlPointFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideAndroidPasskeyManagerFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideBluetoothAdvertiserFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideCredentialsRepoFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideCrypterFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideHandshakingHelperFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideLoggerHelperFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvidePairingDataGeneratorFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideServerEnvironmentUtilFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideSharedPreferencesTransferHelperFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideSocketClientFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideSocketManagerFactory;
import com.melrario.authenticator.framework.di.modules.UtilsModule_ProvideWorkManagerConfigurationFactory;
import com.melrario.authenticator.framework.network.ExceptionInterceptor;
import com.melrario.authenticator.framework.network.FixedHeadersInterceptor;
import com.melrario.authenticator.framework.network.HostSelectionInterceptor;
import com.melrario.authenticator.framework.network.IDMPService;
import com.melrario.authenticator.framework.network.NetworkModule;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideExceptionInterceptorFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideFixedHeadersInterceptorFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideHostSelectionInterceptorFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideIDMPServiceFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideNotifyServiceFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideOkHttpClientFactory;
import com.melrario.authenticator.framework.network.NetworkModule_ProvideSKMServiceFactory;
import com.melrario.authenticator.framework.network.NotifyService;
import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc.SyncPairedPcProvider;
import com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc.SyncPairedPcProvider_Factory;
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper;
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper_Factory;
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper;
import com.melrario.authenticator.framework.network.mapper.DeleteCredentialMapper_Factory;
import com.melrario.authenticator.framework.network.mapper.SignMapper;
import com.melrario.authenticator.framework.network.mapper.SignMapper_Factory;
import com.melrario.authenticator.httpFido.HttpFidoControlPoint;
import com.melrario.authenticator.httpFido.HttpFidoControlPoint_MembersInjector;
import com.melrario.authenticator.httpFido.acknowledge.AcknowledgeImpl;
import com.melrario.authenticator.httpFido.acknowledge.AcknowledgeImpl_MembersInjector;
import com.melrario.authenticator.httpFido.autoEnrollment.AutoEnrollmentImpl;
import com.melrario.authenticator.httpFido.autoEnrollment.AutoEnrollmentImpl_MembersInjector;
import com.melrario.authenticator.httpFido.pair.PairingImpl;
import com.melrario.authenticator.httpFido.pair.PairingImpl_MembersInjector;
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcImpl;
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcImpl_MembersInjector;
import com.melrario.authenticator.interactor.gate.accountstatus.Upgrade;
import com.melrario.authenticator.interactor.gate.autoEnrollment.AutoEnrollment;
import com.melrario.authenticator.interactor.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogs;
import com.melrario.authenticator.interactor.gate.fidoHttp.acknowledge.Acknowledge;
import com.melrario.authenticator.interactor.gate.fidoHttp.bind.Pair;
import com.melrario.authenticator.interactor.gate.notifyservice.InitNewPushNotification;
import com.melrario.authenticator.interactor.gate.notifyservice.UpdateNotifyId;
import com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey;
import com.melrario.authenticator.interactor.gate.remoteHSM.delete.DeleteServerSideCredential;
import com.melrario.authenticator.interactor.gate.remoteHSM.sign.Sign;
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsImpl;
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsImpl_MembersInjector;
import com.melrario.authenticator.location.LocationService;
import com.melrario.authenticator.location.LocationService_MembersInjector;
import com.melrario.authenticator.model.api.AllPairedPc;
import com.melrario.authenticator.model.api.AllPairedPcDataSource;
import com.melrario.authenticator.model.api.AllPairedPcRepository;
import com.melrario.authenticator.notification.NotificationService;
import com.melrario.authenticator.notification.NotificationService_MembersInjector;
import com.melrario.authenticator.notification.NotifyServiceUtils;
import com.melrario.authenticator.notification.NotifyServiceUtils_MembersInjector;
import com.melrario.authenticator.notifyService.InitNewPushNotificationImpl;
import com.melrario.authenticator.notifyService.InitNewPushNotificationImpl_MembersInjector;
import com.melrario.authenticator.notifyService.UpdateNotifyIdImpl;
import com.melrario.authenticator.notifyService.UpdateNotifyIdImpl_MembersInjector;
import com.melrario.authenticator.presentation.about.AboutFragment;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity_MembersInjector;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionViewModel;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionViewModel_Factory;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.activation.ActivationActivity_MembersInjector;
import com.melrario.authenticator.presentation.activation.ChooseSecurityKeyFragment;
import com.melrario.authenticator.presentation.activation.ChooseSecurityKeyFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.CongratulationsFragment;
import com.melrario.authenticator.presentation.activation.CongratulationsFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.CreateProfileFragment;
import com.melrario.authenticator.presentation.activation.CreateProfileFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.EmailVerificationFragment;
import com.melrario.authenticator.presentation.activation.EmailVerificationFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationFragment;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationViewModel;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationViewModel_Factory;
import com.melrario.authenticator.presentation.activation.SecurityKeyTypeFragment;
import com.melrario.authenticator.presentation.activation.SecurityKeyTypeFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.SetupSecurityKeyFragment;
import com.melrario.authenticator.presentation.activation.SetupSecurityKeyFragment_MembersInjector;
import com.melrario.authenticator.presentation.activation.VerificationWithCodeFragment;
import com.melrario.authenticator.presentation.activation.VerificationWithCodeFragment_MembersInjector;
import com.melrario.authenticator.presentation.base.BaseActivity_MembersInjector;
import com.melrario.authenticator.presentation.base.BaseFragment;
import com.melrario.authenticator.presentation.base.BaseFragmentViewModel;
import com.melrario.authenticator.presentation.base.BaseFragmentViewModel_Factory;
import com.melrario.authenticator.presentation.base.BaseFragment_MembersInjector;
import com.melrario.authenticator.presentation.base.BaseViewModel;
import com.melrario.authenticator.presentation.base.BaseViewModel_Factory;
import com.melrario.authenticator.presentation.base.UserPresenceActivity;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationActivity;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationViewModel;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationViewModel_Factory;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity_MembersInjector;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityViewModel;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityViewModel_Factory;
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesFragment;
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesFragment_MembersInjector;
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesViewModel;
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesViewModel_Factory;
import com.melrario.authenticator.presentation.credentialInfo.CredentialInfoViewModel;
import com.melrario.authenticator.presentation.credentialInfo.CredentialInfoViewModel_Factory;
import com.melrario.authenticator.presentation.credentialInfo.CredentialInformationFragment;
import com.melrario.authenticator.presentation.credentialInfo.CredentialInformationFragment_MembersInjector;
import com.melrario.authenticator.presentation.credentialProvider.CreatePasskeyActivity;
import com.melrario.authenticator.presentation.credentialProvider.CreatePasskeyActivity_MembersInjector;
import com.melrario.authenticator.presentation.credentialProvider.GetPasskeyActivity;
import com.melrario.authenticator.presentation.credentialProvider.GetPasskeyActivity_MembersInjector;
import com.melrario.authenticator.presentation.credentialProvider.PasskeyViewModel;
import com.melrario.authenticator.presentation.credentialProvider.PasskeyViewModel_Factory;
import com.melrario.authenticator.presentation.credentials.CredentialsFragment;
import com.melrario.authenticator.presentation.credentials.CredentialsViewModel;
import com.melrario.authenticator.presentation.credentials.CredentialsViewModel_Factory;
import com.melrario.authenticator.presentation.home.HomeFragment;
import com.melrario.authenticator.presentation.home.HomeFragment_MembersInjector;
import com.melrario.authenticator.presentation.home.HomeViewModel;
import com.melrario.authenticator.presentation.home.HomeViewModel_Factory;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity_MembersInjector;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyViewModel;
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyViewModel_Factory;
import com.melrario.authenticator.presentation.intro.IntroActivity;
import com.melrario.authenticator.presentation.intro.IntroActivity_MembersInjector;
import com.melrario.authenticator.presentation.intro.IntroViewModel;
import com.melrario.authenticator.presentation.intro.IntroViewModel_Factory;
import com.melrario.authenticator.presentation.location.UserLocationActivity;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainActivity_MembersInjector;
import com.melrario.authenticator.presentation.main.MainViewModel;
import com.melrario.authenticator.presentation.main.MainViewModel_Factory;
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment;
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment_MembersInjector;
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsViewModel;
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsViewModel_Factory;
import com.melrario.authenticator.presentation.pairedPc.PairedPcBottomSheetFragment;
import com.melrario.authenticator.presentation.pairedPc.PairedPcBottomSheetFragment_MembersInjector;
import com.melrario.authenticator.presentation.pairedPc.PairedPcViewModel;
import com.melrario.authenticator.presentation.phoneVerification.PhoneNumberFragment;
import com.melrario.authenticator.presentation.phoneVerification.PhoneNumberFragment_MembersInjector;
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationBottomSheet;
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationBottomSheet_MembersInjector;
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationViewModel;
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationViewModel_Factory;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity_MembersInjector;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionViewModel;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionViewModel_Factory;
import com.melrario.authenticator.presentation.securityKeySettings.SecurityKeySettingsFragment;
import com.melrario.authenticator.presentation.securityKeySettings.SecurityKeySettingsViewModel;
import com.melrario.authenticator.presentation.securityKeySettings.SecurityKeySettingsViewModel_Factory;
import com.melrario.authenticator.presentation.skinPicker.SkinPickerFragment;
import com.melrario.authenticator.presentation.skinPicker.SkinPickerFragment_MembersInjector;
import com.melrario.authenticator.presentation.skinPicker.SkinPickerViewModel;
import com.melrario.authenticator.presentation.skinPicker.SkinPickerViewModel_Factory;
import com.melrario.authenticator.presentation.splash.SplashActivity;
import com.melrario.authenticator.presentation.splash.SplashActivity_MembersInjector;
import com.melrario.authenticator.presentation.splash.SplashViewModel;
import com.melrario.authenticator.presentation.splash.SplashViewModel_Factory;
import com.melrario.authenticator.presentation.subscriptionPlans.SubscriptionPlansFragment;
import com.melrario.authenticator.presentation.subscriptionPlans.SubscriptionPlansViewModel;
import com.melrario.authenticator.presentation.subscriptionPlans.SubscriptionPlansViewModel_Factory;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdaterService;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdaterService_MembersInjector;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater_Factory;
import com.melrario.authenticator.securityKeyStatusUpdater.SecurityKeyStatusUpdater;
import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Builds an {@link AppComponent} with all of its dependencies satisfied.
 */
public final class DaggerAppComponent {

  /**
   * Entry point for the graph. The returned builder must receive the Application through app(...)
   * before build() is called. Each builder, and each build() call, yields a separate graph with
   * its own memoized objects.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private DaggerAppComponent() {}

  /**
   * Holds the one required input. app(...) rejects null at once through checkNotNull. A second
   * call replaces the stored value, so the last Application passed is the one the component is
   * built with.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application app;

    @Override
    public Builder app(Application app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws if app(...) was never called, so an incomplete builder
      // fails here instead of later inside a provider. Every build() constructs six fresh module
      // objects and a fresh AppComponentImpl. Two builds therefore share no DoubleCheck cache:
      // each holds its own memoized scope, database and HTTP stack, whatever the modules return.
      Preconditions.checkBuilderRequirement(app, Application.class);
      return new AppComponentImpl(new DataSourceModule(), new DatabaseModule(), new NetworkModule(), new FidoModule(), new CoroutinesModule(), new UtilsModule(), app);
    }
  }

  /**
   * Root component. Its provider fields stay non-final because the two initialize passes assign
   * them after the module fields, and nothing reassigns them afterwards. Only four of the six
   * modules are kept as fields, because helper and inject methods call their static provide
   * functions directly. NetworkModule and CoroutinesModule are used only while the provider chains
   * are wired.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Self reference read by the anonymous subcomponent providers in initialize. They pass it to
     * each subcomponent factory, so every subcomponent reads this root's providers and modules
     * instead of building its own.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * First of 14 subcomponent factory providers. They are read only when
     * mapOfClassOfAndProviderOfAndroidInjectorFactoryOf puts them into the injector map, and each
     * get() returns a new factory bound to this component.
     */
    private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    private Provider<AccountSelectionActivitySubcomponent.Factory> accountSelectionActivitySubcomponentFactoryProvider;

    private Provider<SecurityKeySelectionActivitySubcomponent.Factory> securityKeySelectionActivitySubcomponentFactoryProvider;

    private Provider<UserPresenceActivitySubcomponent.Factory> userPresenceActivitySubcomponentFactoryProvider;

    private Provider<BiometricAuthenticationActivitySubcomponent.Factory> biometricAuthenticationActivitySubcomponentFactoryProvider;

    private Provider<PresenceAlertActivitySubcomponent.Factory> presenceAlertActivitySubcomponentFactoryProvider;

    private Provider<BluetoothProximityActivitySubcomponent.Factory> bluetoothProximityActivitySubcomponentFactoryProvider;

    private Provider<UserLocationActivitySubcomponent.Factory> userLocationActivitySubcomponentFactoryProvider;

    private Provider<HybridTransportPasskeyActivitySubcomponent.Factory> hybridTransportPasskeyActivitySubcomponentFactoryProvider;

    private Provider<HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;

    private Provider<CredentialsFragmentSubcomponent.Factory> credentialsFragmentSubcomponentFactoryProvider;

    private Provider<ManagePairedPcsFragmentSubcomponent.Factory> managePairedPcsFragmentSubcomponentFactoryProvider;

    private Provider<IntroActivitySubcomponent.Factory> introActivitySubcomponentFactoryProvider;

    private Provider<BluetoothServiceSubcomponent.Factory> bluetoothServiceSubcomponentFactoryProvider;

    /**
     * Memoized, so every consumer of the application scope (database, loggers, updaters, socket
     * and advertiser helpers, several services) receives one CoroutineScope. It is built on first
     * request from the IO dispatcher provider below.
     */
    private Provider<CoroutineScope> provideApplicationScopeProvider;

    /**
     * Not memoized, but only the memoized scope factory reads it, so in practice it is asked for a
     * dispatcher once per component.
     */
    private Provider<CoroutineDispatcher> provideIoDispatcherProvider;

    /**
     * Wraps the Application handed to the builder. Every get() returns that same instance; it
     * feeds the database, BaseViewModel, HomeViewModel and SubscriptionPlansViewModel.
     */
    private Provider<Application> appProvider;

    /**
     * Not memoized: each get() calls DataSourceModule again. Many helper and inject methods skip
     * this field and call the module's static provide method directly, which has the same effect
     * of a fresh module call per use.
     */
    private Provider<SecureSharedPreferences> provideSecureSharedPreferencesProvider;

    private Provider<Fido2CredentialRepository> provideFido2CredentialRepoProvider;

    private Provider<Fido2CredentialDao> provideFido2CredentialDaoProvider;

    /**
     * Memoized database. Every DAO provider and DAO helper below asks this one provider, so all
     * DAOs come from the first AppDatabase the module returns.
     */
    private Provider<AppDatabase> provideDatabaseProvider;

    private Provider<Fido2RpRepository> fido2RpRepositoryProvider;

    private Provider<Fido2RpDao> provideFido2RpDaoProvider;

    private Provider<Fido2UserRepository> provideFido2UserRepositoryProvider;

    private Provider<Fido2UserDao> provideFido2UserDaoProvider;

    private Provider<ActivityLogHelper> provideActivityLogHelperProvider;

    private Provider<ActivityLogImpl> provideActivityLogImplProvider;

    private Provider<ActivityLogRepository> provideActivityLogRepositoryProvider;

    private Provider<ActivityLogDao> provideActivityLogDaoProvider;

    private Provider<SecurityKeyRepository> provideSecurityKeyRepoProvider;

    private Provider<SecurityKeyDao> provideSecurityKeyDaoProvider;

    private Provider<FixedHeadersInterceptor> provideFixedHeadersInterceptorProvider;

    private Provider<ExceptionInterceptor> provideExceptionInterceptorProvider;

    private Provider<HostSelectionInterceptor> provideHostSelectionInterceptorProvider;

    private Provider<ServerAddressUtil> provideServerEnvironmentUtilProvider;

    /**
     * Memoized HTTP client. It is built once from the three memoized interceptors and handed to
     * the SKM, IDMP and notify service providers. A change to the client or its interceptors
     * therefore reaches all three services.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Memoized; the most widely used remote service here. It backs the remote-HSM data sources,
     * the activity log, several repositories and updaters, and the push-id update data source.
     */
    private Provider<SKMService> provideSKMServiceProvider;

    /**
     * Memoized WorkManager configuration that wraps the memoized CustomWorkerFactory. Asking for
     * it builds the activity log chain, which reaches both the database and the SKM service.
     */
    private Provider<Configuration> provideWorkManagerConfigurationProvider;

    private Provider<CustomWorkerFactory> customWorkerFactoryProvider;

    private Provider<DebugLogRepository> provideDebugLogRepositoryProvider;

    private Provider<DebugLogDao> provideDebugLogDaoProvider;

    private Provider<LoggerHelper> provideLoggerHelperProvider;

    private Provider<PairedPcRepository> pairedPcRepositoryProvider;

    private Provider<PairedPcDao> providePairedPcDaoProvider;

    private Provider<CreateKeyMapper> createKeyMapperProvider;

    private Provider<CreateKeyDataSource> provideCreateKeyProvider;

    private Provider<SignMapper> signMapperProvider;

    private Provider<SignDataSource> provideSignDataSourceProvider;

    private Provider<DeleteCredentialMapper> deleteCredentialMapperProvider;

    private Provider<DeleteCredentialDataSource> provideDeleteCredentialProvider;

    private Provider<IDMPService> provideIDMPServiceProvider;

    private Provider<PairingDataSource> provideBindingDataSourceProvider;

    private Provider<AcknowledgeDataSource> provideAcknowledgeDataSourceProvider;

    private Provider<AllPairedPcDataSource> provideAllPairedPcDataSourceProvider;

    private Provider<DeleteLocalCredentialLogsDataSource> provideDeleteLocalCredentialLogsDataSourceProvider;

    private Provider<NotifyService> provideNotifyServiceProvider;

    private Provider<InitNewPushNotificationDataSource> provideInitNewPushNotificationDataSourceProvider;

    private Provider<UpdateNotifyIdDataSource> provideUpdateNotifyIdDataSourceProvider;

    private Provider<UpgradeDataSource> provideUpgradePlanDataSourceProvider;

    private Provider<AutoEnrollmentDataSource> provideAutoEnrollmentDataSourceProvider;

    /**
     * Not memoized; it depends only on the Application and is listed in the view-model map under
     * BaseViewModel.
     */
    private Provider<BaseViewModel> baseViewModelProvider;

    private Provider<SettingDao> provideSettingDaoProvider;

    private Provider<SettingRepository> provideSettingRepositoryProvider;

    private Provider<MainRepository> provideMainRepositoryProvider;

    private Provider<SyncPairedPcProvider> syncPairedPcProvider;

    private Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

    private Provider<SecurityKeyLicenseDao> provideSecurityKeyLicenseDaoProvider;

    private Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

    private Provider<SecurityKeyConfigDao> provideSecurityKeyConfigDaoProvider;

    private Provider<SplashRepository> splashRepositoryProvider;

    private Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

    private Provider<SecurityKeyWorkspaceDao> provideSecurityKeyWorkspaceDaoProvider;

    private Provider<CryptoCounterUpdater> provideCryptoCounterUpdaterProvider;

    private Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

    private Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider;

    private Provider<CredentialRepository> provideCredentialRepositoryProvider;

    private Provider<CredentialsSyncRepository> credentialsSyncRepositoryProvider;

    private Provider<CredentialsPrivateKeySharedPreferences> provideCredentialsPrivateKeySharedPreferencesProvider;

    private Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider;

    private Provider<StorageProvider> storageProvider;

    private Provider<SyncProvider> syncProvider;

    private Provider<AutoEnrollmentCredentialTransferrer> provideAutoEnrollmentCredentialTransferrerProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<Fido2AccountRepository> fido2AccountRepositoryProvider;

    private Provider<Fido2AccountDao> provideFido2AccountDaoProvider;

    private Provider<CredentialsViewModel> credentialsViewModelProvider;

    private Provider<AccountSelectionViewModel> accountSelectionViewModelProvider;

    private Provider<SSORepository> sSORepositoryProvider;

    private Provider<SecurityKeySelectionViewModel> securityKeySelectionViewModelProvider;

    private Provider<CredentialActivitiesRepository> credentialActivitiesRepositoryProvider;

    private Provider<CredentialActivitiesViewModel> credentialActivitiesViewModelProvider;

    private Provider<CredentialInfoViewModel> credentialInfoViewModelProvider;

    private Provider<SecurityKeyActivationRepository> provideSecurityKeyActivationRepositoryProvider;

    private Provider<ClientPinRepository> provideClientPinRepositoryProvider;

    private Provider<ClientPinDao> provideClientPinDaoProvider;

    private Provider<SecurityKeyActivationViewModel> securityKeyActivationViewModelProvider;

    private Provider<ManagePairedPcsViewModel> managePairedPcsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<SecurityKeySettingsRepository> provideSecurityKeySettingsRepositoryProvider;

    private Provider<SecurityKeySettingsViewModel> securityKeySettingsViewModelProvider;

    private Provider<BluetoothProximityRepository> provideBluetoothProximityRepositoryProvider;

    private Provider<BluetoothProximityViewModel> bluetoothProximityViewModelProvider;

    private Provider<GuidesSharedPreferences> provideGuidesSharedPreferencesProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<BaseFragmentViewModel> baseFragmentViewModelProvider;

    private Provider<SocketClient> provideSocketClientProvider;

    private Provider<SocketManager> provideSocketManagerProvider;

    private Provider<BluetoothAdvertiser> provideBluetoothAdvertiserProvider;

    private Provider<HandshakingHelper> provideHandshakingHelperProvider;

    private Provider<PairingDataGenerator> providePairingDataGeneratorProvider;

    private Provider<HybridTransportControlPoint> provideAndroidPasskeyControlPointProvider;

    private Provider<Crypter> provideCrypterProvider;

    private Provider<HybridTransportManager> provideAndroidPasskeyManagerProvider;

    private Provider<HybridTransport> hybridTransportProvider;

    private Provider<HybridTransportPasskeyViewModel> hybridTransportPasskeyViewModelProvider;

    private Provider<CredentialProviderControlPoint> credentialProviderControlPointProvider;

    private Provider<PasskeyViewModel> passkeyViewModelProvider;

    private Provider<SubscriptionPlansRepository> provideUpgradePlanRepositoryProvider;

    private Provider<SubscriptionPlansViewModel> subscriptionPlansViewModelProvider;

    private Provider<SkinPickerRepository> skinPickerRepositoryProvider;

    private Provider<SkinPickerViewModel> skinPickerViewModelProvider;

    private Provider<PhoneVerificationRepository> providePhoneVerificationRepositoryProvider;

    private Provider<PhoneVerificationViewModel> phoneVerificationViewModelProvider;

    /**
     * Provider of the class-to-provider map consumed by ViewModelFactory. It is assigned at the
     * end of initialize2, after every view-model provider it lists has been set.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Memoized, so every activity and fragment that receives a view-model factory gets the same
     * ViewModelFactory instance for the life of this component.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<PolicyChecker> providePolicyCheckerProvider;

    private Provider<CredentialsRepo> provideCredentialsRepoProvider;

    /**
     * The same module objects that were passed to initialize. Direct static calls such as
     * provideSecureSharedPreferences(dataSourceModule) therefore use the module instance the
     * providers were wired with.
     */
    private final DataSourceModule dataSourceModule;

    private final UtilsModule utilsModule;

    private final FidoModule fidoModule;

    private final DatabaseModule databaseModule;

    /**
     * Module fields are stored first because the initialize passes may build anonymous providers
     * that read them later. The Application is never stored directly; it lives only inside
     * appProvider.
     */
    private AppComponentImpl(DataSourceModule dataSourceModuleParam,
        DatabaseModule databaseModuleParam, NetworkModule networkModuleParam,
        FidoModule fidoModuleParam, CoroutinesModule coroutinesModuleParam,
        UtilsModule utilsModuleParam, Application appParam) {
      dataSourceModule = dataSourceModuleParam;
      utilsModule = utilsModuleParam;
      fidoModule = fidoModuleParam;
      databaseModule = databaseModuleParam;
      // initialize must run before initialize2. The second pass passes providers set in the first
      // (application scope, SKM service, activity log, security key repository, secure
      // preferences) into new factories. Swapping the two calls would hand null fields to those
      // factories, and the failure would show only when such a provider is first asked for an
      // object.
      initialize(dataSourceModuleParam, databaseModuleParam, networkModuleParam, fidoModuleParam, coroutinesModuleParam, utilsModuleParam, appParam);
      initialize2(dataSourceModuleParam, databaseModuleParam, networkModuleParam, fidoModuleParam, coroutinesModuleParam, utilsModuleParam, appParam);

    }

    /**
     * Builds a new immutable map from component class to subcomponent factory provider on every
     * call; nothing is cached. Each injection that needs a DispatchingAndroidInjector therefore
     * pays for a fresh map of 14 entries. The expected size passed to Guava is only a sizing hint,
     * and Guava's build() throws if the same class is put twice.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // The raw (Provider) casts are needed because a Provider of a specific subcomponent factory
      // is not a Provider<AndroidInjector.Factory<?>> under Java generics. The casts are
      // unchecked, so a key paired with the wrong factory compiles and fails only when that class
      // is injected. dagger.android looks entries up by the exact runtime class of the injected
      // object, so subclasses of these classes find no entry.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(14).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(AccountSelectionActivity.class, (Provider) accountSelectionActivitySubcomponentFactoryProvider).put(SecurityKeySelectionActivity.class, (Provider) securityKeySelectionActivitySubcomponentFactoryProvider).put(UserPresenceActivity.class, (Provider) userPresenceActivitySubcomponentFactoryProvider).put(BiometricAuthenticationActivity.class, (Provider) biometricAuthenticationActivitySubcomponentFactoryProvider).put(PresenceAlertActivity.class, (Provider) presenceAlertActivitySubcomponentFactoryProvider).put(BluetoothProximityActivity.class, (Provider) bluetoothProximityActivitySubcomponentFactoryProvider).put(UserLocationActivity.class, (Provider) userLocationActivitySubcomponentFactoryProvider).put(HybridTransportPasskeyActivity.class, (Provider) hybridTransportPasskeyActivitySubcomponentFactoryProvider).put(HomeFragment.class, (Provider) homeFragmentSubcomponentFactoryProvider).put(CredentialsFragment.class, (Provider) credentialsFragmentSubcomponentFactoryProvider).put(ManagePairedPcsFragment.class, (Provider) managePairedPcsFragmentSubcomponentFactoryProvider).put(IntroActivity.class, (Provider) introActivitySubcomponentFactoryProvider).put(BluetoothService.class, (Provider) bluetoothServiceSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject(
        ) {
      // Wraps the class-keyed map in a DispatchingAndroidInjector. The string-keyed map is empty,
      // so only the class keys above can match. Each caller gets its own injector over its own
      // freshly built map.
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Built on each call from UtilsModule and a secure-preferences object obtained by a direct
     * module call. Only injectApp uses it.
     */
    private SharedPreferencesTransferHelper sharedPreferencesTransferHelper(
        ) {
      return UtilsModule_ProvideSharedPreferencesTransferHelperFactory.provideSharedPreferencesTransferHelper(utilsModule, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
    }

    /**
     * A new repository on every call. Its data source comes from a memoized provider, so every
     * CreateKey shares one CreateKeyDataSource, which holds the one SKM service and one
     * CreateKeyMapper.
     */
    private CreateKeyRepository createKeyRepository() {
      return new CreateKeyRepository(provideCreateKeyProvider.get());
    }

    /**
     * Only injectCreateKeyImpl calls this, so each injected CreateKeyImpl gets its own use case
     * object over its own repository.
     */
    private CreateKey createKey() {
      return new CreateKey(createKeyRepository());
    }

    /**
     * Same shape as the create-key chain: a fresh repository per call over the memoized sign data
     * source, which holds the memoized SKM service and SignMapper.
     */
    private SignRepository signRepository() {
      return new SignRepository(provideSignDataSourceProvider.get());
    }

    /**
     * Called only from injectSignImpl.
     */
    private Sign sign() {
      return new Sign(signRepository());
    }

    /**
     * Fresh repository per call over the memoized delete data source, which holds the SKM service
     * and DeleteCredentialMapper.
     */
    private DeleteCredentialRepository deleteCredentialRepository() {
      return new DeleteCredentialRepository(provideDeleteCredentialProvider.get());
    }

    /**
     * Called only from injectDeleteCredentialImpl, which stores the result in the field its
     * injector calls the delete credential.
     */
    private DeleteServerSideCredential deleteServerSideCredential() {
      return new DeleteServerSideCredential(deleteCredentialRepository());
    }

    /**
     * Fresh repository over the memoized pairing data source. That data source, created by the
     * provider named for binding, talks to the IDMP service, not the SKM service.
     */
    private PairingRepository pairingRepository() {
      return new PairingRepository(provideBindingDataSourceProvider.get());
    }

    /**
     * Called only from injectPairingImpl.
     */
    private Pair pair() {
      return new Pair(pairingRepository());
    }

    /**
     * Fresh repository over the memoized acknowledge data source, which also uses the IDMP
     * service.
     */
    private AcknowledgeRepository acknowledgeRepository() {
      return new AcknowledgeRepository(provideAcknowledgeDataSourceProvider.get());
    }

    /**
     * Called only from injectAcknowledgeImpl.
     */
    private Acknowledge acknowledge() {
      return new Acknowledge(acknowledgeRepository());
    }

    /**
     * Fresh repository over the memoized all-paired-PC data source, the third IDMP-backed data
     * source.
     */
    private AllPairedPcRepository allPairedPcRepository() {
      return new AllPairedPcRepository(provideAllPairedPcDataSourceProvider.get());
    }

    /**
     * Called only from injectAllPairedPcImpl.
     */
    private AllPairedPc allPairedPc() {
      return new AllPairedPc(allPairedPcRepository());
    }

    /**
     * Unlike the other IDMP consumers, this repository takes the memoized IDMPService directly,
     * with no data-source layer between them.
     */
    private PairedPcViewRepository pairedPcViewRepository() {
      return new PairedPcViewRepository(provideIDMPServiceProvider.get());
    }

    /**
     * Each call builds a new view model and a new repository. The bottom sheet therefore gets a
     * fresh PairedPcViewModel on every injection, with no ViewModelStore involved. Secure
     * preferences come from a direct module call.
     */
    private PairedPcViewModel pairedPcViewModel() {
      return new PairedPcViewModel(pairedPcViewRepository(), DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
    }

    /**
     * Fresh repository over the memoized delete-local-logs data source, which is backed by the SKM
     * service.
     */
    private DeleteLocalCredentialLogsRepository deleteLocalCredentialLogsRepository() {
      return new DeleteLocalCredentialLogsRepository(provideDeleteLocalCredentialLogsDataSourceProvider.get());
    }

    /**
     * Called only from injectDeleteLocalCredentialLogsImpl.
     */
    private DeleteLocalCredentialLogs deleteLocalCredentialLogs() {
      return new DeleteLocalCredentialLogs(deleteLocalCredentialLogsRepository());
    }

    /**
     * Fresh repository over the memoized init-push data source. This is the only data source here
     * built on the notify service.
     */
    private InitNewPushNotificationRepository initNewPushNotificationRepository() {
      return new InitNewPushNotificationRepository(provideInitNewPushNotificationDataSourceProvider.get());
    }

    /**
     * Called only from injectInitNewPushNotificationImpl.
     */
    private InitNewPushNotification initNewPushNotification() {
      return new InitNewPushNotification(initNewPushNotificationRepository());
    }

    /**
     * Fresh repository over the memoized update-notify-id data source. That data source is built
     * from the SKM service provider, not from the notify service.
     */
    private UpdateNotifyIdRepository updateNotifyIdRepository() {
      return new UpdateNotifyIdRepository(provideUpdateNotifyIdDataSourceProvider.get());
    }

    /**
     * Called only from injectUpdateNotifyIdImpl.
     */
    private UpdateNotifyId updateNotifyId() {
      return new UpdateNotifyId(updateNotifyIdRepository());
    }

    /**
     * Calls DatabaseModule directly with the memoized database, exactly what
     * provideSecurityKeyDaoProvider.get() would do. Each call asks the module again.
     */
    private SecurityKeyDao securityKeyDao() {
      return DatabaseModule_ProvideSecurityKeyDaoFactory.provideSecurityKeyDao(databaseModule, provideDatabaseProvider.get());
    }

    /**
     * Direct-call twin of provideSecurityKeyRepoProvider. Neither is memoized, so every consumer
     * receives the result of its own module call, whether injected through this helper or through
     * the provider. Any state kept inside a security key repository object is therefore not shared
     * unless the module shares it.
     */
    private SecurityKeyRepository securityKeyRepository() {
      return DataSourceModule_ProvideSecurityKeyRepoFactory.provideSecurityKeyRepo(dataSourceModule, securityKeyDao());
    }

    /**
     * Fresh repository over the memoized upgrade data source, which uses the SKM service.
     */
    private UpgradeRepository upgradeRepository() {
      return new UpgradeRepository(provideUpgradePlanDataSourceProvider.get());
    }

    /**
     * Called only from injectUpgradeImpl.
     */
    private Upgrade upgrade() {
      return new Upgrade(upgradeRepository());
    }

    /**
     * Direct DAO lookup on the memoized database; the provider twin
     * provideSecurityKeyWorkspaceDaoProvider behaves the same way.
     */
    private SecurityKeyWorkspaceDao securityKeyWorkspaceDao() {
      return DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory.provideSecurityKeyWorkspaceDao(databaseModule, provideDatabaseProvider.get());
    }

    /**
     * New repository on each call, as securityKeyWorkspaceRepositoryProvider also yields.
     * UpgradeImpl, NotificationService and each SecurityKeyDataUpdater receive separate instances.
     */
    private SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository() {
      return new SecurityKeyWorkspaceRepository(securityKeyWorkspaceDao());
    }

    /**
     * Direct DAO lookup on the memoized database.
     */
    private SecurityKeyLicenseDao securityKeyLicenseDao() {
      return DatabaseModule_ProvideSecurityKeyLicenseDaoFactory.provideSecurityKeyLicenseDao(databaseModule, provideDatabaseProvider.get());
    }

    /**
     * New repository on each call. It is used by the status updater, the data updater and several
     * inject methods, none of which share the object.
     */
    private SecurityKeyLicenseRepository securityKeyLicenseRepository() {
      return new SecurityKeyLicenseRepository(securityKeyLicenseDao());
    }

    /**
     * Direct DAO lookup on the memoized database.
     */
    private SecurityKeyConfigDao securityKeyConfigDao() {
      return DatabaseModule_ProvideSecurityKeyConfigDaoFactory.provideSecurityKeyConfigDao(databaseModule, provideDatabaseProvider.get());
    }

    /**
     * New repository on each call; GetAssertion, NotificationService, UpgradeImpl and both
     * updaters each get their own.
     */
    private SecurityKeyConfigRepository securityKeyConfigRepository() {
      return new SecurityKeyConfigRepository(securityKeyConfigDao());
    }

    /**
     * Fresh repository over the memoized auto-enrollment data source, which uses the SKM service.
     */
    private AutoEnrollmentRepository autoEnrollmentRepository() {
      return new AutoEnrollmentRepository(provideAutoEnrollmentDataSourceProvider.get());
    }

    /**
     * Called only from injectAutoEnrollmentImpl.
     */
    private AutoEnrollment autoEnrollment() {
      return new AutoEnrollment(autoEnrollmentRepository());
    }

    /**
     * Direct DAO lookup on the memoized database.
     */
    private Fido2RpDao fido2RpDao() {
      return DatabaseModule_ProvideFido2RpDaoFactory.provideFido2RpDao(databaseModule, provideDatabaseProvider.get());
    }

    /**
     * New repository on each call. The RP repository, unlike the credential and user repositories,
     * is never memoized here, so MakeCredential, GetAssertion, Reset and StorageProvider each hold
     * a separate one.
     */
    private Fido2RpRepository fido2RpRepository() {
      return new Fido2RpRepository(fido2RpDao());
    }

    /**
     * New instance per call, reading secure preferences through a direct module call.
     * deviceKeyPairUtilsProvider is likewise unmemoized, so the pairing data generator and the
     * hybrid transport manager each receive their own when first built.
     */
    private DeviceKeyPairUtils deviceKeyPairUtils() {
      return new DeviceKeyPairUtils(DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
    }

    /**
     * Pairs the credentials private-key preferences with a fresh DeviceKeyPairUtils.
     * MakeCredential and every StorageProvider built by the helper get separate managers.
     */
    private CredentialPrivateKeyManager credentialPrivateKeyManager() {
      return new CredentialPrivateKeyManager(DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory.provideCredentialsPrivateKeySharedPreferences(dataSourceModule), deviceKeyPairUtils());
    }

    /**
     * Mixes shared and per-call parts. The application scope and SKM service are memoized, while
     * the three repositories and the preferences come from fresh calls. MakeCredential and
     * GetAssertion call this separately, so the two commands never hold the same updater object.
     */
    private SecurityKeyStatusUpdater securityKeyStatusUpdater() {
      return new SecurityKeyStatusUpdater(provideApplicationScopeProvider.get(), provideSKMServiceProvider.get(), securityKeyRepository(), securityKeyConfigRepository(), securityKeyLicenseRepository(), DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
    }

    /**
     * Fresh repository over the memoized SKM service; its only caller is syncProvider().
     */
    private CredentialsSyncRepository credentialsSyncRepository() {
      return new CredentialsSyncRepository(provideSKMServiceProvider.get());
    }

    /**
     * The Fido2 user and credential repositories are memoized, so this storage shares them with
     * the commands, view models and activity log helper. The security key repository, RP
     * repository and private-key manager are fresh.
     */
    private StorageProvider storageProvider() {
      return new StorageProvider(provideFido2UserRepositoryProvider.get(), securityKeyRepository(), fido2RpRepository(), provideFido2CredentialRepoProvider.get(), credentialPrivateKeyManager());
    }

    /**
     * Builds a whole new sync chain per call: sync repository, security key repository and storage
     * provider. Only NotificationService uses this helper; view models and the auto-enrollment
     * transferrer use the syncProvider field, which is wired the same way.
     */
    private SyncProvider syncProvider() {
      return new SyncProvider(credentialsSyncRepository(), securityKeyRepository(), storageProvider());
    }

    /**
     * Combines the memoized SKM and notify services. The only caller is securityKeyDataUpdater();
     * the provider field splashRepositoryProvider serves the same purpose for the splash view
     * model and the provider-based updater.
     */
    private SplashRepository splashRepository() {
      return new SplashRepository(provideSKMServiceProvider.get(), provideNotifyServiceProvider.get());
    }

    /**
     * Seven dependencies, of which only CryptoCounterUpdater and the two services inside the
     * splash repository are shared. NotificationService and SecurityKeyDataUpdaterService each
     * receive their own updater object.
     */
    private SecurityKeyDataUpdater securityKeyDataUpdater() {
      return new SecurityKeyDataUpdater(splashRepository(), securityKeyRepository(), securityKeyWorkspaceRepository(), securityKeyConfigRepository(), securityKeyLicenseRepository(), provideCryptoCounterUpdaterProvider.get(), deviceKeyPairUtils());
    }

    /**
     * A new wrapper per call around the memoized HybridTransportManager. NotificationService and
     * HybridTransportPasskeyViewModel, which gets its HybridTransport through
     * hybridTransportProvider, therefore drive the same manager, socket and advertiser.
     */
    private HybridTransport hybridTransport() {
      return new HybridTransport(provideAndroidPasskeyManagerProvider.get());
    }

    /**
     * Used only for LocationService. It is a separate module call from the ServerAddressUtil
     * captured by the memoized HostSelectionInterceptor and from those handed to view models.
     */
    private ServerAddressUtil serverAddressUtil() {
      return UtilsModule_ProvideServerEnvironmentUtilFactory.provideServerEnvironmentUtil(utilsModule, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
    }

    /**
     * First wiring pass. Each statement may pass only fields assigned above it, because factories
     * keep the Provider reference they are given rather than reading the field later. These
     * assignments create no dependency objects; real instances appear only when a provider's get()
     * is first called, through an inject method or a view model request.
     */
    private void initialize(final DataSourceModule dataSourceModuleParam,
        final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
        final FidoModule fidoModuleParam, final CoroutinesModule coroutinesModuleParam,
        final UtilsModule utilsModuleParam, final Application appParam) {
      // Each get() constructs a new, stateless subcomponent factory that captures this component
      // through appComponentImpl. No subcomponent exists until dagger.android asks for one while
      // injecting a matching class. The thirteen providers that follow repeat this pattern for the
      // other keys in the injector map.
      this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Factory>() {
        @Override
        public MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.accountSelectionActivitySubcomponentFactoryProvider = new Provider<AccountSelectionActivitySubcomponent.Factory>() {
        @Override
        public AccountSelectionActivitySubcomponent.Factory get() {
          return new AccountSelectionActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.securityKeySelectionActivitySubcomponentFactoryProvider = new Provider<SecurityKeySelectionActivitySubcomponent.Factory>() {
        @Override
        public SecurityKeySelectionActivitySubcomponent.Factory get() {
          return new SecurityKeySelectionActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.userPresenceActivitySubcomponentFactoryProvider = new Provider<UserPresenceActivitySubcomponent.Factory>() {
        @Override
        public UserPresenceActivitySubcomponent.Factory get() {
          return new UserPresenceActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.biometricAuthenticationActivitySubcomponentFactoryProvider = new Provider<BiometricAuthenticationActivitySubcomponent.Factory>() {
        @Override
        public BiometricAuthenticationActivitySubcomponent.Factory get() {
          return new BiometricAuthenticationActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.presenceAlertActivitySubcomponentFactoryProvider = new Provider<PresenceAlertActivitySubcomponent.Factory>() {
        @Override
        public PresenceAlertActivitySubcomponent.Factory get() {
          return new PresenceAlertActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.bluetoothProximityActivitySubcomponentFactoryProvider = new Provider<BluetoothProximityActivitySubcomponent.Factory>() {
        @Override
        public BluetoothProximityActivitySubcomponent.Factory get() {
          return new BluetoothProximityActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.userLocationActivitySubcomponentFactoryProvider = new Provider<UserLocationActivitySubcomponent.Factory>() {
        @Override
        public UserLocationActivitySubcomponent.Factory get() {
          return new UserLocationActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.hybridTransportPasskeyActivitySubcomponentFactoryProvider = new Provider<HybridTransportPasskeyActivitySubcomponent.Factory>() {
        @Override
        public HybridTransportPasskeyActivitySubcomponent.Factory get() {
          return new HybridTransportPasskeyActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.homeFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentSubcomponent.Factory get() {
          return new HomeFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      this.credentialsFragmentSubcomponentFactoryProvider = new Provider<CredentialsFragmentSubcomponent.Factory>() {
        @Override
        public CredentialsFragmentSubcomponent.Factory get() {
          return new CredentialsFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      this.managePairedPcsFragmentSubcomponentFactoryProvider = new Provider<ManagePairedPcsFragmentSubcomponent.Factory>() {
        @Override
        public ManagePairedPcsFragmentSubcomponent.Factory get() {
          return new ManagePairedPcsFragmentSubcomponentFactory(appComponentImpl);
        }
      };
      this.introActivitySubcomponentFactoryProvider = new Provider<IntroActivitySubcomponent.Factory>() {
        @Override
        public IntroActivitySubcomponent.Factory get() {
          return new IntroActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.bluetoothServiceSubcomponentFactoryProvider = new Provider<BluetoothServiceSubcomponent.Factory>() {
        @Override
        public BluetoothServiceSubcomponent.Factory get() {
          return new BluetoothServiceSubcomponentFactory(appComponentImpl);
        }
      };
      // Must precede the scope assignment that captures it.
      this.provideIoDispatcherProvider = CoroutinesModule_ProvideIoDispatcherFactory.create(coroutinesModuleParam);
      // The application scope is memoized while its dispatcher is not; the dispatcher is consumed
      // once, when the scope is first built.
      this.provideApplicationScopeProvider = DoubleCheck.provider(CoroutinesModule_ProvideApplicationScopeFactory.create(coroutinesModuleParam, provideIoDispatcherProvider));
      // Makes the builder's Application available to factories as a Provider; get() always returns
      // the same object.
      this.appProvider = InstanceFactory.create(appParam);
      this.provideSecureSharedPreferencesProvider = DataSourceModule_ProvideSecureSharedPreferencesFactory.create(dataSourceModuleParam);
      // The database factory receives the application, the memoized scope and the unmemoized
      // secure-preferences provider. Whatever it reads from preferences is read once, when the
      // database is first requested.
      this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModuleParam, appProvider, provideApplicationScopeProvider, provideSecureSharedPreferencesProvider));
      // DAO providers are unmemoized. Each get() asks the module for a DAO from the single
      // memoized database, so separate DAO objects may exist but all come from that database.
      this.provideFido2CredentialDaoProvider = DatabaseModule_ProvideFido2CredentialDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized credential repository shared by the activity log helper, the storage providers,
      // the CTAP commands, the auto-enrollment transferrer and the credential view models.
      this.provideFido2CredentialRepoProvider = DoubleCheck.provider(DataSourceModule_ProvideFido2CredentialRepoFactory.create(dataSourceModuleParam, provideFido2CredentialDaoProvider));
      this.provideFido2RpDaoProvider = DatabaseModule_ProvideFido2RpDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Not memoized, unlike the credential and user repositories on the neighbouring lines.
      this.fido2RpRepositoryProvider = Fido2RpRepository_Factory.create(provideFido2RpDaoProvider);
      this.provideFido2UserDaoProvider = DatabaseModule_ProvideFido2UserDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized user repository, shared the same way as the credential repository.
      this.provideFido2UserRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideFido2UserRepositoryFactory.create(dataSourceModuleParam, provideFido2UserDaoProvider));
      // Memoized helper. It captures the RP repository provider, which is not memoized, so what it
      // reads from that provider depends on the helper's own code.
      this.provideActivityLogHelperProvider = DoubleCheck.provider(UtilsModule_ProvideActivityLogHelperFactory.create(utilsModuleParam, provideFido2CredentialRepoProvider, fido2RpRepositoryProvider, provideFido2UserRepositoryProvider));
      this.provideActivityLogDaoProvider = DatabaseModule_ProvideActivityLogDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized activity log repository, used only by ActivityLogImpl in this graph.
      this.provideActivityLogRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideActivityLogRepositoryFactory.create(dataSourceModuleParam, provideActivityLogDaoProvider));
      this.provideSecurityKeyDaoProvider = DatabaseModule_ProvideSecurityKeyDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Not memoized and passed to more than twenty consumers. Each of them creates its own
      // SecurityKeyRepository when it first reads the provider.
      this.provideSecurityKeyRepoProvider = DataSourceModule_ProvideSecurityKeyRepoFactory.create(dataSourceModuleParam, provideSecurityKeyDaoProvider);
      this.provideFixedHeadersInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideFixedHeadersInterceptorFactory.create(networkModuleParam));
      this.provideExceptionInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideExceptionInterceptorFactory.create(networkModuleParam));
      // Unmemoized ServerAddressUtil provider. The host selection interceptor on the next line is
      // memoized, so it keeps the one util it received when first built, while view models receive
      // their own.
      this.provideServerEnvironmentUtilProvider = UtilsModule_ProvideServerEnvironmentUtilFactory.create(utilsModuleParam, provideSecureSharedPreferencesProvider);
      this.provideHostSelectionInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHostSelectionInterceptorFactory.create(networkModuleParam, provideServerEnvironmentUtilProvider));
      // The client factory receives the three interceptor providers. Because the client is
      // memoized, each interceptor is taken once and kept for the client's lifetime.
      this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideFixedHeadersInterceptorProvider, provideExceptionInterceptorProvider, provideHostSelectionInterceptorProvider));
      // Must be assigned before the many data sources and repositories below that capture it.
      this.provideSKMServiceProvider = DoubleCheck.provider(NetworkModule_ProvideSKMServiceFactory.create(networkModuleParam, provideOkHttpClientProvider));
      // Memoized activity log implementation shared by the worker factory, HomeViewModel and the
      // three control points. Its first creation pulls in the scope, the helper, the log
      // repository and the SKM service.
      this.provideActivityLogImplProvider = DoubleCheck.provider(UtilsModule_ProvideActivityLogImplFactory.create(utilsModuleParam, provideApplicationScopeProvider, provideActivityLogHelperProvider, provideActivityLogRepositoryProvider, provideSecurityKeyRepoProvider, provideSKMServiceProvider));
      // Memoized worker factory; it exists only to hand ActivityLogImpl to the WorkManager
      // configuration on the next line.
      this.customWorkerFactoryProvider = DoubleCheck.provider(CustomWorkerFactory_Factory.create(provideActivityLogImplProvider));
      this.provideWorkManagerConfigurationProvider = DoubleCheck.provider(UtilsModule_ProvideWorkManagerConfigurationFactory.create(utilsModuleParam, customWorkerFactoryProvider));
      this.provideDebugLogDaoProvider = DatabaseModule_ProvideDebugLogDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized debug log repository shared by LoggerHelper and MainViewModel.
      this.provideDebugLogRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideDebugLogRepositoryFactory.create(dataSourceModuleParam, provideDebugLogDaoProvider));
      this.providePairedPcDaoProvider = DatabaseModule_ProvidePairedPcDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Unmemoized paired-PC repository. LoggerHelper, SyncPairedPcProvider and
      // ManagePairedPcsViewModel each read their own.
      this.pairedPcRepositoryProvider = PairedPcRepository_Factory.create(providePairedPcDaoProvider);
      // Memoized logger that combines the scope, debug log, paired-PC and security key
      // repositories and secure preferences. App injection asks for it, so it is created at
      // application start-up.
      this.provideLoggerHelperProvider = DoubleCheck.provider(UtilsModule_ProvideLoggerHelperFactory.create(utilsModuleParam, provideApplicationScopeProvider, provideDebugLogRepositoryProvider, pairedPcRepositoryProvider, provideSecurityKeyRepoProvider, provideSecureSharedPreferencesProvider));
      this.createKeyMapperProvider = DoubleCheck.provider(CreateKeyMapper_Factory.create());
      // Memoized remote-HSM create-key data source, built on the shared SKM service and the
      // memoized mapper from the previous line.
      this.provideCreateKeyProvider = DoubleCheck.provider(DataSourceModule_ProvideCreateKeyFactory.create(dataSourceModuleParam, provideSKMServiceProvider, createKeyMapperProvider));
      this.signMapperProvider = DoubleCheck.provider(SignMapper_Factory.create());
      // Same arrangement for signing: memoized data source over the SKM service and SignMapper.
      this.provideSignDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideSignDataSourceFactory.create(dataSourceModuleParam, provideSKMServiceProvider, signMapperProvider));
      this.deleteCredentialMapperProvider = DoubleCheck.provider(DeleteCredentialMapper_Factory.create());
      // Same arrangement for deletion: memoized data source over the SKM service and
      // DeleteCredentialMapper.
      this.provideDeleteCredentialProvider = DoubleCheck.provider(DataSourceModule_ProvideDeleteCredentialFactory.create(dataSourceModuleParam, provideSKMServiceProvider, deleteCredentialMapperProvider));
      // Memoized IDMP service built on the shared HTTP client. It serves pairing, acknowledge,
      // all-paired-PC and the paired-PC view repository.
      this.provideIDMPServiceProvider = DoubleCheck.provider(NetworkModule_ProvideIDMPServiceFactory.create(networkModuleParam, provideOkHttpClientProvider));
      this.provideBindingDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideBindingDataSourceFactory.create(dataSourceModuleParam, provideIDMPServiceProvider));
      this.provideAcknowledgeDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideAcknowledgeDataSourceFactory.create(dataSourceModuleParam, provideIDMPServiceProvider));
      this.provideAllPairedPcDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideAllPairedPcDataSourceFactory.create(dataSourceModuleParam, provideIDMPServiceProvider));
      // Memoized data sources from here through the auto-enrollment one are singletons per
      // component, even though the repositories and use cases wrapping them are rebuilt per
      // injection.
      this.provideDeleteLocalCredentialLogsDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideDeleteLocalCredentialLogsDataSourceFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      // Memoized notify service on the shared HTTP client. It serves push initialisation, the
      // splash repository, phone verification and NotificationService.
      this.provideNotifyServiceProvider = DoubleCheck.provider(NetworkModule_ProvideNotifyServiceFactory.create(networkModuleParam, provideOkHttpClientProvider));
      this.provideInitNewPushNotificationDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideInitNewPushNotificationDataSourceFactory.create(dataSourceModuleParam, provideNotifyServiceProvider));
      this.provideUpdateNotifyIdDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideUpdateNotifyIdDataSourceFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      this.provideUpgradePlanDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideUpgradePlanDataSourceFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      this.provideAutoEnrollmentDataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideAutoEnrollmentDataSourceFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      // BaseViewModel depends only on the Application; it is still reached through the view-model
      // map.
      this.baseViewModelProvider = BaseViewModel_Factory.create(appProvider);
      this.provideSettingDaoProvider = DatabaseModule_ProvideSettingDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized setting repository shared by MainViewModel, SecurityKeySettingsViewModel and
      // BluetoothClient.
      this.provideSettingRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideSettingRepositoryFactory.create(dataSourceModuleParam, provideSettingDaoProvider));
      this.provideMainRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideMainRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      // Unmemoized: each MainViewModel gets its own SyncPairedPcProvider over its own paired-PC
      // repository and the shared scope.
      this.syncPairedPcProvider = SyncPairedPcProvider_Factory.create(pairedPcRepositoryProvider, provideApplicationScopeProvider);
      this.provideSecurityKeyLicenseDaoProvider = DatabaseModule_ProvideSecurityKeyLicenseDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      this.securityKeyLicenseRepositoryProvider = SecurityKeyLicenseRepository_Factory.create(provideSecurityKeyLicenseDaoProvider);
      this.provideSecurityKeyConfigDaoProvider = DatabaseModule_ProvideSecurityKeyConfigDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      this.securityKeyConfigRepositoryProvider = SecurityKeyConfigRepository_Factory.create(provideSecurityKeyConfigDaoProvider);
      // Provider twin of splashRepository(), used by SplashViewModel and by
      // securityKeyDataUpdaterProvider.
      this.splashRepositoryProvider = SplashRepository_Factory.create(provideSKMServiceProvider, provideNotifyServiceProvider);
      this.provideSecurityKeyWorkspaceDaoProvider = DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      this.securityKeyWorkspaceRepositoryProvider = SecurityKeyWorkspaceRepository_Factory.create(provideSecurityKeyWorkspaceDaoProvider);
      // Memoized crypto counter updater shared by GetAssertion, every SecurityKeyDataUpdater and
      // SecurityKeyActivationViewModel.
      this.provideCryptoCounterUpdaterProvider = DoubleCheck.provider(FidoModule_ProvideCryptoCounterUpdaterFactory.create(fidoModuleParam, provideApplicationScopeProvider, provideSKMServiceProvider, provideSecurityKeyRepoProvider));
      this.deviceKeyPairUtilsProvider = DeviceKeyPairUtils_Factory.create(provideSecureSharedPreferencesProvider);
      // Provider twin of securityKeyDataUpdater(), used only by MainViewModel.
      this.securityKeyDataUpdaterProvider = SecurityKeyDataUpdater_Factory.create(splashRepositoryProvider, provideSecurityKeyRepoProvider, securityKeyWorkspaceRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider, provideCryptoCounterUpdaterProvider, deviceKeyPairUtilsProvider);
      // Not memoized; the memoized auto-enrollment transferrer captures this provider.
      this.provideCredentialRepositoryProvider = DataSourceModule_ProvideCredentialRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider);
      this.credentialsSyncRepositoryProvider = CredentialsSyncRepository_Factory.create(provideSKMServiceProvider);
      this.provideCredentialsPrivateKeySharedPreferencesProvider = DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory.create(dataSourceModuleParam);
      this.credentialPrivateKeyManagerProvider = CredentialPrivateKeyManager_Factory.create(provideCredentialsPrivateKeySharedPreferencesProvider, deviceKeyPairUtilsProvider);
      // Provider twin of storageProvider(), feeding the syncProvider field on the next line.
      this.storageProvider = StorageProvider_Factory.create(provideFido2UserRepositoryProvider, provideSecurityKeyRepoProvider, fido2RpRepositoryProvider, provideFido2CredentialRepoProvider, credentialPrivateKeyManagerProvider);
      this.syncProvider = SyncProvider_Factory.create(credentialsSyncRepositoryProvider, provideSecurityKeyRepoProvider, storageProvider);
      // Memoized transferrer. It is built once, from the shared scope and credential repository
      // plus providers for a security key repository, a credential repository and a sync chain,
      // and it is shared with MainViewModel.
      this.provideAutoEnrollmentCredentialTransferrerProvider = DoubleCheck.provider(FidoModule_ProvideAutoEnrollmentCredentialTransferrerFactory.create(fidoModuleParam, provideApplicationScopeProvider, provideSecurityKeyRepoProvider, provideFido2CredentialRepoProvider, provideCredentialRepositoryProvider, syncProvider));
      // MainViewModel has the widest dependency list here: twelve providers mixing memoized
      // singletons (settings, debug log, main repository, logger, updaters) with fresh per-request
      // objects.
      this.mainViewModelProvider = MainViewModel_Factory.create(provideSecurityKeyRepoProvider, provideSettingRepositoryProvider, provideDebugLogRepositoryProvider, provideMainRepositoryProvider, syncPairedPcProvider, securityKeyLicenseRepositoryProvider, securityKeyConfigRepositoryProvider, provideLoggerHelperProvider, provideSecureSharedPreferencesProvider, provideServerEnvironmentUtilProvider, securityKeyDataUpdaterProvider, provideAutoEnrollmentCredentialTransferrerProvider);
      this.provideFido2AccountDaoProvider = DatabaseModule_ProvideFido2AccountDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Unmemoized account repository. The credential, account-selection and credential-info view
      // models and the memoized CredentialsRepo each read their own.
      this.fido2AccountRepositoryProvider = Fido2AccountRepository_Factory.create(provideFido2AccountDaoProvider);
      this.credentialsViewModelProvider = CredentialsViewModel_Factory.create(fido2AccountRepositoryProvider, provideFido2CredentialRepoProvider, provideSecurityKeyRepoProvider, syncProvider);
      this.accountSelectionViewModelProvider = AccountSelectionViewModel_Factory.create(fido2AccountRepositoryProvider, provideSecurityKeyRepoProvider);
      this.sSORepositoryProvider = SSORepository_Factory.create(provideSKMServiceProvider);
      // SSO repository over the SKM service, built fresh for each SecurityKeySelectionViewModel.
      this.securityKeySelectionViewModelProvider = SecurityKeySelectionViewModel_Factory.create(provideSecurityKeyRepoProvider, sSORepositoryProvider);
      this.credentialActivitiesRepositoryProvider = CredentialActivitiesRepository_Factory.create(provideSKMServiceProvider);
      this.credentialActivitiesViewModelProvider = CredentialActivitiesViewModel_Factory.create(credentialActivitiesRepositoryProvider, provideSecurityKeyRepoProvider);
      this.credentialInfoViewModelProvider = CredentialInfoViewModel_Factory.create(provideFido2CredentialRepoProvider, provideSecurityKeyRepoProvider, fido2AccountRepositoryProvider, fido2RpRepositoryProvider);
      // Memoized activation repository over the SKM service, used only by
      // SecurityKeyActivationViewModel.
      this.provideSecurityKeyActivationRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideSecurityKeyActivationRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      this.provideClientPinDaoProvider = DatabaseModule_ProvideClientPinDaoFactory.create(databaseModuleParam, provideDatabaseProvider);
      // Memoized client PIN repository shared by GetInfo, MakeCredential, GetAssertion, Reset,
      // ClientPin and SecurityKeyActivationViewModel. PIN state kept in this object is therefore
      // seen by all of them.
      this.provideClientPinRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideClientPinRepositoryFactory.create(dataSourceModuleParam, provideClientPinDaoProvider));
      // The activation view model gathers eleven providers, including the shared crypto counter
      // updater and a sync chain built from the syncProvider field.
      this.securityKeyActivationViewModelProvider = SecurityKeyActivationViewModel_Factory.create(provideSecurityKeyActivationRepositoryProvider, provideSecurityKeyRepoProvider, provideFido2CredentialRepoProvider, securityKeyWorkspaceRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider, provideClientPinRepositoryProvider, provideCryptoCounterUpdaterProvider, provideServerEnvironmentUtilProvider, deviceKeyPairUtilsProvider, syncProvider);
      this.managePairedPcsViewModelProvider = ManagePairedPcsViewModel_Factory.create(pairedPcRepositoryProvider, provideSecureSharedPreferencesProvider);
      this.splashViewModelProvider = SplashViewModel_Factory.create(provideSecurityKeyRepoProvider, provideFido2CredentialRepoProvider, splashRepositoryProvider, provideApplicationScopeProvider);
      // Memoized security key settings repository over the SKM service, used only by its view
      // model.
      this.provideSecurityKeySettingsRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideSecurityKeySettingsRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      this.securityKeySettingsViewModelProvider = SecurityKeySettingsViewModel_Factory.create(provideSecurityKeySettingsRepositoryProvider, provideSecurityKeyRepoProvider, provideSettingRepositoryProvider, securityKeyLicenseRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyWorkspaceRepositoryProvider);
      // Last assignment of the first pass; the proximity view model that uses it is wired at the
      // start of initialize2.
      this.provideBluetoothProximityRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideBluetoothProximityRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
    }

    /**
     * Second wiring pass. It relies on fields set in initialize, for example
     * provideBluetoothProximityRepositoryProvider, provideActivityLogImplProvider and
     * provideApplicationScopeProvider. It must finish with the view-model map and factory, after
     * every view-model provider exists.
     */
    private void initialize2(final DataSourceModule dataSourceModuleParam,
        final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
        final FidoModule fidoModuleParam, final CoroutinesModule coroutinesModuleParam,
        final UtilsModule utilsModuleParam, final Application appParam) {
      this.bluetoothProximityViewModelProvider = BluetoothProximityViewModel_Factory.create(provideBluetoothProximityRepositoryProvider, provideSecurityKeyRepoProvider, securityKeyConfigRepositoryProvider);
      this.provideGuidesSharedPreferencesProvider = DataSourceModule_ProvideGuidesSharedPreferencesFactory.create(dataSourceModuleParam);
      // HomeViewModel shares the memoized ActivityLogImpl; the guides preferences come from an
      // unmemoized provider.
      this.homeViewModelProvider = HomeViewModel_Factory.create(appProvider, provideActivityLogImplProvider, provideSecurityKeyRepoProvider, provideGuidesSharedPreferencesProvider);
      this.baseFragmentViewModelProvider = BaseFragmentViewModel_Factory.create(provideSecurityKeyRepoProvider);
      // Hybrid transport stack: socket client, socket manager, advertiser, handshake helper,
      // pairing data generator, control point and crypter are all memoized, so the manager and its
      // helpers see the same objects.
      this.provideSocketClientProvider = DoubleCheck.provider(UtilsModule_ProvideSocketClientFactory.create(utilsModuleParam));
      this.provideSocketManagerProvider = DoubleCheck.provider(UtilsModule_ProvideSocketManagerFactory.create(utilsModuleParam, provideSocketClientProvider, provideApplicationScopeProvider));
      this.provideBluetoothAdvertiserProvider = DoubleCheck.provider(UtilsModule_ProvideBluetoothAdvertiserFactory.create(utilsModuleParam, provideApplicationScopeProvider));
      // One memoized HandshakingHelper feeds the pairing data generator, the crypter and the
      // manager.
      this.provideHandshakingHelperProvider = DoubleCheck.provider(UtilsModule_ProvideHandshakingHelperFactory.create(utilsModuleParam));
      this.providePairingDataGeneratorProvider = DoubleCheck.provider(UtilsModule_ProvidePairingDataGeneratorFactory.create(utilsModuleParam, provideHandshakingHelperProvider, deviceKeyPairUtilsProvider, provideSecureSharedPreferencesProvider));
      // Memoized hybrid-transport control point sharing ActivityLogImpl with the other control
      // points; secure preferences come from an unmemoized provider.
      this.provideAndroidPasskeyControlPointProvider = DoubleCheck.provider(UtilsModule_ProvideAndroidPasskeyControlPointFactory.create(utilsModuleParam, provideActivityLogImplProvider, provideSecureSharedPreferencesProvider));
      this.provideCrypterProvider = DoubleCheck.provider(UtilsModule_ProvideCrypterFactory.create(utilsModuleParam, provideHandshakingHelperProvider));
      // Memoized manager wired from nine providers. The message factory provider is created inline
      // and unmemoized, but the manager takes what it needs from it when it is first built.
      this.provideAndroidPasskeyManagerProvider = DoubleCheck.provider(UtilsModule_ProvideAndroidPasskeyManagerFactory.create(utilsModuleParam, provideSocketManagerProvider, provideBluetoothAdvertiserProvider, provideHandshakingHelperProvider, providePairingDataGeneratorProvider, provideAndroidPasskeyControlPointProvider, provideCrypterProvider, provideSecureSharedPreferencesProvider, deviceKeyPairUtilsProvider, MessageFactory_Factory.create()));
      // Unmemoized wrapper; every HybridTransport wraps the one memoized manager.
      this.hybridTransportProvider = HybridTransport_Factory.create(provideAndroidPasskeyManagerProvider);
      this.hybridTransportPasskeyViewModelProvider = HybridTransportPasskeyViewModel_Factory.create(hybridTransportProvider);
      // Unmemoized: each PasskeyViewModel request builds a new CredentialProviderControlPoint over
      // the shared ActivityLogImpl.
      this.credentialProviderControlPointProvider = CredentialProviderControlPoint_Factory.create(provideActivityLogImplProvider, provideSecureSharedPreferencesProvider);
      this.passkeyViewModelProvider = PasskeyViewModel_Factory.create(credentialProviderControlPointProvider, provideFido2CredentialRepoProvider);
      // Memoized subscription-plans repository over the SKM service, despite the provider's
      // upgrade-plan name.
      this.provideUpgradePlanRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvideUpgradePlanRepositoryFactory.create(dataSourceModuleParam, provideSKMServiceProvider));
      this.subscriptionPlansViewModelProvider = SubscriptionPlansViewModel_Factory.create(appProvider, provideUpgradePlanRepositoryProvider, provideSecurityKeyRepoProvider, securityKeyConfigRepositoryProvider, securityKeyLicenseRepositoryProvider);
      // Skin picker repository over the SKM service, built fresh for each SkinPickerViewModel.
      this.skinPickerRepositoryProvider = SkinPickerRepository_Factory.create(provideSKMServiceProvider);
      this.skinPickerViewModelProvider = SkinPickerViewModel_Factory.create(skinPickerRepositoryProvider, provideSecurityKeyRepoProvider, securityKeyConfigRepositoryProvider, provideApplicationScopeProvider);
      this.providePhoneVerificationRepositoryProvider = DoubleCheck.provider(DataSourceModule_ProvidePhoneVerificationRepositoryFactory.create(dataSourceModuleParam, provideNotifyServiceProvider));
      // Phone verification repository is memoized and uses the notify service; the view model
      // above it is unmemoized.
      this.phoneVerificationViewModelProvider = PhoneVerificationViewModel_Factory.create(providePhoneVerificationRepositoryProvider);
      // The map has 21 entries, matching the capacity passed to builder(21). Every value is an
      // unscoped provider, so each get() on a value constructs a new view model. Keeping one
      // instance across configuration changes is up to the ViewModelStore that asks the factory,
      // not up to this map. The raw casts compile without checks, so a key paired with another
      // class's provider surfaces only as a ClassCastException where the result is used as the
      // key's type. PairedPcViewModel is not a key here; pairedPcViewModel() builds it directly.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(21).put(BaseViewModel.class, (Provider) baseViewModelProvider).put(MainViewModel.class, (Provider) mainViewModelProvider).put(CredentialsViewModel.class, (Provider) credentialsViewModelProvider).put(AccountSelectionViewModel.class, (Provider) accountSelectionViewModelProvider).put(SecurityKeySelectionViewModel.class, (Provider) securityKeySelectionViewModelProvider).put(BiometricAuthenticationViewModel.class, (Provider) BiometricAuthenticationViewModel_Factory.create()).put(CredentialActivitiesViewModel.class, (Provider) credentialActivitiesViewModelProvider).put(CredentialInfoViewModel.class, (Provider) credentialInfoViewModelProvider).put(SecurityKeyActivationViewModel.class, (Provider) securityKeyActivationViewModelProvider).put(ManagePairedPcsViewModel.class, (Provider) managePairedPcsViewModelProvider).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(SecurityKeySettingsViewModel.class, (Provider) securityKeySettingsViewModelProvider).put(BluetoothProximityViewModel.class, (Provider) bluetoothProximityViewModelProvider).put(HomeViewModel.class, (Provider) homeViewModelProvider).put(BaseFragmentViewModel.class, (Provider) baseFragmentViewModelProvider).put(HybridTransportPasskeyViewModel.class, (Provider) hybridTransportPasskeyViewModelProvider).put(PasskeyViewModel.class, (Provider) passkeyViewModelProvider).put(IntroViewModel.class, (Provider) IntroViewModel_Factory.create()).put(SubscriptionPlansViewModel.class, (Provider) subscriptionPlansViewModelProvider).put(SkinPickerViewModel.class, (Provider) skinPickerViewModelProvider).put(PhoneVerificationViewModel.class, (Provider) phoneVerificationViewModelProvider).build();
      // Memoized, so this one factory serves every view-model request in the app. It holds the map
      // provider, not instances, so view models are built only when a ViewModelProvider asks the
      // factory for a class.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // Memoized policy checker over the scope and SKM service, shared by MakeCredential and
      // GetAssertion.
      this.providePolicyCheckerProvider = DoubleCheck.provider(FidoModule_ProvidePolicyCheckerFactory.create(fidoModuleParam, provideApplicationScopeProvider, provideSKMServiceProvider));
      // Memoized CredentialsRepo, used only by CredentialManagerService. It captures the
      // unmemoized security key and account repository providers.
      this.provideCredentialsRepoProvider = DoubleCheck.provider(UtilsModule_ProvideCredentialsRepoFactory.create(utilsModuleParam, provideSecurityKeyRepoProvider, fido2AccountRepositoryProvider));
    }

    /**
     * Each inject method delegates to a private injector and ignores the returned instance. Fields
     * are set on the object the caller passed in.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * The remote-HSM and gate Impl classes all follow one pattern: a composite disposable from a
     * direct FidoModule call plus a freshly built use-case chain over a memoized data source.
     */
    @Override
    public void inject(CreateKeyImpl createKeyImpl) {
      injectCreateKeyImpl(createKeyImpl);
    }

    @Override
    public void inject(SignImpl signImpl) {
      injectSignImpl(signImpl);
    }

    @Override
    public void inject(DeleteCredentialImpl deleteCredentialImpl) {
      injectDeleteCredentialImpl(deleteCredentialImpl);
    }

    @Override
    public void inject(PairingImpl pairingImpl) {
      injectPairingImpl(pairingImpl);
    }

    @Override
    public void inject(AcknowledgeImpl acknowledgeImpl) {
      injectAcknowledgeImpl(acknowledgeImpl);
    }

    @Override
    public void inject(AllPairedPcImpl getAllPairedPcImpl) {
      injectAllPairedPcImpl(getAllPairedPcImpl);
    }

    /**
     * Unlike the other fragments, the paired-PC bottom sheet gets a concrete view model rather
     * than the shared ViewModelFactory.
     */
    @Override
    public void inject(PairedPcBottomSheetFragment pairedPcBottomSheetFragment) {
      injectPairedPcBottomSheetFragment(pairedPcBottomSheetFragment);
    }

    @Override
    public void inject(DeleteLocalCredentialLogsImpl deleteLocalCredentialLogsImpl) {
      injectDeleteLocalCredentialLogsImpl(deleteLocalCredentialLogsImpl);
    }

    @Override
    public void inject(InitNewPushNotificationImpl getInitNewPushNotificationImpl) {
      injectInitNewPushNotificationImpl(getInitNewPushNotificationImpl);
    }

    @Override
    public void inject(UpdateNotifyIdImpl updateNotifyIdImpl) {
      injectUpdateNotifyIdImpl(updateNotifyIdImpl);
    }

    @Override
    public void inject(UpgradeImpl upgradePlanImpl) {
      injectUpgradeImpl(upgradePlanImpl);
    }

    /**
     * The activation fragments from here on receive only the memoized ViewModelFactory.
     */
    @Override
    public void inject(CreateProfileFragment createProfileFragment) {
      injectCreateProfileFragment(createProfileFragment);
    }

    @Override
    public void inject(EmailVerificationFragment emailVerificationFragment) {
      injectEmailVerificationFragment(emailVerificationFragment);
    }

    @Override
    public void inject(VerificationWithCodeFragment verificationWithCodeFragment) {
      injectVerificationWithCodeFragment(verificationWithCodeFragment);
    }

    @Override
    public void inject(SetupSecurityKeyFragment setupSecurityKeyFragment) {
      injectSetupSecurityKeyFragment(setupSecurityKeyFragment);
    }

    @Override
    public void inject(SubscriptionPlansFragment subscriptionPlansFragment) {
      injectSubscriptionPlansFragment(subscriptionPlansFragment);
    }

    @Override
    public void inject(ChooseSecurityKeyFragment chooseSecurityKeyFragment) {
      injectChooseSecurityKeyFragment(chooseSecurityKeyFragment);
    }

    @Override
    public void inject(SecurityKeyActivationFragment securityKeyActivationFragment) {
      injectSecurityKeyActivationFragment(securityKeyActivationFragment);
    }

    @Override
    public void inject(CredentialActivitiesFragment credentialActivitiesFragment) {
      injectCredentialActivitiesFragment(credentialActivitiesFragment);
    }

    @Override
    public void inject(PhoneNumberFragment phoneNumberFragment) {
      injectPhoneNumberFragment(phoneNumberFragment);
    }

    @Override
    public void inject(PhoneVerificationBottomSheet phoneVerificationBottomSheet) {
      injectPhoneVerificationBottomSheet(phoneVerificationBottomSheet);
    }

    @Override
    public void inject(SecurityKeySettingsFragment securityKeySettingsFragment) {
      injectSecurityKeySettingsFragment(securityKeySettingsFragment);
    }

    @Override
    public void inject(CredentialInformationFragment credentialInformationFragment) {
      injectCredentialInformationFragment(credentialInformationFragment);
    }

    /**
     * CredentialsFragment has two injection paths, this method and its subcomponent in the
     * dispatching injector. Both set only the BaseFragment factory field, and they must stay in
     * step.
     */
    @Override
    public void inject(CredentialsFragment credentialsFragment) {
      injectCredentialsFragment(credentialsFragment);
    }

    @Override
    public void inject(SkinPickerFragment skinPickerFragment) {
      injectSkinPickerFragment(skinPickerFragment);
    }

    /**
     * HomeFragment also has a subcomponent path that sets the same field; changes here must be
     * mirrored there.
     */
    @Override
    public void inject(HomeFragment homeFragment) {
      injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(ManagePairedPcsFragment managePairedPcsFragment) {
      injectManagePairedPcsFragment(managePairedPcsFragment);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    /**
     * MainActivity can be injected here or through MainActivitySubcomponent. Both paths set the
     * same three members and must stay aligned.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(AutoEnrollmentImpl autoEnrollmentImpl) {
      injectAutoEnrollmentImpl(autoEnrollmentImpl);
    }

    @Override
    public void inject(LoggerHelper loggerHelper) {
    }

    @Override
    public void inject(CongratulationsFragment congratulationsFragment) {
      injectCongratulationsFragment(congratulationsFragment);
    }

    @Override
    public void inject(AccountSelectionActivity accountSelectionActivity) {
      injectAccountSelectionActivity(accountSelectionActivity);
    }

    @Override
    public void inject(BluetoothProximityActivity bluetoothProximityActivity) {
      injectBluetoothProximityActivity(bluetoothProximityActivity);
    }

    /**
     * HttpFidoControlPoint and FidoControlPointCh receive the same three members: a fresh security
     * key repository, the shared ActivityLogImpl and secure preferences.
     */
    @Override
    public void inject(HttpFidoControlPoint httpFidoControlPoint) {
      injectHttpFidoControlPoint(httpFidoControlPoint);
    }

    @Override
    public void inject(FidoControlPointCh fidoControlPointCh) {
      injectFidoControlPointCh(fidoControlPointCh);
    }

    @Override
    public void inject(AboutFragment aboutFragment) {
    }

    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(SecurityKeyTypeFragment securityKeyTypeFragment) {
      injectSecurityKeyTypeFragment(securityKeyTypeFragment);
    }

    @Override
    public void inject(SecurityKeySelectionActivity securityKeySelectionActivity) {
      injectSecurityKeySelectionActivity(securityKeySelectionActivity);
    }

    /**
     * The CTAP command classes are injected through this component only; none of them has a
     * subcomponent in the dispatching map.
     */
    @Override
    public void inject(GetInfo getInfo) {
      injectGetInfo(getInfo);
    }

    @Override
    public void inject(MakeCredential makeCredential) {
      injectMakeCredential(makeCredential);
    }

    @Override
    public void inject(GetAssertion getAssertion) {
      injectGetAssertion(getAssertion);
    }

    @Override
    public void inject(Reset reset) {
      injectReset(reset);
    }

    @Override
    public void inject(NotificationService notificationService) {
      injectNotificationService(notificationService);
    }

    @Override
    public void inject(BluetoothClient bluetoothClient) {
      injectBluetoothClient(bluetoothClient);
    }

    @Override
    public void inject(ClientPin clintPin) {
      injectClientPin(clintPin);
    }

    /**
     * UserLocationActivity has both this path and a subcomponent path; each sets only the
     * dispatching injector.
     */
    @Override
    public void inject(UserLocationActivity userLocationActivity) {
      injectUserLocationActivity(userLocationActivity);
    }

    @Override
    public void inject(NotifyServiceUtils notifyServiceUtils) {
      injectNotifyServiceUtils(notifyServiceUtils);
    }

    @Override
    public void inject(ActivationActivity activationActivity) {
      injectActivationActivity(activationActivity);
    }

    @Override
    public void inject(LocationService locationService) {
      injectLocationService(locationService);
    }

    @Override
    public void inject(SecurityKeyDataUpdaterService securityKeyDataUpdaterService) {
      injectSecurityKeyDataUpdaterService(securityKeyDataUpdaterService);
    }

    @Override
    public void inject(HybridTransportPasskeyActivity hybridTransportPasskeyActivity) {
      injectHybridTransportPasskeyActivity(hybridTransportPasskeyActivity);
    }

    @Override
    public void inject(CredentialManagerService credentialManagerService) {
      injectCredentialManagerService(credentialManagerService);
    }

    @Override
    public void inject(CreatePasskeyActivity createPasskeyActivity) {
      injectCreatePasskeyActivity(createPasskeyActivity);
    }

    @Override
    public void inject(GetPasskeyActivity getPasskeyActivity) {
      injectGetPasskeyActivity(getPasskeyActivity);
    }

    /**
     * The dispatching injector is set first, then preferences. Requesting the WorkManager
     * configuration then builds the activity log chain, and with it the database, HTTP client, SKM
     * service and application scope. Requesting LoggerHelper adds the debug-log and paired-PC
     * repositories. The App's injection thus creates most memoized singletons at start-up.
     */
    private App injectApp(App instance) {
      App_MembersInjector.injectDispatchingInjector(instance, dispatchingAndroidInjectorOfObject());
      App_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      App_MembersInjector.injectWorkerConfiguration(instance, provideWorkManagerConfigurationProvider.get());
      App_MembersInjector.injectLoggerHelper(instance, provideLoggerHelperProvider.get());
      App_MembersInjector.injectSharedPreferencesTransferHelper(instance, sharedPreferencesTransferHelper());
      return instance;
    }

    /**
     * The composite disposable comes from a direct FidoModule call on each injection, so this
     * graph does not cache it. The same holds in every injector below that sets one.
     */
    private CreateKeyImpl injectCreateKeyImpl(CreateKeyImpl instance) {
      CreateKeyImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      CreateKeyImpl_MembersInjector.injectCreateKey(instance, createKey());
      return instance;
    }

    private SignImpl injectSignImpl(SignImpl instance) {
      SignImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      SignImpl_MembersInjector.injectSign(instance, sign());
      return instance;
    }

    private DeleteCredentialImpl injectDeleteCredentialImpl(DeleteCredentialImpl instance) {
      DeleteCredentialImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      DeleteCredentialImpl_MembersInjector.injectDeleteCredential(instance, deleteServerSideCredential());
      return instance;
    }

    private PairingImpl injectPairingImpl(PairingImpl instance) {
      PairingImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      PairingImpl_MembersInjector.injectPair(instance, pair());
      return instance;
    }

    private AcknowledgeImpl injectAcknowledgeImpl(AcknowledgeImpl instance) {
      AcknowledgeImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      AcknowledgeImpl_MembersInjector.injectAcknowledge(instance, acknowledge());
      return instance;
    }

    /**
     * The all-paired-PC use case is rebuilt per injection over the shared IDMP-backed data source.
     */
    private AllPairedPcImpl injectAllPairedPcImpl(AllPairedPcImpl instance) {
      AllPairedPcImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      AllPairedPcImpl_MembersInjector.injectAllPairedPc(instance, allPairedPc());
      return instance;
    }

    /**
     * Each injection gets a new PairedPcViewModel, so state held in it does not survive
     * re-injection of the bottom sheet.
     */
    private PairedPcBottomSheetFragment injectPairedPcBottomSheetFragment(
        PairedPcBottomSheetFragment instance) {
      PairedPcBottomSheetFragment_MembersInjector.injectViewModel(instance, pairedPcViewModel());
      return instance;
    }

    private DeleteLocalCredentialLogsImpl injectDeleteLocalCredentialLogsImpl(
        DeleteLocalCredentialLogsImpl instance) {
      DeleteLocalCredentialLogsImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      DeleteLocalCredentialLogsImpl_MembersInjector.injectDeleteLocalCredentialLogs(instance, deleteLocalCredentialLogs());
      return instance;
    }

    private InitNewPushNotificationImpl injectInitNewPushNotificationImpl(
        InitNewPushNotificationImpl instance) {
      InitNewPushNotificationImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      InitNewPushNotificationImpl_MembersInjector.injectInitNewPushNotification(instance, initNewPushNotification());
      return instance;
    }

    private UpdateNotifyIdImpl injectUpdateNotifyIdImpl(UpdateNotifyIdImpl instance) {
      UpdateNotifyIdImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      UpdateNotifyIdImpl_MembersInjector.injectUpdateNotifyId(instance, updateNotifyId());
      return instance;
    }

    /**
     * Eight members. Only the application scope and the Fido2 user repository are shared; the
     * security key, workspace, license and config repositories and the upgrade chain are built
     * fresh for this instance.
     */
    private UpgradeImpl injectUpgradeImpl(UpgradeImpl instance) {
      UpgradeImpl_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      UpgradeImpl_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      UpgradeImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      UpgradeImpl_MembersInjector.injectUpgrade(instance, upgrade());
      UpgradeImpl_MembersInjector.injectFido2UserRepository(instance, provideFido2UserRepositoryProvider.get());
      UpgradeImpl_MembersInjector.injectSecurityKeyWorkspaceRepository(instance, securityKeyWorkspaceRepository());
      UpgradeImpl_MembersInjector.injectSecurityKeyLicenseRepository(instance, securityKeyLicenseRepository());
      UpgradeImpl_MembersInjector.injectSecurityKeyConfigRepository(instance, securityKeyConfigRepository());
      return instance;
    }

    private CreateProfileFragment injectCreateProfileFragment(CreateProfileFragment instance) {
      CreateProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private EmailVerificationFragment injectEmailVerificationFragment(
        EmailVerificationFragment instance) {
      EmailVerificationFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private VerificationWithCodeFragment injectVerificationWithCodeFragment(
        VerificationWithCodeFragment instance) {
      VerificationWithCodeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SetupSecurityKeyFragment injectSetupSecurityKeyFragment(
        SetupSecurityKeyFragment instance) {
      SetupSecurityKeyFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * SubscriptionPlansFragment is injected through BaseFragment's member injector, so only the
     * factory field declared in BaseFragment is set.
     */
    private SubscriptionPlansFragment injectSubscriptionPlansFragment(
        SubscriptionPlansFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ChooseSecurityKeyFragment injectChooseSecurityKeyFragment(
        ChooseSecurityKeyFragment instance) {
      ChooseSecurityKeyFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SecurityKeyActivationFragment injectSecurityKeyActivationFragment(
        SecurityKeyActivationFragment instance) {
      SecurityKeyActivationFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Besides the shared factory, this fragment receives secure preferences from a direct module
     * call.
     */
    private CredentialActivitiesFragment injectCredentialActivitiesFragment(
        CredentialActivitiesFragment instance) {
      CredentialActivitiesFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      CredentialActivitiesFragment_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      return instance;
    }

    private PhoneNumberFragment injectPhoneNumberFragment(PhoneNumberFragment instance) {
      PhoneNumberFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private PhoneVerificationBottomSheet injectPhoneVerificationBottomSheet(
        PhoneVerificationBottomSheet instance) {
      PhoneVerificationBottomSheet_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * SecurityKeySettingsFragment, like SubscriptionPlansFragment and CredentialsFragment, gets
     * only BaseFragment's factory field.
     */
    private SecurityKeySettingsFragment injectSecurityKeySettingsFragment(
        SecurityKeySettingsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private CredentialInformationFragment injectCredentialInformationFragment(
        CredentialInformationFragment instance) {
      CredentialInformationFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private CredentialsFragment injectCredentialsFragment(CredentialsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SkinPickerFragment injectSkinPickerFragment(SkinPickerFragment instance) {
      SkinPickerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ManagePairedPcsFragment injectManagePairedPcsFragment(ManagePairedPcsFragment instance) {
      ManagePairedPcsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Three members: a freshly built dispatching injector, the shared ViewModelFactory and secure
     * preferences. The subcomponent version of this method sets the same three, reading them from
     * the root component.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      MainActivity_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      return instance;
    }

    private AutoEnrollmentImpl injectAutoEnrollmentImpl(AutoEnrollmentImpl instance) {
      AutoEnrollmentImpl_MembersInjector.injectCompositeDisposable(instance, FidoModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fidoModule));
      AutoEnrollmentImpl_MembersInjector.injectAutoEnrollment(instance, autoEnrollment());
      return instance;
    }

    private CongratulationsFragment injectCongratulationsFragment(CongratulationsFragment instance) {
      CongratulationsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private AccountSelectionActivity injectAccountSelectionActivity(
        AccountSelectionActivity instance) {
      AccountSelectionActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The dispatching injector lets this activity's fragments be injected through the class-keyed
     * map; the factory gives it view models.
     */
    private BluetoothProximityActivity injectBluetoothProximityActivity(
        BluetoothProximityActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      BluetoothProximityActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The security key repository here is a fresh object, while ActivityLogImpl is the shared
     * memoized one.
     */
    private HttpFidoControlPoint injectHttpFidoControlPoint(HttpFidoControlPoint instance) {
      HttpFidoControlPoint_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      HttpFidoControlPoint_MembersInjector.injectActivityLogImpl(instance, provideActivityLogImplProvider.get());
      HttpFidoControlPoint_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      return instance;
    }

    private FidoControlPointCh injectFidoControlPointCh(FidoControlPointCh instance) {
      FidoControlPointCh_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      FidoControlPointCh_MembersInjector.injectActivityLogImpl(instance, provideActivityLogImplProvider.get());
      FidoControlPointCh_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      return instance;
    }

    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SecurityKeyTypeFragment injectSecurityKeyTypeFragment(SecurityKeyTypeFragment instance) {
      SecurityKeyTypeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SecurityKeySelectionActivity injectSecurityKeySelectionActivity(
        SecurityKeySelectionActivity instance) {
      SecurityKeySelectionActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * GetInfo reads a fresh security key repository but the shared credential and client PIN
     * repositories.
     */
    private GetInfo injectGetInfo(GetInfo instance) {
      GetInfo_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      GetInfo_MembersInjector.injectFido2CredentialRepository(instance, provideFido2CredentialRepoProvider.get());
      GetInfo_MembersInjector.injectClientPinRepository(instance, provideClientPinRepositoryProvider.get());
      return instance;
    }

    /**
     * Nine members. Shared: the credential and user repositories, the client PIN repository and
     * the policy checker. Fresh: the RP and security key repositories, the private-key manager and
     * the status updater.
     */
    private MakeCredential injectMakeCredential(MakeCredential instance) {
      MakeCredential_MembersInjector.injectFido2CredentialRepository(instance, provideFido2CredentialRepoProvider.get());
      MakeCredential_MembersInjector.injectFido2RpRepository(instance, fido2RpRepository());
      MakeCredential_MembersInjector.injectFido2UserRepository(instance, provideFido2UserRepositoryProvider.get());
      MakeCredential_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      MakeCredential_MembersInjector.injectClientPinRepository(instance, provideClientPinRepositoryProvider.get());
      MakeCredential_MembersInjector.injectPolicyChecker(instance, providePolicyCheckerProvider.get());
      MakeCredential_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      MakeCredential_MembersInjector.injectCredentialPrivateKeyManager(instance, credentialPrivateKeyManager());
      MakeCredential_MembersInjector.injectSecurityKeyStatusUpdater(instance, securityKeyStatusUpdater());
      return instance;
    }

    /**
     * Eleven members. Shared: the credential and user repositories, the client PIN repository, the
     * crypto counter updater and the policy checker. GetAssertion receives the credentials
     * private-key preferences directly rather than a CredentialPrivateKeyManager.
     */
    private GetAssertion injectGetAssertion(GetAssertion instance) {
      GetAssertion_MembersInjector.injectFido2CredentialRepository(instance, provideFido2CredentialRepoProvider.get());
      GetAssertion_MembersInjector.injectFido2RpRepository(instance, fido2RpRepository());
      GetAssertion_MembersInjector.injectFido2UserRepository(instance, provideFido2UserRepositoryProvider.get());
      GetAssertion_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      GetAssertion_MembersInjector.injectSecurityKeyConfigRepository(instance, securityKeyConfigRepository());
      GetAssertion_MembersInjector.injectClientPinRepository(instance, provideClientPinRepositoryProvider.get());
      GetAssertion_MembersInjector.injectCryptoCounterUpdater(instance, provideCryptoCounterUpdaterProvider.get());
      GetAssertion_MembersInjector.injectPolicyChecker(instance, providePolicyCheckerProvider.get());
      GetAssertion_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      GetAssertion_MembersInjector.injectCredentialsPrivateKeySharedPreferences(instance, DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory.provideCredentialsPrivateKeySharedPreferences(dataSourceModule));
      GetAssertion_MembersInjector.injectSecurityKeyStatusUpdater(instance, securityKeyStatusUpdater());
      return instance;
    }

    /**
     * Reset reaches the same shared credential, user and client PIN repositories as the other
     * commands, plus a fresh RP and security key repository.
     */
    private Reset injectReset(Reset instance) {
      Reset_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      Reset_MembersInjector.injectFido2CredentialRepository(instance, provideFido2CredentialRepoProvider.get());
      Reset_MembersInjector.injectFido2RpRepository(instance, fido2RpRepository());
      Reset_MembersInjector.injectFido2UserRepository(instance, provideFido2UserRepositoryProvider.get());
      Reset_MembersInjector.injectClientPinRepository(instance, provideClientPinRepositoryProvider.get());
      return instance;
    }

    /**
     * Ten members. The sync provider and data updater are whole chains built for this instance.
     * The HybridTransport wraps the shared manager, and the scope and notify service are the
     * shared singletons.
     */
    private NotificationService injectNotificationService(NotificationService instance) {
      NotificationService_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      NotificationService_MembersInjector.injectSecurityKeyConfigRepository(instance, securityKeyConfigRepository());
      NotificationService_MembersInjector.injectSecurityKeyWorkspaceRepository(instance, securityKeyWorkspaceRepository());
      NotificationService_MembersInjector.injectSecurityKeyLicenseRepository(instance, securityKeyLicenseRepository());
      NotificationService_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      NotificationService_MembersInjector.injectNotifyService(instance, provideNotifyServiceProvider.get());
      NotificationService_MembersInjector.injectSyncProvider(instance, syncProvider());
      NotificationService_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      NotificationService_MembersInjector.injectSecurityKeyDataUpdater(instance, securityKeyDataUpdater());
      NotificationService_MembersInjector.injectPasskey(instance, hybridTransport());
      return instance;
    }

    /**
     * BluetoothClient gets the memoized setting repository, the same object MainViewModel and
     * SecurityKeySettingsViewModel see.
     */
    private BluetoothClient injectBluetoothClient(BluetoothClient instance) {
      BluetoothClient_MembersInjector.injectSettingRepository(instance, provideSettingRepositoryProvider.get());
      return instance;
    }

    /**
     * ClientPin shares the client PIN repository with the other commands and gets its own security
     * key repository.
     */
    private ClientPin injectClientPin(ClientPin instance) {
      ClientPin_MembersInjector.injectClientPinRepository(instance, provideClientPinRepositoryProvider.get());
      ClientPin_MembersInjector.injectSecurityKeyRepository(instance, securityKeyRepository());
      return instance;
    }

    /**
     * Only the dispatching injector is set; this activity receives no view-model factory here.
     */
    private UserLocationActivity injectUserLocationActivity(UserLocationActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    private NotifyServiceUtils injectNotifyServiceUtils(NotifyServiceUtils instance) {
      NotifyServiceUtils_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(dataSourceModule));
      return instance;
    }

    /**
     * ActivationActivity is injected only through this method; it has no subcomponent.
     */
    private ActivationActivity injectActivationActivity(ActivationActivity instance) {
      ActivationActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * LocationService gets a ServerAddressUtil built just for it by serverAddressUtil().
     */
    private LocationService injectLocationService(LocationService instance) {
      LocationService_MembersInjector.injectServerAddressUtil(instance, serverAddressUtil());
      return instance;
    }

    /**
     * The service gets the shared application scope and its own SecurityKeyDataUpdater chain.
     */
    private SecurityKeyDataUpdaterService injectSecurityKeyDataUpdaterService(
        SecurityKeyDataUpdaterService instance) {
      SecurityKeyDataUpdaterService_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      SecurityKeyDataUpdaterService_MembersInjector.injectSecurityKeyDataUpdater(instance, securityKeyDataUpdater());
      return instance;
    }

    /**
     * Mirrors the subcomponent path for this activity: dispatching injector plus shared factory.
     */
    private HybridTransportPasskeyActivity injectHybridTransportPasskeyActivity(
        HybridTransportPasskeyActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      HybridTransportPasskeyActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The memoized CredentialsRepo is shared by every CredentialManagerService injected through
     * this component.
     */
    private CredentialManagerService injectCredentialManagerService(
        CredentialManagerService instance) {
      CredentialManagerService_MembersInjector.injectCredentialsRepo(instance, provideCredentialsRepoProvider.get());
      return instance;
    }

    /**
     * Both passkey activities rely only on the shared factory; PasskeyViewModel is built per
     * request with its own control point.
     */
    private CreatePasskeyActivity injectCreatePasskeyActivity(CreatePasskeyActivity instance) {
      CreatePasskeyActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private GetPasskeyActivity injectGetPasskeyActivity(GetPasskeyActivity instance) {
      GetPasskeyActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory handed out by the MainActivity entry of the injector map. create rejects a null
   * activity, and the subcomponent ignores the instance beyond that check.
   */
  private static final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * Holds only the root component reference and declares no bindings of its own. Every member it
   * injects comes from the root's providers and modules.
   */
  private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivity mainActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * Same three members as the root's injectMainActivity, read through appComponentImpl. A change
     * to one path must be copied to the other.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      MainActivity_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(appComponentImpl.dataSourceModule));
      return instance;
    }
  }

  /**
   * Each factory instance is created on demand by its provider in initialize and is discarded
   * after create returns a subcomponent.
   */
  private static final class AccountSelectionActivitySubcomponentFactory implements AccountSelectionActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private AccountSelectionActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AccountSelectionActivitySubcomponent create(AccountSelectionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSelectionActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  /**
   * No per-activity bindings; it only forwards to the root's view-model factory.
   */
  private static final class AccountSelectionActivitySubcomponentImpl implements AccountSelectionActivitySubcomponent {
    private final AccountSelectionActivitySubcomponentImpl accountSelectionActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private AccountSelectionActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        AccountSelectionActivity accountSelectionActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(AccountSelectionActivity accountSelectionActivity) {
      injectAccountSelectionActivity(accountSelectionActivity);
    }

    /**
     * Sets only the factory, matching the root's injectAccountSelectionActivity.
     */
    private AccountSelectionActivity injectAccountSelectionActivity(
        AccountSelectionActivity instance) {
      AccountSelectionActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Same pattern: null check on the activity, then a subcomponent bound to the root.
   */
  private static final class SecurityKeySelectionActivitySubcomponentFactory implements SecurityKeySelectionActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private SecurityKeySelectionActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public SecurityKeySelectionActivitySubcomponent create(SecurityKeySelectionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SecurityKeySelectionActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class SecurityKeySelectionActivitySubcomponentImpl implements SecurityKeySelectionActivitySubcomponent {
    private final SecurityKeySelectionActivitySubcomponentImpl securityKeySelectionActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private SecurityKeySelectionActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        SecurityKeySelectionActivity securityKeySelectionActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(SecurityKeySelectionActivity securityKeySelectionActivity) {
      injectSecurityKeySelectionActivity(securityKeySelectionActivity);
    }

    /**
     * Sets only the factory, matching the root's injectSecurityKeySelectionActivity.
     */
    private SecurityKeySelectionActivity injectSecurityKeySelectionActivity(
        SecurityKeySelectionActivity instance) {
      SecurityKeySelectionActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * UserPresenceActivity has no inject method on the root, so this subcomponent is its only
   * injection path.
   */
  private static final class UserPresenceActivitySubcomponentFactory implements UserPresenceActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private UserPresenceActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public UserPresenceActivitySubcomponent create(UserPresenceActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserPresenceActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class UserPresenceActivitySubcomponentImpl implements UserPresenceActivitySubcomponent {
    private final UserPresenceActivitySubcomponentImpl userPresenceActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private UserPresenceActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        UserPresenceActivity userPresenceActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(UserPresenceActivity userPresence) {
      injectUserPresenceActivity(userPresence);
    }

    /**
     * Sets only the dispatching injector. It is built fresh from the class-keyed map on each
     * injection, so this activity's fragments can be injected.
     */
    private UserPresenceActivity injectUserPresenceActivity(UserPresenceActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * BiometricAuthenticationActivity also has no root inject method; the dispatching map is its
   * only path.
   */
  private static final class BiometricAuthenticationActivitySubcomponentFactory implements BiometricAuthenticationActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BiometricAuthenticationActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public BiometricAuthenticationActivitySubcomponent create(BiometricAuthenticationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BiometricAuthenticationActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class BiometricAuthenticationActivitySubcomponentImpl implements BiometricAuthenticationActivitySubcomponent {
    private final BiometricAuthenticationActivitySubcomponentImpl biometricAuthenticationActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private BiometricAuthenticationActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        BiometricAuthenticationActivity biometricAuthenticationActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(BiometricAuthenticationActivity instance) {
      injectBiometricAuthenticationActivity(instance);
    }

    /**
     * Sets only the dispatching injector. BiometricAuthenticationViewModel is still reachable
     * through the shared factory map, but this activity is not given the factory here.
     */
    private BiometricAuthenticationActivity injectBiometricAuthenticationActivity(
        BiometricAuthenticationActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * PresenceAlertActivity is reachable only through the dispatching injector.
   */
  private static final class PresenceAlertActivitySubcomponentFactory implements PresenceAlertActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private PresenceAlertActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public PresenceAlertActivitySubcomponent create(PresenceAlertActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PresenceAlertActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class PresenceAlertActivitySubcomponentImpl implements PresenceAlertActivitySubcomponent {
    private final PresenceAlertActivitySubcomponentImpl presenceAlertActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private PresenceAlertActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        PresenceAlertActivity presenceAlertActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(PresenceAlertActivity instance) {
      injectPresenceAlertActivity(instance);
    }

    /**
     * Sets only the dispatching injector, built fresh on each injection.
     */
    private PresenceAlertActivity injectPresenceAlertActivity(PresenceAlertActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private static final class BluetoothProximityActivitySubcomponentFactory implements BluetoothProximityActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BluetoothProximityActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public BluetoothProximityActivitySubcomponent create(BluetoothProximityActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BluetoothProximityActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class BluetoothProximityActivitySubcomponentImpl implements BluetoothProximityActivitySubcomponent {
    private final BluetoothProximityActivitySubcomponentImpl bluetoothProximityActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private BluetoothProximityActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        BluetoothProximityActivity bluetoothProximityActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(BluetoothProximityActivity instance) {
      injectBluetoothProximityActivity(instance);
    }

    /**
     * Same two members as the root's injectBluetoothProximityActivity.
     */
    private BluetoothProximityActivity injectBluetoothProximityActivity(
        BluetoothProximityActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      BluetoothProximityActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class UserLocationActivitySubcomponentFactory implements UserLocationActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private UserLocationActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public UserLocationActivitySubcomponent create(UserLocationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserLocationActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class UserLocationActivitySubcomponentImpl implements UserLocationActivitySubcomponent {
    private final UserLocationActivitySubcomponentImpl userLocationActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private UserLocationActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        UserLocationActivity userLocationActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(UserLocationActivity instance) {
      injectUserLocationActivity(instance);
    }

    /**
     * Same single member as the root's injectUserLocationActivity.
     */
    private UserLocationActivity injectUserLocationActivity(UserLocationActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private static final class HybridTransportPasskeyActivitySubcomponentFactory implements HybridTransportPasskeyActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private HybridTransportPasskeyActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public HybridTransportPasskeyActivitySubcomponent create(HybridTransportPasskeyActivity instance) {
      Preconditions.checkNotNull(instance);
      return new HybridTransportPasskeyActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class HybridTransportPasskeyActivitySubcomponentImpl implements HybridTransportPasskeyActivitySubcomponent {
    private final HybridTransportPasskeyActivitySubcomponentImpl hybridTransportPasskeyActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private HybridTransportPasskeyActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        HybridTransportPasskeyActivity hybridTransportPasskeyActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(HybridTransportPasskeyActivity instance) {
      injectHybridTransportPasskeyActivity(instance);
    }

    /**
     * Same two members as the root's injectHybridTransportPasskeyActivity.
     */
    private HybridTransportPasskeyActivity injectHybridTransportPasskeyActivity(
        HybridTransportPasskeyActivity instance) {
      BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      HybridTransportPasskeyActivity_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Fragment subcomponents work like the activity ones: a null check, then a subcomponent that
   * reads only the root.
   */
  private static final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private HomeFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public HomeFragmentSubcomponent create(HomeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new HomeFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
    private final HomeFragmentSubcomponentImpl homeFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private HomeFragmentSubcomponentImpl(AppComponentImpl appComponentImpl, HomeFragment homeFragment) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(HomeFragment homeFragment) {
      injectHomeFragment(homeFragment);
    }

    /**
     * Matches the root's injectHomeFragment; both give the fragment the shared factory.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class CredentialsFragmentSubcomponentFactory implements CredentialsFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private CredentialsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public CredentialsFragmentSubcomponent create(CredentialsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CredentialsFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class CredentialsFragmentSubcomponentImpl implements CredentialsFragmentSubcomponent {
    private final CredentialsFragmentSubcomponentImpl credentialsFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private CredentialsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        CredentialsFragment credentialsFragment) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(CredentialsFragment credentialsFragment) {
      injectCredentialsFragment(credentialsFragment);
    }

    /**
     * Uses BaseFragment's member injector, as the root's injectCredentialsFragment does.
     */
    private CredentialsFragment injectCredentialsFragment(CredentialsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class ManagePairedPcsFragmentSubcomponentFactory implements ManagePairedPcsFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private ManagePairedPcsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ManagePairedPcsFragmentSubcomponent create(ManagePairedPcsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ManagePairedPcsFragmentSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class ManagePairedPcsFragmentSubcomponentImpl implements ManagePairedPcsFragmentSubcomponent {
    private final ManagePairedPcsFragmentSubcomponentImpl managePairedPcsFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private ManagePairedPcsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        ManagePairedPcsFragment managePairedPcsFragment) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(ManagePairedPcsFragment managePairedPcsFragment) {
      injectManagePairedPcsFragment(managePairedPcsFragment);
    }

    /**
     * Matches the root's injectManagePairedPcsFragment.
     */
    private ManagePairedPcsFragment injectManagePairedPcsFragment(
        ManagePairedPcsFragment instance) {
      ManagePairedPcsFragment_MembersInjector.injectViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * IntroActivity has no root inject method; it is injected only through this subcomponent.
   */
  private static final class IntroActivitySubcomponentFactory implements IntroActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private IntroActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public IntroActivitySubcomponent create(IntroActivity instance) {
      Preconditions.checkNotNull(instance);
      return new IntroActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class IntroActivitySubcomponentImpl implements IntroActivitySubcomponent {
    private final IntroActivitySubcomponentImpl introActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private IntroActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        IntroActivity introActivity) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(IntroActivity introActivity) {
      injectIntroActivity(introActivity);
    }

    /**
     * Uses DaggerAppCompatActivity's member injector for the android injector rather than
     * BaseActivity's, and also sets secure preferences from a direct module call.
     */
    private IntroActivity injectIntroActivity(IntroActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      IntroActivity_MembersInjector.injectSecureSharedPreferences(instance, DataSourceModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(appComponentImpl.dataSourceModule));
      return instance;
    }
  }

  /**
   * BluetoothService is injected only through the dispatching map; this factory builds its
   * subcomponent after the null check.
   */
  private static final class BluetoothServiceSubcomponentFactory implements BluetoothServiceSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BluetoothServiceSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public BluetoothServiceSubcomponent create(BluetoothService instance) {
      Preconditions.checkNotNull(instance);
      return new BluetoothServiceSubcomponentImpl(appComponentImpl, instance);
    }
  }

  private static final class BluetoothServiceSubcomponentImpl implements BluetoothServiceSubcomponent {
    private final BluetoothServiceSubcomponentImpl bluetoothServiceSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private BluetoothServiceSubcomponentImpl(AppComponentImpl appComponentImpl,
        BluetoothService bluetoothService) {
      this.appComponentImpl = appComponentImpl;

    }

    @Override
    public void inject(BluetoothService bluetoothService) {
    }
  }
}
