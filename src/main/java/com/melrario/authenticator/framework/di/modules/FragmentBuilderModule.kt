/*
 * Registers dagger.android injectors under FragmentScope, each generated subcomponent holding the
 * listed module, so the home, paired-PC and credentials fragments can be field-injected with
 * bindings that live as long as one fragment instance.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.framework.di.scopes.FragmentScope
import com.melrario.authenticator.presentation.credentials.CredentialsFragment
import com.melrario.authenticator.presentation.di.CredentialsFragmentModule
import com.melrario.authenticator.presentation.di.HomeFragmentModule
import com.melrario.authenticator.presentation.di.PairedPcFragmentModule
import com.melrario.authenticator.presentation.home.HomeFragment
import com.melrario.authenticator.presentation.intro.IntroActivity
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilderModule {

    /**
     * This entry returns IntroActivity and lists no extra module, so its subcomponent offers only
     * what the parent component already provides.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindIntroFragment(): IntroActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeFragmentModule::class])
    abstract fun bindHomeFragment(): HomeFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [PairedPcFragmentModule::class])
    abstract fun bindPairedPcFragment(): ManagePairedPcsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CredentialsFragmentModule::class])
    abstract fun bindCredentialsFragment(): CredentialsFragment

}
