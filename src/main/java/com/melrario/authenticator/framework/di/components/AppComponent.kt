/*
 * Declares the app-wide Dagger graph. The listed modules supply bindings, the Builder takes the
 * Application from the caller, and the inject overloads fill the @Inject members of objects that
 * were built elsewhere: activities, fragments, services, BLE and HTTP FIDO handlers, and CTAP2
 * command objects. A caller creates the component through the Builder and keeps it. It must call
 * the matching inject on each object before that object reads any injected member. Scoped bindings
 * live as long as the component instance that created them.
 */
package com.melrario.authenticator.framework.di.components

import android.app.Application

import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.LoggerHelper
import com.melrario.authenticator.bluetoothle.peripheral.connection.BluetoothClient
import com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics.FidoControlPointCh
import com.melrario.authenticator.fido.authorization.CreateKeyImpl
import com.melrario.authenticator.fido.authorization.DeleteCredentialImpl
import com.melrario.authenticator.fido.authorization.SignImpl
import com.melrario.authenticator.fido.authorization.UpgradeImpl
import com.melrario.authenticator.fido.credentialProvider.CredentialManagerService
import com.melrario.authenticator.fido.ctap2.commands.ClientPin
import com.melrario.authenticator.fido.ctap2.commands.GetAssertion
import com.melrario.authenticator.fido.ctap2.commands.GetInfo
import com.melrario.authenticator.fido.ctap2.commands.MakeCredential
import com.melrario.authenticator.fido.ctap2.commands.Reset
import com.melrario.authenticator.framework.di.modules.ActivityBuilderModule
import com.melrario.authenticator.framework.di.modules.CoroutinesModule
import com.melrario.authenticator.framework.di.modules.DataSourceModule
import com.melrario.authenticator.framework.di.modules.FidoModule
import com.melrario.authenticator.framework.di.modules.FragmentBuilderModule
import com.melrario.authenticator.framework.di.modules.MainViewModelModule
import com.melrario.authenticator.framework.di.modules.ServiceBuilderModule
import com.melrario.authenticator.framework.di.modules.UtilsModule
import com.melrario.authenticator.framework.di.modules.ViewModelModule
import com.melrario.authenticator.httpFido.HttpFidoControlPoint
import com.melrario.authenticator.httpFido.acknowledge.AcknowledgeImpl
import com.melrario.authenticator.httpFido.autoEnrollment.AutoEnrollmentImpl
import com.melrario.authenticator.httpFido.pair.PairingImpl
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcImpl
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsImpl
import com.melrario.authenticator.location.LocationService
import com.melrario.authenticator.notification.NotificationService
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.notifyService.InitNewPushNotificationImpl
import com.melrario.authenticator.notifyService.UpdateNotifyIdImpl
import com.melrario.authenticator.presentation.about.AboutFragment
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.activation.ChooseSecurityKeyFragment
import com.melrario.authenticator.presentation.activation.CongratulationsFragment
import com.melrario.authenticator.presentation.activation.CreateProfileFragment
import com.melrario.authenticator.presentation.activation.EmailVerificationFragment
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationFragment
import com.melrario.authenticator.presentation.activation.SecurityKeyTypeFragment
import com.melrario.authenticator.presentation.activation.SetupSecurityKeyFragment
import com.melrario.authenticator.presentation.activation.VerificationWithCodeFragment
import com.melrario.authenticator.presentation.base.BaseFragment
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesFragment
import com.melrario.authenticator.presentation.credentialInfo.CredentialInformationFragment
import com.melrario.authenticator.presentation.credentialProvider.CreatePasskeyActivity
import com.melrario.authenticator.presentation.credentialProvider.GetPasskeyActivity
import com.melrario.authenticator.presentation.credentials.CredentialsFragment
import com.melrario.authenticator.presentation.home.HomeFragment
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity
import com.melrario.authenticator.presentation.location.UserLocationActivity
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment
import com.melrario.authenticator.presentation.pairedPc.PairedPcBottomSheetFragment
import com.melrario.authenticator.presentation.phoneVerification.PhoneNumberFragment
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationBottomSheet
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity
import com.melrario.authenticator.presentation.securityKeySettings.SecurityKeySettingsFragment
import com.melrario.authenticator.presentation.skinPicker.SkinPickerFragment
import com.melrario.authenticator.presentation.splash.SplashActivity
import com.melrario.authenticator.presentation.subscriptionPlans.SubscriptionPlansFragment
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdaterService

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ActivityBuilderModule::class,
        FragmentBuilderModule::class,
        ServiceBuilderModule::class,
        MainViewModelModule::class,
        ViewModelModule::class,
        DataSourceModule::class,
        FidoModule::class,
        CoroutinesModule::class,
        UtilsModule::class
    ]
)

interface AppComponent {

    /**
     * Injection follows the declared type: passing a subclass of App, or of any listed type, still
     * fills only the members visible from the declared class and its supertypes.
     */
    fun inject(app: App)
    fun inject(loggerHelper: LoggerHelper)

