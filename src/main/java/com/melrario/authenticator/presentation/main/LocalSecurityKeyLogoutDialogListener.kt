/*
 * When confirmed, logs out the view model's default security key; declining does nothing.
 */
package com.melrario.authenticator.presentation.main

import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

class LocalSecurityKeyLogoutDialogListener(private val activity: MainActivity) : FragmentAlertDialog.DialogListener {
    override fun onPositiveButtonClicked() {
        // Throws if no default security key is set when the button is clicked.
        activity.viewModel.logoutSecurityKey(activity.viewModel.defaultSecurityKey!!.id)
    }

    override fun onNegativeButtonClicked() {
    }
}
