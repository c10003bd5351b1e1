/*
 * Stateless helpers for the soft keyboard and for fragment dialogs. showDialog builds a
 * FragmentAlertDialog through chained setters and, by default, calls the recursive
 * dismissAllDialogs on the same FragmentManager before showing the new dialog. The keyboard
 * helpers go through InputMethodManager: hideKeyboard acts on the activity's focused view, and
 * showKeyboard uses the application context.
 */
package com.melrario.authenticator.helper

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melrario.authenticator.app.App
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

object ViewUtils {
    fun requestFocus(activity: Activity, view: View) {
        if (view.requestFocus()) {
            // The keyboard is forced visible only when focus was actually gained; if requestFocus
            // returns false, the window's input mode is left as it was.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    fun showDialog(
        title: String? = null,
        message: String? = null,
        positiveButton: String? = null,
        negativeButton: String? = null,
        dialogListener: FragmentAlertDialog.DialogListener? = null,
        fragmentManager: FragmentManager,
        tag: String? = null,
        isCancelable: Boolean = false,
        shouldDismissOtherDialogs: Boolean = true
    ): FragmentAlertDialog {
        // isCancelable is passed only to setCanceledOnTapOutside; nothing here sets the
        // DialogFragment's own cancelable flag.
        val dialog = FragmentAlertDialog()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton)
            .setNegativeButton(negativeButton)
            .setListener(dialogListener)
            .setCanceledOnTapOutside(isCancelable)
        // This runs before show, so any earlier dialogs are closed before the new one is added.
        if (shouldDismissOtherDialogs) {
            dismissAllDialogs(fragmentManager)
        }
        dialog.show(fragmentManager, tag)
        return dialog
    }

    fun hideKeyboard(activity: Activity?) {
        activity?.apply {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null activity or no focused view makes this a no-op.
            currentFocus?.let {
                inputMethodManager.hideSoftInputFromWindow(
                    it.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun showKeyboard(editText: EditText) {
        val inputMethodManager = App.appContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun dismissAllDialogs(manager: FragmentManager) {
        try {
            val fragments: MutableList<Fragment> = manager.fragments
            for (fragment in fragments) {
                if (fragment is DialogFragment) {
                    // dismissAllowingStateLoss lets this run even after the host's state has been
                    // saved.
                    fragment.dismissAllowingStateLoss()
                }
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                // Every fragment's child manager is searched, not only dialogs', so nested dialogs
                // close too. An exception stops the rest of that level only.
                dismissAllDialogs(childFragmentManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
