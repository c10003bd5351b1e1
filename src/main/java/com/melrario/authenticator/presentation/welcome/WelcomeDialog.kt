/*
 * Shows a full-screen agreement dialog over the given activity and waits for the user to accept or
 * decline. The view binding is inflated lazily and set as the content in the constructor, so it
 * already exists when onCreate wires up the views. Tapping agree runs the caller's onAgree
 * callback and then dismisses the dialog. Tapping disagree closes the host activity's task
 * instead. Cancel listeners are dropped, so outside code cannot attach cancel handling to this
 * dialog.
 */
package com.melrario.authenticator.presentation.welcome

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.databinding.DialogWelcomeBinding
import com.melrario.authenticator.helper.StringUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper

/**
 * onAgree runs only from the agree button, and always before dismiss.
 */
class WelcomeDialog(private val activity: AppCompatActivity, val onAgree: () -> Unit) : Dialog(activity, R.style.DialogTheme) {

    /**
     * The first access happens in init, so the layout is inflated while the dialog is being
     * constructed.
     */
    private val binding : DialogWelcomeBinding by lazy {
        DialogWelcomeBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
    }

    // Cancel listeners are ignored on purpose.
    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Both calls pass the same textViewReadEula view, one with the agreement string and one
        // with the privacy string, and each has its own click action.
        StringUtils.setTextClickable(
            binding.textViewReadEula,
            App.appContext.getString(R.string.welcome_end_user_agreement),
            R.color.borderlessButtonTextColor
        ) {
            // A new default custom tabs intent is built on each click, so no tab state is shared
            // between clicks.
            val customTabsIntent = CustomTabsIntent.Builder().build()
            CustomTabActivityHelper.openCustomTab(
                activity, customTabsIntent, Uri.parse(
                    "https://app.example/end-user-license-agreement"
                )
            )
        }
        StringUtils.setTextClickable(
            binding.textViewReadEula,
            App.appContext.getString(R.string.welcome_privacy_policy),
            R.color.borderlessButtonTextColor
        ) {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            CustomTabActivityHelper.openCustomTab(
                activity, customTabsIntent, Uri.parse(
                    "https://app.example/privacy-policy"
                )
            )
        }
        // With ScrollingMovementMethod, the text view scrolls its own long text.
        binding.textView13.movementMethod = ScrollingMovementMethod()
        binding.btnAgree.setOnClickListener {
            onAgree()
            dismiss()
        }
        binding.btnDisagree.setOnClickListener {
           // Declining does not dismiss the dialog or call onAgree.
           exitApp(activity)
        }
    }

    private fun exitApp(currentActivity: AppCompatActivity) {
        // This finishes the activity and removes its task from the recent tasks list.
        currentActivity.finishAndRemoveTask()
    }

}
