package com.melrario.authenticator.model

import android.content.Intent

/**
 * A consent request as it reaches a screen: the launching intent's action and its EXTRA_BUNDLE.
 */
class UserPresenceIntent private constructor(
    val action: String?,
    val sourceAction: String?,
    val title: String?,
    val body: String?,
    val isForegrounded: Boolean,
    val isVerified: Boolean
) {

    class Builder {
        private var intent: Intent? = null

        fun setIntent(intent: Intent?) = apply { this.intent = intent }

        /**
         * Missing extras read as null or false.
         */
        fun build(): UserPresenceIntent {
            val bundle = intent?.getBundleExtra("EXTRA_BUNDLE")
            return UserPresenceIntent(
                intent?.action,
                bundle?.getString("EXTRA_SOURCE_ACTION"),
                bundle?.getString("EXTRA_MESSAGE_TITLE"),
                bundle?.getString("EXTRA_MESSAGE_BODY"),
                bundle?.getBoolean("EXTRA_FOREGROUNDED", false) ?: false,
                bundle?.getBoolean("EXTRA_VERIFIED", false) ?: false
            )
        }
    }
}
