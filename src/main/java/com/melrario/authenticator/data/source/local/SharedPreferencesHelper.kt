/*
 * Keeps app flags, counters and a few values that predate the encrypted store in a private, plain
 * SharedPreferences file named FIDO2_SHARED_PREFERENCE. Every value, including booleans and
 * counts, is written with putString and parsed back on read, so each getter supplies its own
 * default when the key is absent. Writes use apply(), which updates the in-memory copy at once and
 * writes to disk in the background. The notify ID, pairing token and force-update entries are read
 * and then nulled out by SharedPreferencesTransferHelper when it moves them into
 * SecureSharedPreferences.
 */
package com.melrario.authenticator.data.source.local

import android.content.Context
import android.content.SharedPreferences

import com.melrario.authenticator.app.App

/**
 * Legacy (unencrypted) shared preferences helper.
 */
object SharedPreferencesHelper {
    private const val NOTIFY_ID = "NOTIFY_ID"
    private const val APP_VERSION = "APP_VERSION"
    private const val AGREED_EULA = "AGREED_EULA"
    private const val KEY_DEV_MODE = "KEY_DEV_MODE"
    private const val KEY_PAIRING_TOKEN = "KEY_PAIRING_TOKEN"
    private const val KEY_IS_FORCE_UPDATE = "KEY_IS_FORCE_UPDATE"
    private const val KEY_FIRST_TIME_OPENING_APP = "KEY_FIRST_TIME_OPENING_APP"
    private const val KEY_CONGRATULATION_SCREEN_ALREADY_DISPLAYED =
        "KEY_CONGRATULATION_SCREEN_ALREADY_DISPLAYED"
    private const val KEY_LAST_REQUESTS_BLOCKED_TIME = "KEY_LAST_REQUESTS_BLOCKED_TIME"
    private const val KEY_LAST_NOTIFIED_UPDATE_VERSION = "KEY_LAST_NOTIFIED_UPDATE_VERSION"
    private const val KEY_UNSUCCESSFUL_PROXIMITY_COUNT = "KEY_UNSUCCESSFUL_PROXIMITY_COUNT"
    private const val KEY_SUCCESSFUL_GET_ASSERTION_COUNT = "KEY_SUCCESSFUL_GET_ASSERTION_COUNT"
    private const val KEY_IN_APP_REVIEW_ALREADY_SHOWN = "KEY_IN_APP_REVIEW_ALREADY_SHOWN"

    /**
     * The lookup through App.appContext runs on first access to this property, not when the object
     * is loaded.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences("FIDO2_SHARED_PREFERENCE", Context.MODE_PRIVATE)
    }

    /**
     * Clear all data stored in these preferences
     */
    fun clearAll() {
        // Removes every key in this file, including entries not yet migrated;
        // SecureSharedPreferences is a separate file and is left untouched.
        sharedPreferences.edit().apply {
            clear()
            apply()
        }
    }

    val lastRequestsBlockedTime: Long
        @JvmStatic
        get() {
            // Stored as a decimal string; an absent key yields 0, while a non-numeric string makes
            // toLong throw NumberFormatException.
            val lastRequestsBlockedTime =
                sharedPreferences.getString(KEY_LAST_REQUESTS_BLOCKED_TIME, null)
            return lastRequestsBlockedTime?.toLong() ?: 0
        }

    /**
     * @deprecated Use [SecureSharedPreferences.storeNotifyId] instead. This is only used for migration.
     */
    @Deprecated("")
    fun setNotifyId(notifyId: String?) {
        sharedPreferences.edit().apply {
            putString(NOTIFY_ID, notifyId)
            apply()
        }
    }

    /**
     * @deprecated Use [SecureSharedPreferences.getNotifyId] instead. This is only used for migration.
     */
    @Deprecated("")
    fun getNotifyId() =
        sharedPreferences.getString(NOTIFY_ID, null)

    fun setCurrentAppVersion(appVersion: String) {
        sharedPreferences.edit().apply {
            putString(APP_VERSION, appVersion)
            apply()
        }
    }

    fun getCurrentAppVersion() =
        sharedPreferences.getString(APP_VERSION, null)

    /**
     * Same effect as setAgreedEula(true).
     */
    fun setAgreedEula() {
        sharedPreferences.edit().apply {
            putString(AGREED_EULA, java.lang.Boolean.toString(true))
            apply()
        }
    }

    fun setAgreedEula(hasAgreed: Boolean) {
        sharedPreferences.edit().apply {
            putString(AGREED_EULA, java.lang.Boolean.toString(hasAgreed))
            apply()
        }
    }

    @JvmStatic
    val agreedEula: Boolean
        get() {
            // parseBoolean is true only for "true" in any letter case, so a missing key or any
            // other text reads as not agreed.
            val agreedEULA = sharedPreferences.getString(AGREED_EULA, null)
            return java.lang.Boolean.parseBoolean(agreedEULA)
        }

    /**
     * Whether the app is being opened for the first time
     * @param isFirstTime
     */
    fun setFirstTimeOpeningApp(isFirstTime: Boolean) {
        sharedPreferences.edit().apply {
            putString(KEY_FIRST_TIME_OPENING_APP, java.lang.Boolean.toString(isFirstTime))
            apply()
        }
    }

