/*
 * Registers HomeFragment with dagger-android by putting the HomeFragmentSubcomponent Factory into
 * the class-keyed injector map; injecting a HomeFragment looks up its class and builds a
 * subcomponent carrying HomeFragmentModule.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.FragmentScope;
import com.melrario.authenticator.presentation.di.HomeFragmentModule;
import com.melrario.authenticator.presentation.home.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_BindHomeFragment.HomeFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_BindHomeFragment {

    private FragmentBuilderModule_BindHomeFragment() {
    }

    /**
     * A second map entry keyed by HomeFragment.class in the same graph would be a duplicate-key
     * build error.
     */
    @Binds
    @ClassKey(HomeFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentSubcomponent.Factory factory);

    @FragmentScope
    @Subcomponent(modules = {HomeFragmentModule.class})
    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeFragment> {
        }
    }
}
