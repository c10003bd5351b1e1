/*
 * Registers, through dagger.android, an injector for each of nine activities so that each activity
 * can be field-injected when it starts. For every abstract method, Dagger generates a subcomponent
 * of whatever component installs this module. That subcomponent is scoped to ActivityScope and
 * holds the activity's own module, so activity-scoped objects live as long as that one activity
 * instance and can still reach the parent's singletons. The methods are never called; only their
 * return types and annotations matter.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.framework.di.scopes.ActivityScope
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationActivity
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity
import com.melrario.authenticator.presentation.di.BiometricAuthenticationActivityModule
import com.melrario.authenticator.presentation.di.BluetoothProximityActivityModule
import com.melrario.authenticator.presentation.di.CredentialSelectionActivityModule
import com.melrario.authenticator.presentation.di.HybridTransportPasskeyActivityModule
import com.melrario.authenticator.presentation.di.MainActivityModule
import com.melrario.authenticator.presentation.di.PresenceAlertModule
import com.melrario.authenticator.presentation.di.SecurityKeySelectionActivityModule
import com.melrario.authenticator.presentation.di.UserLocationActivityModule
import com.melrario.authenticator.presentation.di.UserPresenceActivityModule
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity
import com.melrario.authenticator.presentation.location.UserLocationActivity
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Kept abstract because Dagger only reads the signatures; the method names carry no meaning, but
 * two methods returning the same activity type would clash as duplicate injectors.
 */
@Module
abstract class ActivityBuilderModule {
    @ActivityScope
    @ContributesAndroidInjector(modules = [BiometricAuthenticationActivityModule::class])
    abstract fun bindBiometricAuthenticationActivity(): BiometricAuthenticationActivity

    /**
     * AccountSelectionActivity takes its extra bindings from CredentialSelectionActivityModule, so
     * bindings for this screen are added there.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [CredentialSelectionActivityModule::class])
    abstract fun bindAccountSelectionActivity(): AccountSelectionActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [SecurityKeySelectionActivityModule::class])
    abstract fun bindSecurityKeySelectionActivity(): SecurityKeySelectionActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [MainActivityModule::class])
    abstract fun bindMainActivity(): MainActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [HybridTransportPasskeyActivityModule::class])
    abstract fun passkeyActivity(): HybridTransportPasskeyActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [BluetoothProximityActivityModule::class])
    abstract fun bluetoothProximityActivity(): BluetoothProximityActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [UserLocationActivityModule::class])
    abstract fun userLocationActivity(): UserLocationActivity

    /**
     * Injectors are looked up by the exact runtime class of the activity, so a subclass of
     * UserPresenceActivity does not reuse this entry and needs its own method here.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [UserPresenceActivityModule::class])
    abstract fun bindUserPresenceActivity(): UserPresenceActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [PresenceAlertModule::class])
    abstract fun userPresenceAlertActivity(): PresenceAlertActivity

}
