/*
 * Keeps App.isAppForegrounded in step with the whole process. ProcessLifecycleOwner calls onStart
 * when the first activity starts and calls onStop, after a short delay, once the last one stops.
 * Each change is also logged.
 */
package com.melrario.authenticator.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melrario.authenticator.app.logger.Logger

class ApplicationObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // App has come to the foreground
        App.isAppForegrounded = true
        Logger.d(0, "ApplicationObserver: App goes to foreground.")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // App has come to the background
        App.isAppForegrounded = false
        Logger.d(0, "ApplicationObserver: App goes to background.")
    }
}
