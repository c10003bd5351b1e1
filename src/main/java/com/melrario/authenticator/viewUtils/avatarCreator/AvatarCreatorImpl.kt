package com.melrario.authenticator.viewUtils.avatarCreator

import android.graphics.drawable.Drawable
import com.melrario.authenticator.helper.TextDrawable
import java.util.Locale

/**
 * Letter avatars for relying parties and workspaces that have no icon. The colour follows the
 * name, so one name always gets the same avatar.
 */
class AvatarCreatorImpl {

    /**
     * The first letter of the label; "?" for an empty one.
     */
    fun createAvatar(label: String?): Drawable {
        val letter = label?.trim()?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
        return build(letter, label ?: "")
    }

    /**
     * The initials of the first and last names; without names, the first letter of the id.
     */
    fun createAvatar(firstName: String?, lastName: String?, id: String?): Drawable {
        val initials = listOfNotNull(firstName, lastName)
            .mapNotNull { it.trim().firstOrNull()?.toString() }
            .joinToString("")
            .uppercase(Locale.ROOT)
        val letters = initials.ifEmpty { id?.firstOrNull()?.toString() ?: "?" }
        return build(letters, "$firstName $lastName $id")
    }

    private fun build(letters: String, key: String): Drawable =
        TextDrawable.builder()
            .beginConfig()
            .width(AVATAR_SIZE)
            .height(AVATAR_SIZE)
            .endConfig()
            .buildRect(letters, TextDrawable.getColor(key))

    private companion object {
        const val AVATAR_SIZE = 130
    }
}
