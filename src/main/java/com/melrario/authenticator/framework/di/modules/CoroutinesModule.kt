/*
 * Supplies the three standard coroutine dispatchers under qualifiers, plus one application-wide
 * coroutine scope built on the IO dispatcher.
 */
package com.melrario.authenticator.framework.di.modules

import com.melrario.authenticator.framework.di.qualifiers.DefaultDispatcher
import com.melrario.authenticator.framework.di.qualifiers.IODispatcher
import com.melrario.authenticator.framework.di.qualifiers.MainDispatcher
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
    @MainDispatcher
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    @IODispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @DefaultDispatcher
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Singleton so every consumer shares one scope; the SupervisorJob keeps one failed child
     * coroutine from cancelling the scope and its other children, and nothing here ever cancels
     * the scope.
     */
    @Singleton
    @Provides
    fun provideApplicationScope(
        @IODispatcher ioDispatcher: CoroutineDispatcher
    ): CoroutineScope {
        return CoroutineScope(SupervisorJob() + ioDispatcher)
    }
}
