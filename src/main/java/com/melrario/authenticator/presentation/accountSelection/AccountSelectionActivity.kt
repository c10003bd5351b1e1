/*
 * Shows the accounts eligible for a pending credential request, lets the user pick one and reports
 * the choice, or null, back through the view model. onCreate registers a global broadcast
 * receiver, cancels the notification that opened the screen, builds the list and asks the view
 * model for accounts. Those accounts arrive through LiveData and refill the shared groupedAccounts
 * list that the adapter reads. Picking an account sends the result first, then either closes the
 * screen at once or shows a loading dialog until a policy-checked or cancellation broadcast closes
 * it. onDestroy sends a null result if nothing was picked.
 */
package com.melrario.authenticator.presentation.accountSelection

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.AccountSelectionAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.broadcast.BroadcastType
import com.melrario.authenticator.broadcast.JBroadcastReceiver
import com.melrario.authenticator.databinding.ActivityAccountSelectionBinding
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.model.GroupedAccounts
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccountSelectionActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolving this delegate needs viewModelFactory to be set already, so injection must happen
     * before the first access.
     */
    private val viewModel: AccountSelectionViewModel by viewModels { viewModelFactory }

    private lateinit var adapter: AccountSelectionAdapter

    private lateinit var receiver: JBroadcastReceiver

    private val binding by lazy {
        ActivityAccountSelectionBinding.inflate(layoutInflater)
    }

    private val policyLoading: Dialog by lazy {
        LoadingDialogBuilder.build(this, getString(R.string.please_wait), false)
    }

    /**
     * Stays true until a credential is picked, so closing the screen any other way (back,
     * cancellation broadcast) reports a null selection from onDestroy. A configuration change
     * reports nothing: the recreated screen shows the same request.
     */
    private var denyRequestOnDestroy = true

    private val groupedAccounts = mutableListOf<GroupedAccounts>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory is set before anything can reach
        // viewModel.
        App.injector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Init Broadcast Receiver
        receiver = object : JBroadcastReceiver(
            applicationContext, BroadcastType.GLOBAL
        ) {
            override fun getIntentActions(): List<String> {
                return mutableListOf(
                    "PROCEDURE_CANCELLATION",
                    "POLICY_CHECKED"
                )
            }

            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "PROCEDURE_CANCELLATION" -> {
                        policyLoading.dismiss()
                        finish()
                    }

                    "POLICY_CHECKED" -> {
                        // The dismiss and finish run on the main thread after 500 ms. The job
                        // belongs to lifecycleScope, so it is cancelled if the activity is
                        // destroyed first.
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(500L)
                            policyLoading.dismiss()
                            finish()
                        }
                    }
                }
            }
        }

        // Register Broadcast Receiver
        receiver.registerReceiver()

        // If the extra is missing, this cancels notification ID 0.
        NotificationWrapper.cancel(
            applicationContext,
            intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
        )

        setupViews()
        setupObservers()

        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")
        // If the bundle or the list is missing, null is passed on to the view model.
        viewModel.getEligibleAccounts(bundle?.getStringArrayList("EXTRA_ELIGIBLE_CREDENTIALS"))
    }

    private fun setupViews() {
        // The adapter keeps a reference to groupedAccounts, so the observer updates that same list
        // in place rather than replacing the adapter.
        this.adapter = AccountSelectionAdapter(groupedAccounts, onSelect = {

            this.selectCredential(it)

            if (!intent.getBooleanExtra("EXTRA_POLICY_CHECKED", false)) {
                if (viewModel.shouldCheckPolicy(it.fido2Credential.securityKeyId)) {
                    policyLoading.show()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        })
        binding.recyclerViewAccounts.adapter = adapter
        binding.recyclerViewAccounts.layoutManager = LinearLayoutManager(this)
    }

    private fun setupObservers() {
        viewModel.eligibleAccounts.observe(this) { credentials ->
            this.groupedAccounts.clear()
            this.groupedAccounts.addAll(credentials)

            // The whole contents are replaced, so the full data set is refreshed.
            this.adapter.notifyDataSetChanged()
        }
    }

    private fun selectCredential(selectedCredential: Fido2Account?) {
        // Clearing the flag stops onDestroy from sending a second, null result after a real pick.
        denyRequestOnDestroy = false

        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")
        viewModel.sendCredentialSelectionResult(
            applicationContext,
            bundle?.getString("EXTRA_SOURCE_ACTION"),
            selectedCredential
        )
    }

    override fun onDestroy() {
        policyLoading.dismiss()

        // During rotation or another configuration change, no result is sent.
        if (denyRequestOnDestroy && !isChangingConfigurations) {
            this.selectCredential(null)
        }
        super.onDestroy()

        // Unregister Broadcast Receiver
        receiver.unregisterReceiver()
    }
}
