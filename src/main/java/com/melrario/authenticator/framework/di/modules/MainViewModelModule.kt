/*
 * Wires the ViewModel factory and the ViewModel map for dependency injection. The first binding
 * makes ViewModelFactory the answer to any request for ViewModelProvider.Factory. Each of the
 * other bindings adds one map entry, keyed by the class named in its ViewModelKey, whose value
 * builds that concrete ViewModel on request. Dagger collects these entries into a single map from
 * ViewModel class to ViewModel, together with @IntoMap entries of the same map type from other
 * modules in the same component, and injects that map wherever it is asked for.
 */
package com.melrario.authenticator.framework.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.framework.di.keys.ViewModelKey
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionViewModel
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationViewModel
import com.melrario.authenticator.presentation.base.BaseFragmentViewModel
import com.melrario.authenticator.presentation.base.BaseViewModel
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationViewModel
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityViewModel
import com.melrario.authenticator.presentation.credentialActivities.CredentialActivitiesViewModel
import com.melrario.authenticator.presentation.credentialInfo.CredentialInfoViewModel
import com.melrario.authenticator.presentation.credentialProvider.PasskeyViewModel
import com.melrario.authenticator.presentation.credentials.CredentialsViewModel
import com.melrario.authenticator.presentation.home.HomeViewModel
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyViewModel
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsViewModel
import com.melrario.authenticator.presentation.phoneVerification.PhoneVerificationViewModel
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionViewModel
import com.melrario.authenticator.presentation.securityKeySettings.SecurityKeySettingsViewModel
import com.melrario.authenticator.presentation.splash.SplashViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class MainViewModelModule {

    /**
     * Aliases the interface to the concrete ViewModelFactory without creating or wrapping anything
     * extra, so scoping follows whatever ViewModelFactory itself declares.
     */
    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Every entry follows the same pattern. The parameter type must be a subtype of ViewModel, and
     * the key class should match it so that a lookup by class returns an instance of that class.
     * Two entries with the same key in one component stop the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun provideSplashViewModel(viewModel: SplashViewModel): ViewModel

    /**
     * BaseViewModel is registered as a key in its own right, so a lookup by BaseViewModel::class
     * finds an entry of its own rather than one of the screen-specific models.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun provideBaseViewModel(vm: BaseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountSelectionViewModel::class)
    abstract fun provideAccountSelectionViewModel(vm: AccountSelectionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecurityKeySelectionViewModel::class)
    abstract fun provideSecurityKeySelectionViewModel(vm: SecurityKeySelectionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BiometricAuthenticationViewModel::class)
    abstract fun provideBiometricAuthenticationViewModel(vm: BiometricAuthenticationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun provideMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseFragmentViewModel::class)
    abstract fun provideBaseFragmentViewModel(viewModel: BaseFragmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun provideHomeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CredentialsViewModel::class)
    abstract fun provideCredentialsViewModel(viewModel: CredentialsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecurityKeySettingsViewModel::class)
    abstract fun provideSecurityKeySettingsViewModel(viewModel: SecurityKeySettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BluetoothProximityViewModel::class)
    abstract fun provideBluetoothProximityViewModel(viewModel: BluetoothProximityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HybridTransportPasskeyViewModel::class)
    abstract fun provideHybridTransportPasskeyViewModel(viewModel: HybridTransportPasskeyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ManagePairedPcsViewModel::class)
    abstract fun provideManagePairedPcsViewModel(viewModel: ManagePairedPcsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecurityKeyActivationViewModel::class)
    abstract fun provideSecurityKeyActivationViewModel(viewModel: SecurityKeyActivationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PasskeyViewModel::class)
    abstract fun providePasskeyViewModel(viewModel: PasskeyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CredentialInfoViewModel::class)
    abstract fun provideCredentialInfoViewModel(viewModel: CredentialInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CredentialActivitiesViewModel::class)
    abstract fun provideCredentialActivitiesViewModel(viewModel: CredentialActivitiesViewModel): ViewModel

    /**
     * This is the last entry of this map. A new screen's ViewModel needs another block like this
     * one, with its own unique key, before the map can supply it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PhoneVerificationViewModel::class)
    abstract fun providePhoneVerificationViewModel(viewModel: PhoneVerificationViewModel): ViewModel

}
