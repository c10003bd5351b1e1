/*
 * Names HTTP status codes by number; only 426, Upgrade Required, is defined.
 */
package com.melrario.authenticator.util

enum class HttpStatusCode(val code: Int) {
    UPGRADE_REQUIRED(426)
}
