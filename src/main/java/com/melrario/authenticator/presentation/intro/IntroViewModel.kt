/*
 * Keeps the current intro page index as LiveData, starting at 0, and moves it by one within 0 to
 * slidesCount - 1; negative counts are stored as 0.
 */
package com.melrario.authenticator.presentation.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class IntroViewModel @Inject constructor() : ViewModel() {

    private val _stateResult = MutableLiveData(0)
    var state: LiveData<Int> = _stateResult
    var slidesCount: Int = 0
        set(value) {
            field = if (value <= 0) 0 else value
        }

    fun nextState() {
        // With 3 slides the last index is 2, so calling this at 2 leaves state unchanged.
        if (state.value!! < (slidesCount - 1))
            _stateResult.value = state.value?.plus(1)
    }

    fun previousState() {
        if (state.value!! > 0)
            _stateResult.value = state.value?.minus(1)
    }

}
