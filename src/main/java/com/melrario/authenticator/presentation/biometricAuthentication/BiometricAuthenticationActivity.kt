/*
 * Runs a biometric user-verification screen whose logic lives in BiometricAuthenticationViewModel,
 * which also serves as the base class's userPresenceViewModel. Incoming intents go straight to the
 * view model. Its presence and verification streams go to the base class callbacks, and its
 * messages appear as warning toasts. Both finish callbacks close the activity. onDestroy sends a
 * negative verification result unless finishUserVerification ran first and cleared the deny flag.
 */
package com.melrario.authenticator.presentation.biometricAuthentication

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.melrario.authenticator.R
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.ActivityBiometricAuthenticationBinding
import com.melrario.authenticator.extension.showColoredMotionToast
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BiometricAuthenticationActivity : UserPresenceActivity() {

    private val viewModel: BiometricAuthenticationViewModel by viewModels()
    /**
     * Starts true, so any destruction not preceded by finishUserVerification counts as a denial,
     * including the finishUserPresence path.
     */
    private var denyRequestOnDestroy = true
    private var dataBinding: ActivityBiometricAuthenticationBinding? = null

    override fun initializeActivity(savedInstanceState: Bundle?) {
        // no-op
    }

    override fun setupActionBar() {
        // no-op
    }

    override fun setupViews() {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_biometric_authentication)

    }

    override fun setupObservers() {
        super.setupObservers()

        // deny reads this base property rather than viewModel, so a denial can only be sent once
        // this assignment has run.
        userPresenceViewModel = viewModel
        viewModel.userPresenceStream.observe(this) { onUserPresenceChanged(it) }
        viewModel.userVerificationStream.observe(this) { onUserVerificationChanged(it) }
        viewModel.userMessageStream.observe(this) { showColoredMotionToast(it!!, "WARNING") }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        extractIntentParams(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.d(0, "onDestroy: biometric activity destroyed. denyRequestOnDestroy: $denyRequestOnDestroy")

        if (denyRequestOnDestroy) {
            deny()
        }
    }

    override fun finishAuthenticatorReset() {
        // no-op
    }

    override fun onBluetoothLeServiceConnected() {
        // no-op
    }

    override fun onBluetoothLeServiceDisconnected() {
        // no-op
    }

    override fun extractIntentParams(data: Intent?) {
        viewModel.onNewIntent(data)
    }

    private fun deny() {
        // Reads the activity's intent property, which onNewIntent here does not replace; without
        // the bundle or its source action, no result is sent.
        val intentBundle = intent.getBundleExtra("EXTRA_BUNDLE")
        val sourceAction = intentBundle?.getString("EXTRA_SOURCE_ACTION")

        sourceAction?.let {
            userPresenceViewModel?.sendUserVerificationResult(applicationContext, it, false)
        }
    }

    override fun finishUserPresence(idle: Boolean, issue: UserIssue?, cancellationType: ProcedureCancellationType?) {
        Logger.d(0, "finishUserPresence: idle: $idle issue: ${issue?.message}")

        confirmDialog?.dismiss()

        if (issue != null) {
            // Report the issue, then finish after a short delay
            viewModel.onUserIssue(issue)
            // With an issue, finishing waits 200 ms on the main dispatcher after onUserIssue;
            // without one the activity finishes at once.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(200L)
                finish()
            }
        } else {
            finish()
        }
    }

    override fun finishUserVerification(idle: Boolean, issue: UserIssue?) {
        Logger.d(0, "finishUserVerification: idle: $idle issue: ${issue?.message}")

        // Cleared before finish below, so the resulting onDestroy does not send a second, negative
        // result for this request.
        denyRequestOnDestroy = false

        biometricPrompt?.cancelAuthentication()

        if (issue != null) {
            viewModel.onUserIssue(issue)
        }

        // Unlike finishUserPresence, this path applies the 200 ms delay whether or not an issue
        // was reported.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200L)
            finish()
        }
    }
}
