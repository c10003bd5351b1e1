/*
 * Runs the activity-log sync as WorkManager background work. The constructor takes an
 * ActivityLogImpl beyond the usual Context and WorkerParameters, so the worker can only be built
 * by a WorkerFactory that supplies one.
 */
package com.melrario.authenticator.activityLog

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melrario.authenticator.app.logger.Logger

class ActivityLogWorker(context: Context,
                        workerParams: WorkerParameters,
                        private val activityLogImpl: ActivityLogImpl

) : Worker(context, workerParams) {
    override fun doWork(): Result {
        Logger.d(Log.ERROR, "doWork: ")
        activityLogImpl.sync()
        // Success is reported whenever sync() returns, so this worker never asks WorkManager for a
        // retry.
        return Result.success()
    }

}
