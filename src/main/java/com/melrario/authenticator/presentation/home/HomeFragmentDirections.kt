/*
 * Builds the navigation actions that leave the home screen, each pairing a navigation action id
 * with a Bundle of its arguments. Callers use only the companion factory functions, which return
 * the private data classes typed as NavDirections, so the concrete classes stay hidden. A
 * NavController reads actionId and arguments from the returned object. Each arguments getter
 * builds a new Bundle on every read, so editing one returned Bundle never changes the direction
 * itself.
 */
package com.melrario.authenticator.presentation.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melrario.authenticator.R

class HomeFragmentDirections private constructor() {
    private data class ActionHomeFragmentToCredentialsFragment(
        val securityKeyId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_homeFragment_to_credentialsFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // The key string must match the argument name the destination reads, or the
                // destination will not find the value.
                result.putString("securityKeyId", this.securityKeyId)
                return result
            }
    }

    private data class ActionHomeFragmentToSecurityKeySettingsFragment(
        val securityKeyId: String,
        val shouldNavigateToPlans: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_homeFragment_to_securityKeySettingsFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putString("securityKeyId", this.securityKeyId)
                // The flag is always written, so the destination gets false when the caller left
                // the default.
                result.putBoolean("shouldNavigateToPlans", this.shouldNavigateToPlans)
                return result
            }
    }

    private data class ActionHomeFragmentToSubscriptionPlansFragment(
        val securityKeyId: String?,
        val currentPlan: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_homeFragment_to_subscriptionPlansFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // securityKeyId is nullable here, and putString stores null under the key rather
                // than omitting it.
                result.putString("securityKeyId", this.securityKeyId)
                result.putInt("currentPlan", this.currentPlan)
                return result
            }
    }

    companion object {
        public fun actionHomeFragmentToCredentialsFragment(securityKeyId: String): NavDirections =
                ActionHomeFragmentToCredentialsFragment(securityKeyId)

        /**
         * The default of false matches the data class default, so callers may pass only the key
         * id.
         */
        public fun actionHomeFragmentToSecurityKeySettingsFragment(
            securityKeyId: String,
            shouldNavigateToPlans: Boolean = false
        ): NavDirections = ActionHomeFragmentToSecurityKeySettingsFragment(securityKeyId,
                shouldNavigateToPlans)

        public fun actionHomeFragmentToSubscriptionPlansFragment(
            securityKeyId: String?,
            currentPlan: Int
        ): NavDirections = ActionHomeFragmentToSubscriptionPlansFragment(securityKeyId,
                currentPlan)
    }
}
