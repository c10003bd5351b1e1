/*
 * Bundles the details of one cancellation: its type, a tag id and flags for notification and
 * activity.
 */
package com.melrario.authenticator.fido.consent.model

import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand

/**
 * ctapCommand is nullable, so a cancellation can carry no CTAP command.
 */
data class CancelRequest(
    val type: ProcedureCancellationType,
    val ctapCommand: CtapCommand?,
    val tagId: Int,
    val notificationCancelled: Boolean,
    val activityCancelled: Boolean,
)
