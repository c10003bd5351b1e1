/*
 * Qualifier annotation, kept at runtime, for telling apart injected bindings of one type.
 */
package com.melrario.authenticator.framework.di.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
