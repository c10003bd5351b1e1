package com.melrario.authenticator.framework.di.modules

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
class CoroutinesModule {
    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Singleton so every consumer shares one scope that lives as long as the component.
     */
    @Singleton
    @Provides
    fun provideApplicationScope(
        ioDispatcher: CoroutineDispatcher
    ): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling the scope and every other coroutine
        // launched in it.
        return CoroutineScope(SupervisorJob() + ioDispatcher)
    }
}
