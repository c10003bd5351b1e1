/*
 * Hosts the activation navigation graph and picks its start screen from the launching intent. That
 * intent can carry a server-environment mode switch or a tapped link with a token; with neither,
 * the security-key type screen is shown. When the flavor requires phone verification, a notify id
 * is requested first, and an error routes to the phone-number screen instead. onPhoneVerified
 * re-runs the same intent check. From onCreate until onDestroy the activity observes the
 * NotifyRepo singleton, turning its notify types into a loading dialog, a success dialog that
 * hands off to MainActivity, or a dismissal of all dialogs.
 */
package com.melrario.authenticator.presentation.activation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.ActivityActivationBinding
import com.melrario.authenticator.extension.isFragmentInBackStack
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.notification.NotifyIdCallback
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.update.NotifyRepo
import com.melrario.authenticator.util.ServerEnvironment
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import java.util.Observable
import java.util.Observer
import javax.inject.Inject

/**
 * Implements java.util.Observer so NotifyRepo can push updates. update wraps every UI action in
 * runOnUiThread, so it does not depend on the caller's thread.
 */
class ActivationActivity : AppCompatActivity(), Observer {

    /**
     * Injected in onCreate before super.onCreate, so the viewModels delegate must not be read
     * before that point.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: SecurityKeyActivationViewModel by viewModels { viewModelFactory }
    /**
     * Lazy so the NavHostFragment lookup waits until setContentView has attached the layout that
     * contains R.id.fragment.
     */
    private val navController by lazy { (supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment).navController }
    /**
     * Inflated once and reused; each setup method changes the start destination on this same graph
     * object before assigning it to the controller.
     */
    private val navGraph by lazy { navController.navInflater.inflate(R.navigation.navigation_activation) }
    private val binding by lazy { ActivityActivationBinding.inflate(layoutInflater) }
    /**
     * Built in setupViews; while it is null, onSupportNavigateUp falls back to the default
     * behaviour.
     */
    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Keeps the last success dialog so a repeated OBR notification does not stack a second one
     * while the first is still added.
     */
    private var obrDialog: FragmentAlertDialog? = null
    private val obrLoading: Dialog by lazy {
        LoadingDialogBuilder.build(this, getString(R.string.message_obr_in_progress), false)
    }

    /**
     * The base context is wrapped by LocaleHelper with "fa" before the framework uses it.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base!!, "fa"))
    }

    /**
     * Order matters: injection comes before super.onCreate so the factory exists if restored
     * fragments ask for the view model. setContentView must run before setupFragments and
     * setupViews, because both reach navController, which looks up the host fragment in the
     * inflated layout.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        App.injector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Paired with deleteObserver in onDestroy.
        NotifyRepo.getInstance().addObserver(this)
        setupFragments()
        setupViews()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * setIntent makes checkDeepLinks read the new extras. Only an intent with a tapped link
     * re-runs start-screen selection; a mode-only intent is stored but not acted on here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent?.getStringExtra("EXTRA_TAPPED_LINK") != null) setupFragments()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
            .apply {
                this@ActivationActivity.setupActionBarWithNavController(
                    navController,
                    this
                )
            }

        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.scanQRFragment) {
                binding.toolbar.visibility = View.VISIBLE
            } else {
                binding.toolbar.visibility = View.GONE
            }
        }
    }

    private fun setupFragments() {
        if (FlavorConfig.isPhoneVerificationNeeded()) {
            // Only success and error change the screen. Success continues to the deep-link check,
            // while error shows the phone-number screen.
            NotifyServiceUtils().getNotifyId(object : NotifyIdCallback {
                // The registration answers off the main thread.
                override fun onSuccess(notifyId: String) {
                    runOnUiThread { checkDeepLinks() }
                }

                override fun onError() {
                    runOnUiThread { setupPhoneNumberFragment() }
                }

                override fun onNetworkConnection() {
                }
            })
        } else {
            checkDeepLinks()
        }
    }

    /**
     * EXTRA_MODE takes precedence. When it is present the link extra is never read and the token
     * stays null, so the type screen is chosen and the switch dialog appears later from the view
     * model callback.
     */
    private fun checkDeepLinks() {
        var token: String? = null
        var linkType: SecurityKeyActivationLinkType? = null
        // processing mode
        val mode: String? = this.intent?.getStringExtra("EXTRA_MODE")
        if (mode != null) {
            viewModel.switchServerEnvironment(
                mode,
                callback = { serverEnvironment: ServerEnvironment ->
                    viewModel.resetNotifyId()
                    showServerEnvironmentSwitchDialog(serverEnvironment)
                }
            )
        } else {
            // processing link tap
            val baseLink: String? = this.intent?.getStringExtra("EXTRA_TAPPED_LINK")
            // Example: a link whose path is the activation segment followed by abc123 gives token
            // abc123 and ACTIVATION_LINK. A link with only one path segment gives an empty token,
            // which leads to the type screen.
            if (!baseLink.isNullOrEmpty()) {
                viewModel.setServerBaseUrl(baseLink)
                val link: Uri = Uri.parse(baseLink)
                token = getTokenFromLink(link)
                linkType = getLinkType(link)
            }
        }
        // linkType is non-null whenever the token is non-empty, because both are set in the same
        // branch from the same link.
        if (token.isNullOrEmpty()) setupSecurityKeyTypeFragment()
        else setupChooseTokenFragment(token, linkType!!)
    }