    /**
     * These objects are passed in already built; the call only fills their members and does not
     * replace, register or keep them.
     */
    fun inject(bluetoothClient: BluetoothClient)
    fun inject(fidoControlPointCh: FidoControlPointCh)


    fun inject(createKeyImpl: CreateKeyImpl)
    fun inject(deleteCredentialImpl: DeleteCredentialImpl)
    fun inject(signImpl: SignImpl)
    fun inject(upgradePlanImpl: UpgradeImpl)
    fun inject(credentialManagerService: CredentialManagerService)

    fun inject(clintPin: ClientPin)
    fun inject(getAssertion: GetAssertion)
    fun inject(getInfo: GetInfo)
    fun inject(makeCredential: MakeCredential)
    fun inject(reset: Reset)

    /**
     * HTTP FIDO handlers follow the same rule: their injected members stay unset until this call
     * has run on them.
     */
    fun inject(httpFidoControlPoint: HttpFidoControlPoint)
    fun inject(acknowledgeImpl: AcknowledgeImpl)
    fun inject(autoEnrollmentImpl: AutoEnrollmentImpl)
    fun inject(pairingImpl: PairingImpl)
    fun inject(getAllPairedPcImpl: AllPairedPcImpl)

    fun inject(deleteLocalCredentialLogsImpl: DeleteLocalCredentialLogsImpl)


    /**
     * Android services receive their dependencies here, so the call has to happen before the
     * service reads any injected member.
     */
    fun inject(locationService: LocationService)
    fun inject(notificationService: NotificationService)

    fun inject(notifyServiceUtils: NotifyServiceUtils)
    fun inject(getInitNewPushNotificationImpl: InitNewPushNotificationImpl)
    fun inject(updateNotifyIdImpl: UpdateNotifyIdImpl)

    /**
     * UI screens. Each type needs its own line because a members-injection method covers only its
     * declared type.
     */
    fun inject(aboutFragment: AboutFragment)
    fun inject(accountSelectionActivity: AccountSelectionActivity)
    fun inject(activationActivity: ActivationActivity)
    fun inject(chooseSecurityKeyFragment: ChooseSecurityKeyFragment)
    fun inject(congratulationsFragment: CongratulationsFragment)
    fun inject(createProfileFragment: CreateProfileFragment)
    fun inject(emailVerificationFragment: EmailVerificationFragment)
    fun inject(securityKeyActivationFragment: SecurityKeyActivationFragment)
    fun inject(securityKeyTypeFragment: SecurityKeyTypeFragment)
    fun inject(setupSecurityKeyFragment: SetupSecurityKeyFragment)
    fun inject(verificationWithCodeFragment: VerificationWithCodeFragment)
    /**
     * Injecting through BaseFragment fills only BaseFragment's own and inherited members; fields
     * declared in a subclass are filled only through an overload for that subclass.
     */
    fun inject(baseFragment: BaseFragment)
    fun inject(bluetoothProximityActivity: BluetoothProximityActivity)
    fun inject(credentialActivitiesFragment: CredentialActivitiesFragment)
    fun inject(credentialInformationFragment: CredentialInformationFragment)
    fun inject(createPasskeyActivity: CreatePasskeyActivity)
    fun inject(getPasskeyActivity: GetPasskeyActivity)
    fun inject(credentialsFragment: CredentialsFragment)
    fun inject(homeFragment: HomeFragment)
    fun inject(hybridTransportPasskeyActivity: HybridTransportPasskeyActivity)
    fun inject(userLocationActivity: UserLocationActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(managePairedPcsFragment: ManagePairedPcsFragment)
    fun inject(pairedPcBottomSheetFragment: PairedPcBottomSheetFragment)
    fun inject(phoneNumberFragment: PhoneNumberFragment)
    fun inject(phoneVerificationBottomSheet: PhoneVerificationBottomSheet)
    fun inject(securityKeySelectionActivity: SecurityKeySelectionActivity)
    fun inject(securityKeySettingsFragment: SecurityKeySettingsFragment)
    fun inject(skinPickerFragment: SkinPickerFragment)
    fun inject(splashActivity: SplashActivity)
    fun inject(subscriptionPlansFragment: SubscriptionPlansFragment)

    /**
     * Like the other services, this one is injected in place, and its lifecycle stays with
     * Android, not with the component.
     */
    fun inject(securityKeyDataUpdaterService: SecurityKeyDataUpdaterService)


    /**
     * Creates the component: Dagger generates an implementation whose setters return the builder,
     * so calls can be chained before build().
     */
    @Component.Builder
    interface Builder {

        // Binds the given Application as an instance in the graph, so any binding in the listed
        // modules that takes an Application receives it without needing a provider method.
        @BindsInstance
        fun app(application: Application): Builder

        // Throws IllegalStateException if app() was not called first, because a @BindsInstance
        // value without a nullable marker is required. Each call returns a new component with its
        // own set of singletons.
        fun build(): AppComponent
    }

}
