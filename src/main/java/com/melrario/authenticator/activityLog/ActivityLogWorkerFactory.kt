package com.melrario.authenticator.activityLog

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Builds ActivityLogWorker with the ActivityLogImpl it needs; any other worker class is left to the
 * next factory (null).
 */
class ActivityLogWorkerFactory(
    private val activityLogImpl: ActivityLogImpl
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        when (workerClassName) {
            ActivityLogWorker::class.java.name ->
                ActivityLogWorker(appContext, workerParameters, activityLogImpl)
            else -> null
        }
}
