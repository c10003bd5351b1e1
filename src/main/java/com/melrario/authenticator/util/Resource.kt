/*
 * Models an operation's state as loading, success carrying non-null data, or error carrying a
 * throwable; Loading and Error use Nothing, so they fit any Resource type.
 */
package com.melrario.authenticator.util

sealed class Resource<out T> {
    data class Success<out T : Any>(val data: T) : Resource<T>()
    data class Error(val throwable: Throwable) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