    /**
     * Whether the app is being opened for the first time; true if never set
     */
    val firstTimeOpeningApp: Boolean
        get() {
            val isFirstTimeOpeningApp =
                sharedPreferences.getString(KEY_FIRST_TIME_OPENING_APP, null)
            // A missing key means nothing was ever recorded, so this defaults to true; once a
            // value is written, the stored flag decides.
            return if (isFirstTimeOpeningApp != null) {
                java.lang.Boolean.parseBoolean(isFirstTimeOpeningApp)
            } else {
                true
            }
        }

    /**
     * @deprecated Use [SecureSharedPreferences.storePairedPCToken] instead. This is only used for migration.
     */
    @Deprecated("")
    fun setPairedPcToken(pairedPcToken: String?) {
        sharedPreferences.edit().apply {
            putString(KEY_PAIRING_TOKEN, pairedPcToken)
            apply()
        }
    }

    /**
     * @deprecated Use [SecureSharedPreferences.getPairedPCToken] instead. This is only used for migration.
     */
    @Deprecated("")
    fun getPairedPcToken() =
        sharedPreferences.getString(KEY_PAIRING_TOKEN, null)

    fun setCongratulationAlreadyDisplayed(displayed: Boolean) {
        sharedPreferences.edit().apply {
            putString(
                KEY_CONGRATULATION_SCREEN_ALREADY_DISPLAYED,
                java.lang.Boolean.toString(displayed)
            )
            apply()
        }
    }

    /**
     * toBoolean on a nullable String gives false for null, so an unset flag reads as not
     * displayed.
     */
    fun getCongratulationAlreadyDisplayed() =
        sharedPreferences.getString(KEY_CONGRATULATION_SCREEN_ALREADY_DISPLAYED, null).toBoolean()

    /***
     * @deprecated Use [SecureSharedPreferences.storeIsForceUpdate] instead. This is only used for migration.
     * */
    @Deprecated("")
    fun setForceUpdate(isForceUpdate: Boolean?) {
        sharedPreferences.edit().apply {
            // A null argument writes a null string, which SharedPreferences treats as removing the
            // key; the transfer relies on this to clear the entry after copying it.
            putString(KEY_IS_FORCE_UPDATE, isForceUpdate?.toString())
            apply()
        }
    }

    /***
     * @deprecated Use [SecureSharedPreferences.getIsForceUpdate] instead. This is only used for migration.
     * */
    @Deprecated("")
    fun isForceUpdate(): Boolean? {
        val isForceUpdate = sharedPreferences.getString(KEY_IS_FORCE_UPDATE, null)
        // Returning null rather than false lets callers tell an unset flag from a stored false, so
        // the transfer only moves a value that was really written.
        return if (isForceUpdate != null) {
            java.lang.Boolean.parseBoolean(isForceUpdate)
        } else {
            null
        }
    }

    @JvmStatic
    fun setLastNotifiedUpdateVersion(version: String) {
        sharedPreferences.edit().apply {
            putString(KEY_LAST_NOTIFIED_UPDATE_VERSION, version)
            apply()
        }
    }

    @get:JvmStatic
    val lastNotifiedUpdateVersion: String?
        get() {
            return sharedPreferences.getString(KEY_LAST_NOTIFIED_UPDATE_VERSION, null)
        }

    fun setUnsuccessfulProximityCount(count: Int, ) {
        sharedPreferences.edit().apply {
            // Counts round-trip as decimal strings; for example, 3 is stored as "3" and read back
            // by toInt.
            putString(KEY_UNSUCCESSFUL_PROXIMITY_COUNT, count.toString())
            apply()
        }
    }

    fun getUnsuccessfulProximityCount(): Int {
        // An absent key reads as 0; a stored string that is not an integer makes toInt throw
        // NumberFormatException.
        return sharedPreferences.getString(KEY_UNSUCCESSFUL_PROXIMITY_COUNT, null)?.toInt() ?: 0
    }

    @JvmStatic
    fun setSuccessfulGetAssertionCount(count: Int) {
        sharedPreferences.edit().apply {
            putString(KEY_SUCCESSFUL_GET_ASSERTION_COUNT, count.toString())
            apply()
        }
    }

    @JvmStatic
    fun getSuccessfulGetAssertionCount(): Int {
        return sharedPreferences.getString(KEY_SUCCESSFUL_GET_ASSERTION_COUNT, null)?.toInt() ?: 0
    }

    fun setInAppReviewAlreadyShown(alreadyShown: Boolean) {
        sharedPreferences.edit().apply {
            putString(
                KEY_IN_APP_REVIEW_ALREADY_SHOWN,
                java.lang.Boolean.toString(alreadyShown)
            )
            apply()
        }
    }

    fun getInAppReviewAlreadyShown(): Boolean {
        val inAppReviewAlreadyShown =
            sharedPreferences.getString(KEY_IN_APP_REVIEW_ALREADY_SHOWN, null)
        return inAppReviewAlreadyShown.toBoolean()
    }

}
