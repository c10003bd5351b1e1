/*
 * A singleton WorkManager worker factory that hands worker creation to its registered factories,
 * here an activity-log factory built from the injected ActivityLogImpl.
 */
package com.melrario.authenticator.app.help

import androidx.work.DelegatingWorkerFactory
import com.melrario.authenticator.activityLog.ActivityLogImpl
import com.melrario.authenticator.activityLog.ActivityLogWorkerFactory
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomWorkerFactory @Inject constructor(
    activityLogImpl: ActivityLogImpl
) : DelegatingWorkerFactory() {

    init {
        addFactory(ActivityLogWorkerFactory(activityLogImpl))
    }
}
