/*
 * Returns the activity's view-model store, read from the activity each time it is invoked.
 */
package com.melrario.authenticator.presentation.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
