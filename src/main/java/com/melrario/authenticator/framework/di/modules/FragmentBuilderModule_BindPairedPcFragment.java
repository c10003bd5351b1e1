/*
 * Registers ManagePairedPcsFragment with dagger-android. Its subcomponent Factory goes into the
 * injector map under ManagePairedPcsFragment.class, and injecting that fragment builds a
 * ManagePairedPcsFragmentSubcomponent with PairedPcFragmentModule installed.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.FragmentScope;
import com.melrario.authenticator.presentation.di.PairedPcFragmentModule;
import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_BindPairedPcFragment.ManagePairedPcsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_BindPairedPcFragment {

    private FragmentBuilderModule_BindPairedPcFragment() {
    }

    /**
     * The map key, not the method or class name, decides which type this entry serves; here it is
     * ManagePairedPcsFragment.
     */
    @Binds
    @ClassKey(ManagePairedPcsFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ManagePairedPcsFragmentSubcomponent.Factory factory);

    /**
     * FragmentScope allows PairedPcFragmentModule to hold bindings scoped to one subcomponent
     * instance.
     */
    @FragmentScope
    @Subcomponent(modules = {PairedPcFragmentModule.class})
    public interface ManagePairedPcsFragmentSubcomponent extends AndroidInjector<ManagePairedPcsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ManagePairedPcsFragment> {
        }
    }
}
