package com.melrario.authenticator.presentation.di

import androidx.fragment.app.FragmentManager
import com.melrario.authenticator.presentation.credentials.CredentialsFragment
import dagger.Module
import dagger.Provides

/**
 * Gives the CredentialsFragment subcomponent the fragment's child fragment manager.
 */
@Module
class CredentialsFragmentModule {
    @Provides
    fun provideFragmentManager(fragment: CredentialsFragment): FragmentManager =
        fragment.childFragmentManager
}
