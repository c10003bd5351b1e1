/*
 * Lets a fragment create an AutoClearedProperty bound to itself, with an optional initializer.
 */
package com.melrario.authenticator.app.help

import androidx.fragment.app.Fragment

fun <T> Fragment.autoCleared(initializer: (() -> T)? = null): AutoClearedProperty<T> =
    AutoClearedProperty(this, initializer)
