/*
 * Logs each message under an integer category to two places: Android's Logcat, with the category
 * shown as a text tag, and loggerHelper, which saves it. The d and e entry points check
 * shouldPrintLog, then call showLog and saveLog in that order.
 */
package com.melrario.authenticator.app.logger

import android.util.Log

object Logger {

    /**
     * getLogTag turns these category codes into Logcat tags, and any other integer becomes
     * UNKNOWN.
     */
    const val UI = 0
    const val SERVER_CALL = 1
    const val FIDO_COMMAND = 2
    const val DATA = 3
    const val CRASH = 4
    const val UP_UV = 5
    const val OTHER = 6


    @JvmStatic
    fun d(tag: Int = OTHER, message: String) {
        if (shouldPrintLog()) {
            showLog(Level.DEBUG, tag, message)
            saveLog(tag, message)
        }
    }

    /**
     * One-argument form, logged under OTHER.
     */
    @JvmStatic
    fun d(msg: String) = d(OTHER, msg)

    @JvmStatic
    fun e(tag: Int, message: String) {
        e(tag, message, null)
    }

    @JvmStatic
    fun e(tag: Int, message: String, throwable: Throwable? = null) {
        if (shouldPrintLog()) {
            showLog(Level.ERROR, tag, message, throwable)
            saveLog(tag, message, throwable)
        }
    }

    private fun showLog(level: Level, tag: Int, message: String, throwable: Throwable? = null) {
        when (level) {
            Level.DEBUG -> Log.d(getLogTag(tag), message)
            Level.ERROR -> Log.e(getLogTag(tag), message, throwable)
        }
    }

    private fun saveLog(tag: Int, message: String, throwable: Throwable? = null) {
        loggerHelper.saveLog(tag, message, throwable)
    }

    private fun getLogTag(tag: Int): String {
        return when (tag) {
            UI -> "UI"
            SERVER_CALL -> "SERVER_CALL"
            FIDO_COMMAND -> "FIDO_COMMAND"
            DATA -> "DATA"
            CRASH -> "CRASH"
            UP_UV -> "UP_UV"
            OTHER -> "OTHER"

            else -> {
                "UNKNOWN"
            }
        }
    }

    /**
     * This always returns true, so every d and e call both prints and saves.
     */
    private fun shouldPrintLog() = true


    private enum class Level {
        DEBUG,
        ERROR,
    }

    /**
     * This must be assigned before the first d or e call, because saveLog reads it and an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var loggerHelper: LoggerHelper

}
