/*
 * Declares the contract for checking for an optional update and for showing or requesting an
 * update from an activity, given an UpdateStatus and an optional url and version.
 */
package com.melrario.authenticator.update

import androidx.appcompat.app.AppCompatActivity
import com.melrario.authenticator.model.UpdateStatus

interface UpdateHelperInterface {
    fun checkForOptionalUpdate()
    fun showUpdateDialog(
        currentActivity: AppCompatActivity,
        updateStatus: UpdateStatus,
        url: String?,
        version: String?
    )
    fun requestForUpdate(
        currentActivity: AppCompatActivity,
        updateStatus: UpdateStatus,
        url: String?,
        version: String?
    )
}
