/*
 * Provides FragmentManager to the ManagePairedPcsFragment subcomponent as that fragment's child
 * manager, not the activity's manager.
 */
package com.melrario.authenticator.presentation.di

import androidx.fragment.app.FragmentManager
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment
import dagger.Module
import dagger.Provides

/**
 * Gives the ManagePairedPcsFragment subcomponent the fragment's child fragment manager.
 */
@Module
class PairedPcFragmentModule {
    /**
     * Unscoped, so childFragmentManager is read on each injection.
     */
    @Provides
    fun provideFragmentManager(fragment: ManagePairedPcsFragment): FragmentManager =
        fragment.childFragmentManager
}
