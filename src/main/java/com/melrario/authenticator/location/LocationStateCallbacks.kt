/*
 * Callback contract for being told when device location is switched off or back on.
 */
package com.melrario.authenticator.location

interface LocationStateCallbacks {
    fun onLocationTurnedOff()
    fun onLocationTurnedOn()
}