    private fun showServerEnvironmentSwitchDialog(serverEnvironment: ServerEnvironment) {
        // The when is used as an expression, so it must cover every ServerEnvironment value;
        // adding one breaks compilation until a message is mapped here.
        val message: String = when (serverEnvironment) {
            ServerEnvironment.PRODUCTION -> {
                getString(R.string.switched_to_prod_server)
            }

            ServerEnvironment.STAGE -> {
                getString(R.string.switched_to_stage_server)
            }

            ServerEnvironment.DEV -> {
                getString(R.string.switched_to_dev_server)
            }

            ServerEnvironment.TEST -> {
                getString(R.string.switched_to_test_server)
            }
        }
        ViewUtils.showDialog(
            message = message,
            positiveButton = getString(R.string.ok),
            fragmentManager = supportFragmentManager
        )
    }

    /**
     * Assigning the graph already places the start destination, and the check avoids pushing a
     * second copy of it.
     */
    private fun setupSecurityKeyTypeFragment() {
        navGraph.setStartDestination(R.id.securityKeyTypeFragment)
        navController.graph = navGraph
        if (navController.currentDestination?.id != R.id.securityKeyTypeFragment) {
            navController.navigate(R.id.securityKeyTypeFragment)
        }
    }

    /**
     * The arguments always use LOGIN_PERSONAL as the activation type, whatever the link type.
     */
    private fun setupChooseTokenFragment(
        linkToken: String?,
        linkType: SecurityKeyActivationLinkType
    ) {
        val bundle = Bundle()
        with(bundle) {
            putString("token", linkToken)
            putSerializable("linkType", linkType)
            putSerializable("securityKeyActivationType", SecurityKeyActivationType.LOGIN_PERSONAL)
        }
        when {
            // If the user already reached profile creation or the type screen, the choose screen
            // is pushed on top. Everything above that earlier screen is popped, non-inclusive, so
            // Back returns to it. Otherwise the graph is reset with the choose screen as start and
            // the bundle as its start arguments.
            navController.isFragmentInBackStack(R.id.createProfileFragment) -> {
                navController.navigate(
                    R.id.chooseSecurityKeyFragment,
                    bundle,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.createProfileFragment, false)
                        .build()
                )
            }

            navController.isFragmentInBackStack(R.id.securityKeyTypeFragment) -> {
                navController.navigate(
                    R.id.chooseSecurityKeyFragment,
                    bundle,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.securityKeyTypeFragment, false)
                        .build()
                )
            }

