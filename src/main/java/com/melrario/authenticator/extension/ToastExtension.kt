/*
 * Activity extensions that show a MotionToast in one of four looks: plain, colored, dark and dark
 * colored. Every function passes the same values: no second argument, position value 80, a 5000 ms
 * duration, and the helvetica_regular font loaded through the application context. Only the
 * MotionToast factory called differs between them, and callers choose the toast type with one of
 * the string constants below.
 */
package com.melrario.authenticator.extension

import android.app.Activity

import androidx.core.content.res.ResourcesCompat

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App

import www.sanju.motiontoast.MotionToast

/**
 * The type strings are passed straight to MotionToast as its type argument, and every function
 * here defaults to TOAST_TYPE_INFO.
 */
const val TOAST_TYPE_ERROR = "FAILED"
const val TOAST_TYPE_SUCCESS = "SUCCESS"
const val TOAST_TYPE_INFO = "INFO"
const val TOAST_TYPE_WARNING = "WARNING"
const val TOAST_TYPE_DELETE = "DELETE"
const val TOAST_TYPE_NO_INTERNET = "NO INTERNET"

const val TOAST_STYLE_NORMAL = "NORMAL"
const val TOAST_STYLE_DARK = "DARK"
const val TOAST_STYLE_NORMAL_COLORED = "NORMAL_COLORED"
const val TOAST_STYLE_DARK_COLORED = "DARK_COLORED"

fun Activity.showMotionToast(message: String, type: String = TOAST_TYPE_INFO) {
    MotionToast.createToast(
        this,
        null,
        message,
        type,
        80,
        5000L,
        ResourcesCompat.getFont(App.appContext, R.font.helvetica_regular)
    )
}

/**
 * Apart from the createColorToast call, the arguments match showMotionToast.
 */
fun Activity.showColoredMotionToast(message: String, type: String = TOAST_TYPE_INFO) {
    MotionToast.createColorToast(
        this,
        null,
        message,
        type,
        80,
        5000L,
        ResourcesCompat.getFont(App.appContext, R.font.helvetica_regular)
    )
}

fun Activity.showDarkToast(message: String, type: String = TOAST_TYPE_INFO) {
    MotionToast.darkToast(
        this,
        null,
        message,
        type,
        80,
        5000L,
        ResourcesCompat.getFont(App.appContext, R.font.helvetica_regular)
    )
}

fun Activity.showColoredDarkToast(message: String, type: String = TOAST_TYPE_INFO) {
    MotionToast.darkColorToast(
        this,
        null,
        message,
        type,
        80,
        5000L,
        ResourcesCompat.getFont(App.appContext, R.font.helvetica_regular)
    )
}
