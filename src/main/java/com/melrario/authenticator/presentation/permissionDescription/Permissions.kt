/*
 * Each constant carries resource ids for a title string, a description string and an icon
 * drawable, which PermissionDescriptionDialog loads into its views.
 */
package com.melrario.authenticator.presentation.permissionDescription

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melrario.authenticator.R

/**
 * The permissions the app explains before the system asks for them.
 */
enum class Permissions(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int
) {
    NOTIFICATION(
        R.string.permission_notification_title,
        R.string.permission_notification_description,
        R.drawable.ic_permission_notification
    ),
    /**
     * A new constant needs all three resource ids, since the dialog reads each one.
     */
    BLUETOOTH(
        R.string.permission_bluetooth_title,
        R.string.permission_bluetooth_description,
        R.drawable.ic_permission_bluetooth
    )
}
