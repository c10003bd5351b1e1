/*
 * Holds the two navigation arguments of the subscription plans screen and converts them to and
 * from a Bundle or a SavedStateHandle under the same keys, "securityKeyId" and "currentPlan". Each
 * writer has a matching reader that takes back what it stored. Both readers throw
 * IllegalArgumentException when a key is absent, since neither argument has a default value.
 */
package com.melrario.authenticator.presentation.subscriptionPlans

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SubscriptionPlansFragmentArgs(
    val securityKeyId: String?,
    val currentPlan: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putInt("currentPlan", this.currentPlan)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("securityKeyId", this.securityKeyId)
        result.set("currentPlan", this.currentPlan)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionPlansFragmentArgs {
            // Unparcelling of the bundle's values then uses this class's loader.
            bundle.setClassLoader(SubscriptionPlansFragmentArgs::class.java.classLoader)
            val __securityKeyId : String?
            if (bundle.containsKey("securityKeyId")) {
                __securityKeyId = bundle.getString("securityKeyId")
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __currentPlan : Int
            // containsKey only proves the key exists; getInt falls back to 0 if the stored value
            // is not an Int.
            if (bundle.containsKey("currentPlan")) {
                __currentPlan = bundle.getInt("currentPlan")
            } else {
                throw IllegalArgumentException("Required argument \"currentPlan\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionPlansFragmentArgs(__securityKeyId, __currentPlan)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SubscriptionPlansFragmentArgs {
            val __securityKeyId : String?
            if (savedStateHandle.contains("securityKeyId")) {
                __securityKeyId = savedStateHandle["securityKeyId"]
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            // Read as Int? because the handle can hold null under a present key, and a non-null
            // Int field cannot take that null.
            val __currentPlan : Int?
            if (savedStateHandle.contains("currentPlan")) {
                __currentPlan = savedStateHandle["currentPlan"]
                if (__currentPlan == null) {
                    throw IllegalArgumentException("Argument \"currentPlan\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentPlan\" is missing and does not have an android:defaultValue")
            }
            // __currentPlan smart-casts to Int here, because every null or missing path above has
            // already thrown.
            return SubscriptionPlansFragmentArgs(__securityKeyId, __currentPlan)
        }
    }
}
