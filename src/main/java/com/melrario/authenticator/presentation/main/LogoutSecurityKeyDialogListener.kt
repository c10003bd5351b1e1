/*
 * Handles confirmation of a security-key logout: a local default key gets a second warning dialog,
 * and only confirming that dialog logs it out, while any other key is logged out at once.
 */
package com.melrario.authenticator.presentation.main

import com.melrario.authenticator.R
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

class LogoutSecurityKeyDialogListener(private val activity: MainActivity) : FragmentAlertDialog.DialogListener {
    override fun onPositiveButtonClicked() {
        // Throws if no default security key is set when the button is clicked.
        if (activity.viewModel.isLocal(activity.viewModel.defaultSecurityKey!!.id)) {
            // LocalSecurityKeyLogoutDialogListener reads the default key again when its own
            // confirm button is clicked, not the key read here.
            ViewUtils.showDialog(
                activity.getString(R.string.title_alert),
                activity.getString(R.string.message_you_will_not_be_able_to_restore),
                activity.getString(R.string.countinue),
                activity.getString(R.string.cancel),
                LocalSecurityKeyLogoutDialogListener(activity),
                activity.supportFragmentManager
            )
        } else {
            activity.viewModel.logoutSecurityKey(activity.viewModel.defaultSecurityKey!!.id)
        }
    }

    override fun onNegativeButtonClicked() {
    }
}
