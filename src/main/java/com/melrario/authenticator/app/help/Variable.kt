/*
 * Holds a value and republishes each assignment through a BehaviorSubject, so late subscribers
 * still get the latest value.
 */
package com.melrario.authenticator.app.help

import io.reactivex.rxjava3.subjects.BehaviorSubject

class Variable<T : Any>(defaultValue: T) {

    val observable: BehaviorSubject<T> = BehaviorSubject.createDefault(defaultValue)
    var value: T = defaultValue
        set(value) {
            field = value
            observable.onNext(value)
        }
}
