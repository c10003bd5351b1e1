/*
 * Starts the application: it builds the Dagger component, injects its own fields and exposes
 * itself and the component through companion accessors. The order in onCreate matters. mInstance
 * and mInjector must be set before anything reads app, appContext or injector, and injection must
 * finish before the logger helper, the preference transfer or the WorkManager configuration is
 * used. It also sets a process-wide crash handler, a process lifecycle observer and connectivity
 * monitoring.
 */
package com.melrario.authenticator.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.app.logger.LoggerHelper
import com.melrario.authenticator.app.logger.TopExceptionHandler
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.data.source.local.SharedPreferencesTransferHelper
import com.melrario.authenticator.framework.di.components.AppComponent
import com.melrario.authenticator.framework.di.components.DaggerAppComponent
import com.telvilio.network.monitoring.NetworkStateHolder
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import stubs.keystore.AndroidKeyStoreProvider
import stubs.push.StandInPush

class App : Application(), HasAndroidInjector, Configuration.Provider {
    override fun androidInjector(): AndroidInjector<Any> = dispatchingInjector

    @Inject
    internal lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var loggerHelper: LoggerHelper

    @Inject
    lateinit var secureSharedPreferences: SecureSharedPreferences

    @Inject
    lateinit var sharedPreferencesTransferHelper: SharedPreferencesTransferHelper

    /**
     * Handed to WorkManager by getWorkManagerConfiguration, so it is only available after
     * inject(this) in onCreate.
     */
    @Inject
    lateinit var workerConfiguration: Configuration

    override fun attachBaseContext(newBase: Context) {
        // The context that LocaleHelper returns for "fa" becomes the base context, so it is in
        // place before onCreate runs.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "fa"))
    }

    override fun onCreate() {
        super.onCreate()

        // Stand-ins (stubs/) for what a device has before the app starts: the Android keystore
        // and the push service behind Firebase.
        AndroidKeyStoreProvider.install(this)
        StandInPush.install(this)

        mInstance = this

        mInjector = DaggerAppComponent
            .builder()
            .app(this)
            .build()
        mInjector.inject(this)

        // Must come after inject(this), because loggerHelper is a lateinit field filled by
        // injection, and reading it earlier throws UninitializedPropertyAccessException.
        Logger.loggerHelper = loggerHelper

        sharedPreferencesTransferHelper.transferData()

        // Set after the setup steps, so an exception thrown earlier in onCreate still reaches the
        // previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(TopExceptionHandler())

        // ApplicationObserver keeps isAppForegrounded up to date from here on.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())

        // Initializing broadcaster
        NetworkStateHolder.registerConnectivityBroadcaster(this)
    }

    companion object {
        /**
         * These are lateinit, so the app, appContext and injector getters throw if they are read
         * before onCreate assigns them.
         */
        private lateinit var mInjector: AppComponent
        private lateinit var mInstance: App

        @JvmStatic
        val app: Application
            get() = mInstance

        @JvmStatic
        val appContext: Context
            get() = mInstance.applicationContext

        @JvmStatic
        val injector: AppComponent
            get() = mInjector

        // Is the app on the foreground.
        var isAppForegrounded = false
        var isHomeAlive = false
    }

    //region WorkManagerInitialization
    override fun getWorkManagerConfiguration(): Configuration =
        workerConfiguration
    //endregion
}
