/*
 * States of a remote sync posted by CredentialsViewModel; Failed carries an optional message.
 */
package com.melrario.authenticator.presentation.credentials

sealed class SyncResource {
    object Started:SyncResource()
    object Complete:SyncResource()
    data class Failed(val message:String?):SyncResource()
    object NetworkError:SyncResource()
}
