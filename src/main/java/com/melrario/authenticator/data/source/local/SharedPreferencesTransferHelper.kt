/*
 * Moves the notify ID, paired PC token and force-update flag from the plain preferences into
 * SecureSharedPreferences, copying each present value and then removing the old entry so a repeat
 * run finds nothing to move.
 */
package com.melrario.authenticator.data.source.local

import javax.inject.Inject

class SharedPreferencesTransferHelper @Inject constructor(
    private val secureSharedPreferences: SecureSharedPreferences
) {
    fun transferData() {
        transferNotifyId()
        transferPairedPCToken()
        transferIsForceUpdate()
    }

    private fun transferNotifyId() {
        SharedPreferencesHelper.getNotifyId()?.let {
            secureSharedPreferences.storeNotifyId(it)
            SharedPreferencesHelper.setNotifyId(null)
        }
    }

    private fun transferPairedPCToken() {
        SharedPreferencesHelper.getPairedPcToken()?.let {
            // Also records the current server environment alongside the token.
            secureSharedPreferences.storePairedPCToken(it)
            SharedPreferencesHelper.setPairedPcToken(null)
        }
    }

    private fun transferIsForceUpdate() {
        SharedPreferencesHelper.isForceUpdate()?.let {
            secureSharedPreferences.storeIsForceUpdate(it)
            SharedPreferencesHelper.setForceUpdate(null)
        }
    }
}
