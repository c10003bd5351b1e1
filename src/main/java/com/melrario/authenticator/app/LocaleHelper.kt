package com.melrario.authenticator.app

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's own language (English or Farsi), kept apart from the device's. Activities and the
 * App wrap their base context with [onAttach]; [setLocale] stores a new choice, which takes
 * effect when the activity is recreated.
 */
object LocaleHelper {
    private const val PREFERENCES_NAME = "LOCALE_HELPER"
    private const val SELECTED_LANGUAGE = "SELECTED_LANGUAGE"

    fun onAttach(context: Context): Context =
        onAttach(context, Locale.getDefault().language)

    /**
     * Applies the stored language, or defaultLanguage when none was chosen yet.
     */
    fun onAttach(context: Context, defaultLanguage: String): Context =
        setLocale(context, getPersistedLanguage(context) ?: defaultLanguage)

    /** The stored language code, or null when none was chosen yet. */
    fun getLanguage(context: Context): String? = getPersistedLanguage(context)

    fun setLocale(context: Context, language: String): Context {
        persist(context, language)
        return updateResources(context, language)
    }

    private fun getPersistedLanguage(context: Context): String? =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(SELECTED_LANGUAGE, null)

    private fun persist(context: Context, language: String) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SELECTED_LANGUAGE, language)
            .apply()
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
