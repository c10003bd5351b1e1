/*
 * Builds Android dialogs that show a loading message, choosing between a full-screen layout and
 * one with a transparent background. build is the only public entry point and is static for Java
 * callers. Each private builder inflates its layout without a parent, writes the message into a
 * TextView and sets that view as the dialog's content.
 */
package com.melrario.authenticator.viewUtils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melrario.authenticator.R
import kotlin.jvm.JvmStatic

object LoadingDialogBuilder {

    @JvmStatic
    fun build(context: Context, message: String, fullScreen: Boolean): Dialog {
        return if (fullScreen) {
            buildFullScreenLoadingDialog(context, message)
        } else {
            buildTransparentLoadingDialog(context, message)
        }
    }

    private fun buildFullScreenLoadingDialog(
        context: Context,
        message: String
    ): Dialog {
        val fullScreenLoadingView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_loading, null)
        (fullScreenLoadingView.findViewById<View>(R.id.refreshPageTextView) as TextView).text = message
        return Dialog(
            context,
            R.style.FullScreenDialogTheme
        ).apply {
            setContentView(fullScreenLoadingView)
            // Because setCancelable(false) stops back presses from closing the dialog, the caller
            // must dismiss it itself.
            setCancelable(false)
        }
    }

    private fun buildTransparentLoadingDialog(
        context: Context,
        message: String
    ): Dialog {
        val loadingView: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        (loadingView.findViewById<View>(R.id.dialogMessage) as TextView).text = message
        val loadingBakDialog =
            Dialog(context, R.style.DialogTheme)
        return loadingBakDialog.apply {
            setContentView(loadingView)
            setCancelable(false)
            // If the window is null, the transparent background is skipped.
            window?.setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
