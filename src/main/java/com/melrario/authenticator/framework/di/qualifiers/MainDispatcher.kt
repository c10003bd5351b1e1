package com.melrario.authenticator.framework.di.qualifiers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * This qualifier shall be used to provide CoroutineContext which is optimized for UI works
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
