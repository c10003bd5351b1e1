package com.melrario.authenticator.framework.di.scopes

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * scope annotation to make dependencies available across single fragment
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