            else -> {
                navGraph.setStartDestination(R.id.chooseSecurityKeyFragment)
                navController.setGraph(navGraph, bundle)
            }
        }
    }

    /**
     * No navigate call is needed here, because assigning the graph displays the new start
     * destination.
     */
    private fun setupPhoneNumberFragment() {
        navGraph.setStartDestination(R.id.phoneNumberFragment)
        navController.graph = navGraph
    }

    private fun getLinkType(linkUri: Uri): SecurityKeyActivationLinkType {
        // The first path segment is compared with the R.string.activation text. Any other value,
        // including a path with no segments, yields GET_TOKEN_LINK.
        return if (linkUri.pathSegments.firstOrNull() == getString(R.string.activation)) {
            SecurityKeyActivationLinkType.ACTIVATION_LINK
        } else {
            SecurityKeyActivationLinkType.GET_TOKEN_LINK
        }
    }

    private fun getTokenFromLink(linkUri: Uri): String {
        return linkUri.pathSegments.getOrNull(1) ?: ""
    }

    /**
     * Re-runs the start-screen selection from the current intent without repeating the notify-id
     * request that setupFragments makes.
     */
    fun onPhoneVerified() {
        checkDeepLinks()
    }

    /**
     * Each UI branch posts to the UI thread and acts only while the lifecycle is at least STARTED,
     * so nothing is shown while the activity is stopped. The update is otherwise dropped, not
     * queued.
     */
    override fun update(o: Observable?, arg: Any?) {
        Logger.d(0, "ActivationActivity update , o= $o")
        if (o is NotifyRepo) {
            Logger.d(
                6,
                String.format(
                    "update: notifyTitle= %s, NotifyMessage= %s, notifyType= %s",
                    o.messageTitle, o.messageBody, o.notifyType
                )
            )
            when (o.notifyType) {
                NotifyRepo.NotifyType.REMOTE_OBR,
                NotifyRepo.NotifyType.LOCAL_OBR_SUCCESS -> {
                    // The destination check runs before posting, so success notifications are
                    // ignored while the credentials screen is current. The loading dialog is
                    // dismissed before the result dialog opens.
                    if (navController.currentDestination?.id != R.id.credentialsFragment)
                        runOnUiThread {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                obrLoading.dismiss()
                                showObrSuccessDialog(
                                    o.messageTitle,
                                    o.messageBody,
                                    o.notifyType,
                                    o.extra.getString("EXTRA_SECURITY_KEY_ID")!!
                                )
                            }
                        }
                }

                // Started shows the loading dialog and failed hides it; success hides it in the
                // branch above.
                NotifyRepo.NotifyType.LOCAL_OBR_STARTED -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            obrLoading.show()
                        }
                    }
                }

                NotifyRepo.NotifyType.LOCAL_OBR_FAILED -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            obrLoading.dismiss()
                        }
                    }
                }

                NotifyRepo.NotifyType.DISMISS_DIALOGS -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            ViewUtils.dismissAllDialogs(supportFragmentManager)
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * A new dialog is built only when the previous one is not currently added; a stale reference
     * is dismissed first. The positive label reads sync for REMOTE_OBR and check for
     * LOCAL_OBR_SUCCESS.
     */
    private fun showObrSuccessDialog(
        title: String,
        message: String,
        notifyType: NotifyRepo.NotifyType,
        securityKeyId: String
    ) {
        Logger.d(0, "ActivationActivity showObrSuccessDialog , notifyType= $notifyType")
        if (obrDialog?.isAdded != true) {
            obrDialog?.dismiss()
            val positiveButtonText: String =
                getString(if (notifyType == NotifyRepo.NotifyType.REMOTE_OBR) R.string.sync else R.string.check)
            val negativeButtonText: String = getString(R.string.cancel)
            val dialogListener: FragmentAlertDialog.DialogListener =
                object : FragmentAlertDialog.DialogListener {
                    // The title, body, key id and a clicked flag are passed in a nested bundle
                    // under EXTRA_BUNDLE with action ACTION_OBR. finish removes this activity so
                    // Back does not return to activation. If an exception occurs, it is printed
                    // and the activity stays open.
                    override fun onPositiveButtonClicked() {
                        try {
                            val intent = Intent(this@ActivationActivity, MainActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("EXTRA_MESSAGE_TITLE", title)
                            bundle.putString("EXTRA_MESSAGE_BODY", message)
                            bundle.putString("EXTRA_SECURITY_KEY_ID", securityKeyId)
                            bundle.putBoolean("EXTRA_POSITIVE_BUTTON_CLICKED", true)
                            intent.putExtra("EXTRA_BUNDLE", bundle)
                            intent.action = "ACTION_OBR"
                            startActivity(intent)
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Cancel only closes the dialog; no navigation follows.
                    override fun onNegativeButtonClicked() {}
                }
            // Stored so the isAdded check above can detect an open dialog on the next
            // notification.
            this.obrDialog = ViewUtils.showDialog(
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                dialogListener,
                supportFragmentManager,
                null,
                true
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to super when the configuration is still null or NavigationUI cannot navigate
        // up.
        return appBarConfiguration?.let {
            NavigationUI.navigateUp(navController, it) || super.onSupportNavigateUp()
        } ?: super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the activity from the singleton's observer list so later notifications no longer
        // reach this destroyed instance.
        NotifyRepo.getInstance().deleteObserver(this)
    }
}
