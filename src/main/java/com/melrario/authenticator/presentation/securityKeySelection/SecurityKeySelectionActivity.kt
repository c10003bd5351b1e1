/*
 * Lets the user pick one of their security keys, either to answer a pending key-selection request
 * or to approve a single sign-on login passed in as a deep link. onCreate reads the intent, builds
 * a broadcast receiver, and wires the list and observers. A normal pick reports the key through
 * the view model and closes at once or after a policy-check broadcast. A deep-link pick verifies
 * the key's token, and a successful response opens a browser with the authorization. The receiver
 * listens only between onResume and onPause, and onDestroy reports an empty selection when the
 * user leaves without choosing.
 */
package com.melrario.authenticator.presentation.securityKeySelection

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.SecurityKeySelectionAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.broadcast.JBroadcastReceiver
import com.melrario.authenticator.databinding.ActivitySecurityKeySelectionBinding
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.model.api.SSOVerificationResponse
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecurityKeySelectionActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel: SecurityKeySelectionViewModel by viewModels {
        viewModelFactory
    }

    private val binding: ActivitySecurityKeySelectionBinding by lazy {
        ActivitySecurityKeySelectionBinding.inflate(layoutInflater)
    }

    private lateinit var adapter: SecurityKeySelectionAdapter
    /**
     * Stays true until a key is chosen or an SSO deep link is present; while true, onDestroy sends
     * an empty selection unless the activity is being recreated for a configuration change.
     */
    private var denyRequestOnDestroy: Boolean = true
    private val securityKeysDetails = ArrayList<SecurityKeyDetails>()
    private val policyLoading: Dialog by lazy {
        LoadingDialogBuilder.build(this, getString(R.string.please_wait), false)
    }
    private var ssoDeepLink: Uri? = null
    private val ssoLoading: Dialog by lazy {
        LoadingDialogBuilder.build(this, getString(R.string.please_wait), false)
    }
    private lateinit var receiver: JBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before anything reads
        // the lazily created viewModel.
        App.injector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra leaves ssoDeepLink null, which selects the normal key-selection mode for
        // the whole activity.
        ssoDeepLink = intent.getStringExtra("SSO_DEEPLINK")?.let { Uri.parse(it) }
        if (ssoDeepLink != null) {
            denyRequestOnDestroy = false
        }

        // The receiver handles two actions: a cancellation closes the screen, and a policy-check
        // result closes it after the loading dialog is dismissed.
        receiver = object : JBroadcastReceiver(
            applicationContext,
            BroadcastType.GLOBAL
        ) {
            override fun getIntentActions(): List<String> {
                val result = ArrayList<String>()
                result.add("PROCEDURE_CANCELLATION")
                result.add("POLICY_CHECKED")
                return result
            }

            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "PROCEDURE_CANCELLATION" -> {
                        this@SecurityKeySelectionActivity.finish()
                    }

                    "POLICY_CHECKED" -> {
                        this@SecurityKeySelectionActivity.lifecycleScope.launch(Dispatchers.Main) {
                            // The 500 ms pause keeps the loading dialog visible briefly before
                            // finishing; the coroutine belongs to lifecycleScope, so it is
                            // cancelled if the activity is destroyed first.
                            delay(500)
                            this@SecurityKeySelectionActivity.policyLoading.dismiss()
                            this@SecurityKeySelectionActivity.finish()
                        }
                    }
                }
            }
        }

        // When the intent has no notification id, the id falls back to 0.
        NotificationWrapper.cancel(
            applicationContext,
            intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
        )

        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        binding.txtDescription.setText(
            getString(
                if (ssoDeepLink == null) R.string.select_security_key_description
                else R.string.select_sso_security_key_description

            )
        )
        // In normal mode the selection is sent first, which also clears denyRequestOnDestroy. If a
        // policy check follows, the loading dialog stays up until the POLICY_CHECKED broadcast
        // finishes the activity. In deep-link mode the key's token is verified, and the outcome
        // arrives through ssoVerification.
        adapter = SecurityKeySelectionAdapter(securityKeysDetails) {
            if (ssoDeepLink == null) {
                selectSecurityKey(it.id)
                if (viewModel.shouldCheckPolicy(it.id)) {
                    policyLoading.show()
                } else {
                    finish()
                }
            } else {
                viewModel.verifySSORequest(it.token)
            }
        }
        binding.recyclerViewSecurityKeys.adapter = adapter
        binding.recyclerViewSecurityKeys.layoutManager = LinearLayoutManager(this)
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collection pauses while the activity is below STARTED and resumes afterwards, so
            // updates only reach a visible screen.
            viewModel.getSecurityKeysDetails()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Each emission replaces the list contents in place, sorted by workspace type
                    // value in descending order; values 1, 3 and 2 would be shown as 3, 2, 1.
                    // notifyDataSetChanged then redraws every row.
                    securityKeysDetails.clear()
                    securityKeysDetails.addAll(it.sortedBy { it.securityKeyWorkspace.type.value }
                        .reversed())
                    adapter.notifyDataSetChanged()
                }
        }

        viewModel.ssoVerification.observe(this) {
            when (it) {
                is Resource.Loading -> ssoLoading.show()

                is Resource.Success -> {
                    ssoLoading.dismiss()
                    respondToSSORequest(response = it.data)
                }
                is Resource.Error -> {
                    ssoLoading.dismiss()
                    // A CallException gets the generic try-again message, and any other error is
                    // shown as a network problem. In both dialogs the negative-button callback
                    // closes the activity.
                    if (it.throwable is CallException) {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_error),
                            message = getString(R.string.message_try_again),
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onNegativeButtonClicked() {
                                    finish()
                                }

                                override fun onPositiveButtonClicked() {
                                }
                            },
                            fragmentManager = supportFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onNegativeButtonClicked() {
                                    finish()
                                }

                                override fun onPositiveButtonClicked() {
                                }
                            },
                            fragmentManager = supportFragmentManager
                        )
                    }
                }
            }
        }
    }

    /**
     * Passing null reports that no key was chosen. The source action is read from a nested bundle
     * and is null if either the bundle or its entry is missing.
     */
    private fun selectSecurityKey(securityKeyId: String?) {
        denyRequestOnDestroy = false
        viewModel.sendSecurityKeySelectionResult(
            context = applicationContext,
            sourceAction = intent.getBundleExtra("EXTRA_BUNDLE")
                ?.getString("EXTRA_SOURCE_ACTION"),
            securityKeyId = securityKeyId
        )
    }

    private fun respondToSSORequest(response: SSOVerificationResponse) {
        // The builder holds only query parameters, so build() yields a bare query string such as
        // ?data=A&req=B. This string is appended to the fixed base path.
        val baseUrlParameters = Uri.Builder().apply {
            appendQueryParameter("data", response.SSO_USER_LOGIN_AUTHORIZATION)
            // The req value is copied unchanged from the incoming deep link.
            appendQueryParameter("req", ssoDeepLink!!.getQueryParameter("req"))
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://sso.vendor.example/api/authenticate/" + baseUrlParameters.build())
            // The deep link must carry a browser parameter, because the non-null assertion throws
            // otherwise. The resolved package restricts the view intent to that browser.
            `package` =
                viewModel.getBrowserPackageName(ssoDeepLink!!.getQueryParameter("browser")!!)
        }

        startActivity(intent)

        finish()
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means broadcasts sent while the activity
        // is paused or stopped are not handled.
        receiver.registerReceiver()
    }

    override fun onPause() {
        receiver.unregisterReceiver()
        super.onPause()
    }

    override fun onDestroy() {
        Logger.d(0, "onDestroy: security key selection activity destroyed. denyRequestOnDestroy= $denyRequestOnDestroy")
        // Dismissing here closes the policy loading dialog if it is still showing when the
        // activity is destroyed.
        policyLoading.dismiss()
        // Leaving without a chosen key reports an empty selection
        if (denyRequestOnDestroy && !isChangingConfigurations) {
            selectSecurityKey(null)
        }
        super.onDestroy()
    }
}
