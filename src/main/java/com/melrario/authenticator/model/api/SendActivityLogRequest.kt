/*
 * Wraps a list of activity log entries into one payload.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.ActivityLogApiModel

data class SendActivityLogRequest(
        val logs: List<ActivityLogApiModel>
)
