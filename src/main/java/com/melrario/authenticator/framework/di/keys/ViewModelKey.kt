package com.melrario.authenticator.framework.di.keys

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

/**
 * MapKey is used to specify the key in map multi-bindings
 * We need this to provide any ViewModel to the ViewModelFactory dynamically
 */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
/**
 * Used as the map key for ViewModel bindings; each class may appear once, since Dagger rejects
 * duplicate map keys.
 */
annotation class ViewModelKey(val value: KClass<out ViewModel>)
