/*
 * Handles confirmation of the license-expired dialog by opening the subscription plans screen for
 * the security key whose id is stored in the bundle, passing that key's current plan and asking to
 * disable the previous one.
 */
package com.melrario.authenticator.presentation.main

import android.os.Bundle
import androidx.core.os.bundleOf
import com.melrario.authenticator.R
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

class DisplayLicenseExpiredDialogListener(private val activity: MainActivity, private val bundle: Bundle) :
    FragmentAlertDialog.DialogListener {
    override fun onPositiveButtonClicked() {
        val currentDestinationId = activity.navController.currentDestination?.id
        // Returns early when the plans screen is already the current destination, so it is not
        // opened again on top of itself.
        if (currentDestinationId == R.id.subscriptionPlansFragment)
            return

        // Throws if the bundle has no EXTRA_SECURITY_KEY_ID entry.
        val securityKeyId = bundle.getString("EXTRA_SECURITY_KEY_ID")!!
        activity.navController.navigate(R.id.subscriptionPlansFragment, bundleOf(
            "securityKeyId" to securityKeyId,
            "currentPlan" to activity.viewModel.getSecurityKeyPlan(securityKeyId).value,
            "shouldDisablePrevious" to true))
    }

    override fun onNegativeButtonClicked() {

    }
}
