/*
 * Shows one Permissions entry's icon, title and description, then runs a caller-set callback when
 * the dialog closes.
 */
package com.melrario.authenticator.presentation.permissionDescription

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.melrario.authenticator.R
import com.melrario.authenticator.databinding.DialogPermissionDescriptionBinding

/**
 * Tells the user why a permission is needed. The system request follows once the dialog is
 * dismissed, whichever way that happens.
 */
class PermissionDescriptionDialog(
    context: Context,
    private val permission: Permissions
) : Dialog(context, R.style.DialogTheme) {

    /**
     * Read at dismissal time, so a callback set after show still runs.
     */
    private var onDismissed: (() -> Unit)? = null

    fun setOnDismissed(callback: () -> Unit) {
        onDismissed = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogPermissionDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses and outside taps cannot close the dialog, so btnGotIt or a dismiss() call
        // from code is what ends it.
        setCancelable(false)

        binding.imgIcon.setImageResource(permission.icon)
        binding.txtTitle.setText(permission.title)
        binding.txtDescription.setText(permission.description)
        binding.btnGotIt.setOnClickListener { dismiss() }
        // Replaces any dismiss listener set on this dialog before it was first created.
        setOnDismissListener { onDismissed?.invoke() }
    }
}
