/*
 * Builds an RxJava transformer that emits a loading Resource first and then every upstream item,
 * so subscribers see loading before results.
 */
package com.melrario.authenticator.app.help

import com.melrario.authenticator.domain.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer

fun <T> applyLoading(): ObservableTransformer<Resource<T>, Resource<T>> =
    ObservableTransformer { upstream ->
        Observable.just(Resource.loading<T>())
            .concatWith(upstream)
    }
