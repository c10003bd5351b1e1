/*
 * Produces view-model creation extras on demand, using the optional caller-supplied producer when
 * given and otherwise the activity's default extras.
 */
package com.melrario.authenticator.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(private val extrasProducer: (() -> CreationExtras)?,private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
