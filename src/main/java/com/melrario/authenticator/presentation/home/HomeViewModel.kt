/*
 * Backs the home screen by exposing the repository's stream of security key details and sending
 * default-key changes to the repository. It passes guide-completion flags straight through to
 * shared preferences. It can also sync activity logs at once and schedule a unique daily
 * background worker for the same logs. Because setDefaultKey launches in viewModelScope, the
 * update is cancelled if the view model is cleared before it finishes.
 */
package com.melrario.authenticator.presentation.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.melrario.authenticator.activityLog.ActivityLogImpl
import com.melrario.authenticator.activityLog.ActivityLogWorker
import com.melrario.authenticator.app.App
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.source.local.GuidesSharedPreferences
import com.melrario.authenticator.model.SecurityKeyDetails
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    application: Application,
    private val activityLogImpl: ActivityLogImpl,
    private val securityKeyRepository: SecurityKeyRepository,
    private val guidesSharedPreferences: GuidesSharedPreferences
) : AndroidViewModel(application) {
    /**
     * Obtained once at construction, so every collector of this property shares the same Flow
     * instance.
     */
    val securityKeys: Flow<List<SecurityKeyDetails>> =
            securityKeyRepository.getAllDetailsLiveData()

    fun setDefaultKey(securityKeyId: String) {
        viewModelScope.launch {
            securityKeyRepository.setDefaultKey(securityKeyId)
        }
    }

    fun syncActivityLogs() {
        activityLogImpl.sync()
    }

    fun configureActivityLogWorker() {
        val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
        val sendLogsWorker = PeriodicWorkRequestBuilder<ActivityLogWorker>(
            24, TimeUnit.HOURS
        )
                .setConstraints(constraints)
                .build()
        // The cast throws ClassCastException if the application is not an App.
        val workManager = WorkManager.getInstance((getApplication() as App).applicationContext)
        // KEEP leaves an already scheduled worker with this name untouched, so calling this on
        // every screen visit neither duplicates the work nor resets its 24-hour period.
        workManager.enqueueUniquePeriodicWork(
            "ACTIVITY_LOG_WORKER_NAME",
            ExistingPeriodicWorkPolicy.KEEP,
            sendLogsWorker
        )
    }

    fun setGuidePassed(targetId: Int) {
        guidesSharedPreferences.setGuidePassed(targetId)
    }

    fun isGuidePassed(targetId: Int): Boolean =
            guidesSharedPreferences.isGuidePassed(targetId)

    fun resetGuides() {
        guidesSharedPreferences.resetAll()
    }
}
