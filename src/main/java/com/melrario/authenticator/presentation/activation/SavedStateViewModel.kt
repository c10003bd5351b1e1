/*
 * Keeps the selected skin and plan index in a SavedStateHandle under the keys "SKIN" and
 * "EXTRA_SELECTED_PLAN". The exposed LiveData fields are bound to those same keys, so each save
 * call also emits the new value to observers.
 */
package com.melrario.authenticator.presentation.activation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.melrario.authenticator.model.SecurityKeySkinResource

class SavedStateViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    val savedStateSkin: LiveData<SecurityKeySkinResource> = savedStateHandle.getLiveData("SKIN")
    val savedStatePlanIndex: LiveData<Int> = savedStateHandle.getLiveData("EXTRA_SELECTED_PLAN")

    fun saveStateSkin(value: SecurityKeySkinResource) {
        savedStateHandle.set("SKIN", value)
    }

    fun saveStatePlan(index: Int) {
        savedStateHandle.set("EXTRA_SELECTED_PLAN", index)
    }

}
