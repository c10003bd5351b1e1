/*
 * Dialog listener that ignores both buttons: neither a positive nor a negative click triggers any
 * action.
 */
package com.melrario.authenticator.presentation.main

import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

class SetupObservers8Listener : FragmentAlertDialog.DialogListener {
    override fun onPositiveButtonClicked() {

    }

    override fun onNegativeButtonClicked() {

    }
}
