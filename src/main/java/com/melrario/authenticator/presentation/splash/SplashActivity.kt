/*
 * Gates app launch behind device checks and then routes the user to the right screen. On creation
 * it injects dependencies and holds the system splash screen on screen. It then starts the
 * notification service (only after the EULA is agreed) and the security-key updater service, and
 * asks the view model whether the device is rooted. The root result arrives through an observer,
 * which leads to the emulator check and then to routing. Failing either check shows a dialog that
 * closes the activity. Routing combines three inputs: whether a security key exists, a remote
 * command carried in the intent, and the deep link URI stored in a shared field.
 */
package com.melrario.authenticator.presentation.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.helper.CommonUtils
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.intro.IntroActivity
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdaterService
import com.melrario.authenticator.update.NotifyRepo
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved lazily, so viewModelFactory must already be injected when the view model is first
     * touched; onCreate injects before any access.
     */
    private val viewModel: SplashViewModel by viewModels { viewModelFactory }
    /**
     * Written by both onCreate and onNewIntent and read only by the routing logic, so routing
     * always uses the most recently delivered URI.
     */
    private var deepLink: Uri? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and installSplashScreen both run before super.onCreate, so the factory is
        // ready and the splash theme is applied before the window is set up.
        App.injector.inject(this)
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        Logger.d(0, "SplashActivity : onCreate, action : ${intent.action}")
        // The condition never becomes false, so the splash stays visible until the activity
        // finishes or a dialog replaces it.
        splashScreen.setKeepOnScreenCondition {
            true
        }
        // The observer is registered before checkIfRooted is called, so the root result that
        // starts the rest of the chain is received.
        observe()
        deepLink = intent.data
        if (SharedPreferencesHelper.agreedEula) {
            NotifyServiceUtils().initNotifyService()
        }

        //Manage secureKey here when launch of app
        startService(Intent(applicationContext, SecurityKeyDataUpdaterService::class.java))
        viewModel.checkIfRooted()
    }

    private fun observe() {
        // A true value stops the flow with a dialog. A false value continues to the emulator
        // check, which ends in routing.
        viewModel.deviceRootStatus.observe(this) {
            if (it) {
                showDialog(getString(R.string.title_alert),
                    getString(R.string.message_error_root),
                    false,
                    getString(R.string.ok),
                    null,
                    object : FragmentAlertDialog.DialogListener {
                        override fun onPositiveButtonClicked() {
                            finish()
                        }

                        override fun onNegativeButtonClicked() {
                            finish()
                        }
                    })
            } else checkIfRunningOnEmulator()
        }
    }

    /**
     * A new intent is routed straight away, without repeating the root or emulator checks.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d(0, "SplashActivity : onNewIntent , uri : ${intent.data}")
        deepLink = intent.data
        checkForIntentExtra(intent)
    }

    // check for new intents from custom scheme
    private fun checkForIntentExtra(extraIntent: Intent) {
        var notification = extraIntent.data?.toString()
        if (notification.isNullOrBlank()) {
            notification = extraIntent.extras?.getString("JMessageExtra")
        }
        val extra = if (!notification.isNullOrBlank()) {
            try {
                val notificationJSON = JSONObject(notification)
                val bundle = CommonUtils.convertJsonToBundle(notificationJSON)
                bundle.getBundle("n_extras")
            } catch (e: JSONException) {
                e.printStackTrace()
                extraIntent.extras
            }
        } else extraIntent.extras
        Logger.d(6, "checkForIntentExtra: extra= ${CommonUtils.bundle2string(extra)}, appLink= $deepLink")
        if (viewModel.existSecurityKey()) {
            // extra has remote command
            if (extra != null && extra.get("id") != null && extra.get("msgRequest") != null) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                NotifyRepo.getInstance().setNotifyData(
                    extra.getString("title", getString(R.string.title_registration)),
                    extra.getString("message", getString(R.string.message_confirm_tap)),
                    null,
                    NotifyRepo.NotifyType.CTAP_COMMAND
                )
                viewModel.processFidoRequest(extra)
            } else { // start by stored deepLink
                // The checks run in this order, so a URI containing both "QRCode" and "/mode/"
                // takes the QR branch. Any link matching no pattern goes to activation, and having
                // no link at all opens MainActivity.
                if (deepLink != null && deepLink.toString().contains("QRCode")) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("EXTRA_QR_CODE", deepLink.toString())
                    startActivity(intent)
                    finish()
                } else if (deepLink != null && deepLink.toString().contains("/mode/")) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("EXTRA_MODE", deepLink.toString())
                    startActivity(intent)
                    finish()
                } else if (deepLink != null && deepLink?.scheme == "idmelon" && deepLink?.host == "signin") {
                    val intent = Intent(
                        this, SecurityKeySelectionActivity::class.java
                    )
                    intent.putExtra("SSO_DEEPLINK", deepLink.toString())
                    startActivity(intent)
                    finish()
                } else if (deepLink != null) {
                    val intent = Intent(this, ActivationActivity::class.java)
                    intent.putExtra("EXTRA_TAPPED_LINK", deepLink.toString())
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
        } else {
            // go to Activation
            // Direct ActvationActivity if activation link is detected, if not direct the first time opened apk to introActivity.
            // But if QR code is detected, we send to ActivationActivity without deeplink.
            if (deepLink != null && deepLink.toString().contains("/mode/")) {
                val intent = Intent(this, ActivationActivity::class.java)
                intent.putExtra("EXTRA_MODE", deepLink.toString())
                startActivity(intent)
                finish()
            } else if (deepLink != null && !deepLink.toString().contains("QRCode")) {
                val intent = Intent(this, ActivationActivity::class.java)
                intent.putExtra("EXTRA_TAPPED_LINK", deepLink.toString())
                startActivity(intent)
                finish()
            } else {
                if (viewModel.isFirstTimeOpeningApp) {
                    // The flag is cleared before the intro opens, so every later launch without a
                    // key goes directly to ActivationActivity.
                    SharedPreferencesHelper.setFirstTimeOpeningApp(false)
                    startActivity(Intent(this, IntroActivity::class.java))
                } else {
                    startActivity(Intent(this, ActivationActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Passing this check runs the update checks and remote-credential cleanup, then routes using
     * the launch intent.
     */
    private fun checkIfRunningOnEmulator() {
        if (viewModel.isRunningOnEmulator()) {
            showDialog(getString(R.string.title_alert),
                getString(R.string.message_error_emulator),
                false,
                getString(R.string.ok),
                null,
                object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        finish()
                    }

                    override fun onNegativeButtonClicked() {
                        finish()
                    }
                })
        } else {
            viewModel.checkIfAppUpdated()
            viewModel.checkForOptionalUpdate()
            viewModel.deleteRemoteCredentials()
            checkForIntentExtra(intent)
        }
    }

    /**
     * The cancelable value only controls dismissal by tapping outside the dialog. Both callers
     * pass false and a null negative label, and make both buttons finish the activity.
     */
    fun showDialog(title: String?, message: String?, cancelable: Boolean?,
                   positiveButton: String?, negativeButton: String?, dialogListener: FragmentAlertDialog.DialogListener?) {
        FragmentAlertDialog()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton)
            .setNegativeButton(negativeButton)
            .setCanceledOnTapOutside(cancelable)
            .setListener(dialogListener).show(supportFragmentManager, null)
    }
}
