/*
 * Pairs one security key's details with a list of FIDO2 accounts.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.fido.model.fido2.Fido2Account

data class GroupedAccounts(
    val securityKey: SecurityKeyDetails,
    val accounts: List<Fido2Account>
)
