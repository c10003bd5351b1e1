package com.melrario.authenticator.domain

/**
 * The state a Resource is in; see Resource's factories.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
