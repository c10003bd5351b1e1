/*
 * Gathers RxJava subscriptions into a CompositeDisposable that is created on the first add, so
 * they can be cancelled together. dispose drops the container, so a later add starts a fresh one
 * and isDisposed reports false again.
 */
package com.melrario.authenticator.app

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class AndroidDisposable {
    private var compositeDisposable: CompositeDisposable? = null

    fun add(disposable: Disposable?) {
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        compositeDisposable!!.add(disposable!!)
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun isDisposed(): Boolean {
        return compositeDisposable?.isDisposed == true
    }
}
