/*
 * Values that Constants.INTERFACE can hold, starting at NONE.
 */
package com.melrario.authenticator.fido

enum class Interfaces {
    PAIRING_TOOL, READER, HYBRID_TRANSPORT, CREDENTIAL_PROVIDER, NONE
}
