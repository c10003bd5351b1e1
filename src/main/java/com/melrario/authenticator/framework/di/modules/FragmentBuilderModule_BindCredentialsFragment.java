/*
 * Registers CredentialsFragment with dagger-android. The Binds method puts the subcomponent
 * Factory into the map keyed by CredentialsFragment.class. When the fragment asks to be injected,
 * the dispatcher looks up that key and builds a CredentialsFragmentSubcomponent wired with
 * CredentialsFragmentModule.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.FragmentScope;
import com.melrario.authenticator.presentation.credentials.CredentialsFragment;
import com.melrario.authenticator.presentation.di.CredentialsFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_BindCredentialsFragment.CredentialsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_BindCredentialsFragment {

    private FragmentBuilderModule_BindCredentialsFragment() {
    }

    @Binds
    @ClassKey(CredentialsFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CredentialsFragmentSubcomponent.Factory factory);

    /**
     * FragmentScope here lets CredentialsFragmentModule declare fragment-scoped bindings, which
     * live as long as one subcomponent instance.
     */
    @FragmentScope
    @Subcomponent(modules = {CredentialsFragmentModule.class})
    public interface CredentialsFragmentSubcomponent extends AndroidInjector<CredentialsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CredentialsFragment> {
        }
    }
}
