/*
 * Dialog listener whose positive and negative click handlers both do nothing when called.
 */
package com.melrario.authenticator.presentation.main

import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

class UpdateListener : FragmentAlertDialog.DialogListener {
    override fun onPositiveButtonClicked() {
    }

    override fun onNegativeButtonClicked() {

    }
}
