/*
 * Records which guides have been passed in a private, plain SharedPreferences file, keyed by
 * target id as a string. Ids never set read as false, and resetAll clears every record.
 */
package com.melrario.authenticator.data.source.local

import android.content.Context

import androidx.core.content.edit

import javax.inject.Inject

class GuidesSharedPreferences @Inject constructor(
    context: Context
) {
    private val sharedPreferences by lazy {
        context.getSharedPreferences("guides_preferences",Context.MODE_PRIVATE)
    }

    fun setGuidePassed(targetId: Int) {
        sharedPreferences.edit {
            putBoolean(targetId.toString(), true)
        }
    }

    fun isGuidePassed(targetId: Int): Boolean {
        return sharedPreferences.getBoolean(targetId.toString(), false)
    }

    fun resetAll(){
        sharedPreferences.edit { clear() }
    }

}
