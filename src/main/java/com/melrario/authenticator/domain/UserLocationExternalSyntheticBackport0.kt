/*
 * Declares an empty class with no members under a backquoted name.
 */
package com.melrario.authenticator.domain

class `UserLocation$$ExternalSyntheticBackport0` {
}
