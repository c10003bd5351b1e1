/*
 * Provides FragmentManager for MainActivity's subcomponent. Because the binding is unscoped, the
 * activity's manager is read at each injection.
 */
package com.melrario.authenticator.presentation.di

import androidx.fragment.app.FragmentManager
import com.melrario.authenticator.presentation.main.MainActivity
import dagger.Module
import dagger.Provides

/**
 * Gives MainActivity's subcomponent the activity's own fragment manager.
 */
@Module
class MainActivityModule {
    @Provides
    fun provideFragmentManager(activity: MainActivity): FragmentManager =
        activity.supportFragmentManager
}
