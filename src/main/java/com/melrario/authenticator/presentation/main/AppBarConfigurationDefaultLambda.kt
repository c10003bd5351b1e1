/*
 * Supplies a no-argument function that always returns false when invoked.
 */
package com.melrario.authenticator.presentation.main

object AppBarConfigurationDefaultLambda : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
