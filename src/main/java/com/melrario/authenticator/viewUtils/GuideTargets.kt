/*
 * Holds integer identifiers, 100 to 103, for home screen guide targets.
 */
package com.melrario.authenticator.viewUtils

object GuideTargets {
    const val HOME_MENU = 100
    const val HOME_INDICATOR = 101
    const val HOME_SECURITY_KEY = 102
    const val HOME_HOW_IT_WORKS = 103
}
