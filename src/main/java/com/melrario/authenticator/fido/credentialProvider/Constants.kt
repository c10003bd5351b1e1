/*
 * String key constants, each equal to its own name, shared across the credential provider code.
 */
package com.melrario.authenticator.fido.credentialProvider

object Constants {
    const val EXTRA_DATA = "EXTRA_DATA"
    const val REQUEST_JSON = "REQUEST_JSON"

    const val CREDENTIAL_ID = "CREDENTIAL_ID"
    const val SECURITY_KEY_ID = "SECURITY_KEY_ID"
}
