/*
 * Adds three more ViewModel classes to a class-keyed map of ViewModels, and each entry builds its
 * ViewModel through Dagger when requested. When this module is installed in a component together
 * with MainViewModelModule, the entries merge into one map. No key may appear in both modules, or
 * the build fails.
 */
package com.melrario.authenticator.framework.di.modules

import androidx.lifecycle.ViewModel
import com.melrario.authenticator.framework.di.keys.ViewModelKey
import com.melrario.authenticator.presentation.intro.IntroViewModel
import com.melrario.authenticator.presentation.skinPicker.SkinPickerViewModel
import com.melrario.authenticator.presentation.subscriptionPlans.SubscriptionPlansViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(IntroViewModel::class)
    abstract fun provideIntroViewModel(vm: IntroViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SkinPickerViewModel::class)
    abstract fun provideSkinPickerViewModel(vm: SkinPickerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionPlansViewModel::class)
    abstract fun provideSubscriptionPlansViewModel(vm: SubscriptionPlansViewModel): ViewModel

}
