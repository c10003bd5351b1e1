/*
 * Registers IntroActivity with dagger-android: the Binds method places the
 * IntroActivitySubcomponent Factory in the class-keyed injector map, so injecting an IntroActivity
 * builds that subcomponent.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.framework.di.scopes.FragmentScope;
import com.melrario.authenticator.presentation.intro.IntroActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_BindIntroFragment.IntroActivitySubcomponent.class)
public abstract class FragmentBuilderModule_BindIntroFragment {

    private FragmentBuilderModule_BindIntroFragment() {
    }

    @Binds
    @ClassKey(IntroActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IntroActivitySubcomponent.Factory factory);


    /**
     * No modules are listed, so every injected member of IntroActivity must come from bindings the
     * parent component exposes.
     */
    @FragmentScope
    @Subcomponent
    public interface IntroActivitySubcomponent extends AndroidInjector<IntroActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<IntroActivity> {
        }
    }
}
