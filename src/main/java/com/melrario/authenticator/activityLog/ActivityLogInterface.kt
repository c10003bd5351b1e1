/*
 * Declares the activity-log operations: a sync, and sending one credential's CTAP command record
 * to the server, with a flag for whether to show the log.
 */
package com.melrario.authenticator.activityLog

import com.melrario.authenticator.model.CtapCommandType

interface  ActivityLogInterface {

    fun sync()

    fun sendToServer(credentialId: String, ctapCommandType: CtapCommandType, shouldShowLog: Boolean)

}
