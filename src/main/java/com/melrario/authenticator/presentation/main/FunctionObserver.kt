/*
 * Adapts a function into an observer that passes every value to it, null included; equality and
 * hash follow the wrapped function.
 */
package com.melrario.authenticator.presentation.main

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?> {
    override fun onChanged(t: T?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return (other is FunctionObserver<*>) && (function == other.function)

    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
