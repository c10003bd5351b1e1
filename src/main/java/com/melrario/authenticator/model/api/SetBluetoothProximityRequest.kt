/*
 * Carries a single boolean proximity setting as its only field.
 */
package com.melrario.authenticator.model.api

data class SetBluetoothProximityRequest(val proximity: Boolean)
