/*
 * Carries the three navigation arguments of the skin picker screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. The writers put every field
 * unconditionally, so toBundle followed by fromBundle returns an equal object. Both readers treat
 * every key as required and throw IllegalArgumentException when one is absent. Only securityKeyId
 * may be null.
 */
package com.melrario.authenticator.presentation.skinPicker

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SkinPickerFragmentArgs(
    val securityKeyId: String?,
    val selectedSkin: Int,
    val shouldShowTitle: Boolean
) : NavArgs {
    /**
     * Each key is written even when securityKeyId is null, so containsKey stays true and
     * fromBundle accepts the result.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putInt("selectedSkin", this.selectedSkin)
        result.putBoolean("shouldShowTitle", this.shouldShowTitle)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("securityKeyId", this.securityKeyId)
        result.set("selectedSkin", this.selectedSkin)
        result.set("shouldShowTitle", this.shouldShowTitle)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SkinPickerFragmentArgs {
            // The class loader is set before any read, so values in the Bundle are unparcelled
            // with this class's loader.
            bundle.classLoader = SkinPickerFragmentArgs::class.java.classLoader
            val __securityKeyId : String?
            if (bundle.containsKey("securityKeyId")) {
                __securityKeyId = bundle.getString("securityKeyId")
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __selectedSkin : Int
            if (bundle.containsKey("selectedSkin")) {
                // getInt returns 0 for a missing key. The containsKey check above is what turns
                // absence into an error instead of a silent 0.
                __selectedSkin = bundle.getInt("selectedSkin")
            } else {
                throw IllegalArgumentException("Required argument \"selectedSkin\" is missing and does not have an android:defaultValue")
            }
            val __shouldShowTitle : Boolean
            if (bundle.containsKey("shouldShowTitle")) {
                __shouldShowTitle = bundle.getBoolean("shouldShowTitle")
            } else {
                throw IllegalArgumentException("Required argument \"shouldShowTitle\" is missing and does not have an android:defaultValue")
            }
            return SkinPickerFragmentArgs(__securityKeyId, __selectedSkin, __shouldShowTitle)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SkinPickerFragmentArgs {
            val __securityKeyId : String?
            if (savedStateHandle.contains("securityKeyId")) {
                __securityKeyId = savedStateHandle["securityKeyId"]
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            // Declared as Int? because a SavedStateHandle can hold null under a present key.
            // Unlike the Bundle path, that null is rejected below.
            val __selectedSkin : Int?
            if (savedStateHandle.contains("selectedSkin")) {
                __selectedSkin = savedStateHandle["selectedSkin"]
                if (__selectedSkin == null) {
                    throw IllegalArgumentException("Argument \"selectedSkin\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSkin\" is missing and does not have an android:defaultValue")
            }
            val __shouldShowTitle : Boolean?
            if (savedStateHandle.contains("shouldShowTitle")) {
                __shouldShowTitle = savedStateHandle["shouldShowTitle"]
                if (__shouldShowTitle == null) {
                    throw IllegalArgumentException("Argument \"shouldShowTitle\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shouldShowTitle\" is missing and does not have an android:defaultValue")
            }
            // The null checks above let the compiler smart-cast the nullable locals to Int and
            // Boolean for the constructor.
            return SkinPickerFragmentArgs(__securityKeyId, __selectedSkin, __shouldShowTitle)
        }
    }
}
