/*
 * Requests a plan upgrade for a security key, reporting through UpgradeListener.
 */
package com.melrario.authenticator.fido.authorization

interface UpgradeInterface {
    fun upgradePlan(securityKeyId: String, authorization: String?, listener: UpgradeListener)
}
