package com.melrario.authenticator.presentation.di

import androidx.fragment.app.FragmentManager
import com.melrario.authenticator.presentation.home.HomeFragment
import dagger.Module
import dagger.Provides

/**
 * Gives the HomeFragment subcomponent the fragment's child fragment manager.
 */
@Module
class HomeFragmentModule {
    @Provides
    fun provideFragmentManager(fragment: HomeFragment): FragmentManager =
        fragment.childFragmentManager
}
