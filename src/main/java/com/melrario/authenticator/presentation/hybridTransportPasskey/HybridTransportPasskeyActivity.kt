/*
 * All work happens in extractIntentParams: it picks the intent's source, starts the matching
 * view-model call and then finishes. The view model is created on first use, after injection has
 * set viewModelFactory.
 */
package com.melrario.authenticator.presentation.hybridTransportPasskey

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.model.PasskeyNotification
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.base.BaseActivity
import javax.inject.Inject

/**
 * Starts a hybrid transport session, from a scanned "FIDO:/" QR code (EXTRA_QR_CODE) or from a
 * passkey push (EXTRA_BUNDLE with PASSKEY_NOTIF_DATA), and closes; the session and its consent
 * screens go on without it.
 */
class HybridTransportPasskeyActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so the provider is not touched until viewModelFactory has been injected.
     */
    private val viewModel: HybridTransportPasskeyViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HybridTransportPasskeyViewModel::class.java]
    }

    /**
     * The base-class hooks are left empty because the activity shows no screen of its own.
     */
    override fun initializeActivity(savedInstanceState: Bundle?) {
    }

    override fun setupViews() {
    }

    override fun setupActionBar() {
    }

    override fun onBluetoothLeServiceConnected() {
    }

    override fun onBluetoothLeServiceDisconnected() {
    }

    override fun extractIntentParams(intent: Intent?) {
        val qrCode = intent?.getStringExtra("EXTRA_QR_CODE")
        val passkey = intent?.getBundleExtra("EXTRA_BUNDLE")?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable("PASSKEY_NOTIF_DATA", PasskeyNotification::class.java)
            else
                @Suppress("DEPRECATION") bundle.getParcelable("PASSKEY_NOTIF_DATA")
        }
        try {
            // A QR code takes precedence when the intent carries both a QR code and passkey data.
            when {
                qrCode != null -> viewModel.transactFromQRCode(qrCode)
                passkey != null -> {
                    // Opened from the passkey notification, which is no longer needed.
                    NotificationWrapper.cancel(applicationContext, 105)
                    viewModel.transactFromFCM(passkey)
                }
                else -> Logger.e(6, "Passkey : no QR code or passkey data in intent")
            }
        } catch (e: Exception) {
            Logger.e(6, "Passkey : could not start hybrid transport : ${e.message}")
        }
        // finish runs in every case, including a missing extra or an exception, so the activity
        // never stays open.
        finish()
    }
}
