/*
 * Maps the four key skins to integer color codes, localized color names and drawable icons, and
 * resolves a code back to its skin.
 */
package com.melrario.authenticator.presentation.activation

import android.graphics.drawable.Icon
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App

enum class SecurityKeySkin(val color: Int) {
    SKIN_BLUE(1),
    SKIN_RED(2),
    SKIN_GREEN(3),
    SKIN_GREY(4);

    /**
     * Names come from string resources, so they follow the app's current locale.
     */
    fun getName(): String = when(this) {
        SKIN_BLUE -> App.appContext.getString(R.string.blue)
        SKIN_RED -> App.appContext.getString(R.string.red)
        SKIN_GREEN -> App.appContext.getString(R.string.green)
        SKIN_GREY -> App.appContext.getString(R.string.grey)
    }

    fun asIcon(): Icon {
        val icon = when(this) {
            SKIN_BLUE -> R.drawable.ic_key_skin_blue
            SKIN_RED -> R.drawable.ic_key_skin_red
            SKIN_GREEN -> R.drawable.ic_key_skin_green
            SKIN_GREY -> R.drawable.ic_key_skin_grey
        }
        return Icon.createWithResource(App.appContext, icon)
    }

    companion object {
        /**
         * Returns null for codes outside 1 to 4, so ofValue(5) gives null while ofValue(3) gives
         * SKIN_GREEN.
         */
        fun ofValue(color: Int): SecurityKeySkin? {
            return values().firstOrNull { it.color == color }
        }
    }
}
