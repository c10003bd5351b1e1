/*
 * Shows the FIDO2 accounts stored on the security key picked by the securityKeyId navigation
 * argument, and lets the user filter them, refresh them and open one. CredentialsViewModel is
 * asked for the accounts in onCreate, and whatever its accounts LiveData emits is drawn as either
 * the list or a placeholder. For keys the view model reports as remote, swipe-to-refresh, the
 * refresh menu item and onResume all go through syncRemoteCredentials. Sync progress arrives on
 * the sync LiveData and drives the spinner and the error snackbars. Whether search is open is read
 * from the search container's visibility, and only openSearch and closeSearch change that
 * visibility; both also switch swipe-to-refresh.
 */
package com.melrario.authenticator.presentation.credentials

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.AccountAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.FragmentCredentialsBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.presentation.base.BaseFragment
import com.melrario.authenticator.presentation.main.MainViewModel
import java.util.Locale

class CredentialsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * This view model belongs to this fragment and is built by the injected factory, while
     * mainViewModel is shared with the hosting activity.
     */
    private val viewModel: CredentialsViewModel by viewModels { viewModelFactory }
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Lazy, so args and the view model are only read on first use, which comes in setupViews after
     * the view exists. The adapter is given the key's email.
     */
    private val accountAdapter: AccountAdapter by lazy { AccountAdapter(viewModel.getSecurityKeyEmail(args.securityKeyId)!!) }
    private val args: CredentialsFragmentArgs by navArgs()
    private var binding: FragmentCredentialsBinding by autoCleared()
    private var customTab: CustomTabActivityHelper? = null

    /**
     * There is no separate search flag, so this getter needs a live binding and must not be read
     * while no view exists.
     */
    private val isSearchOpen: Boolean get() = binding.cnsSearch.visibility == View.VISIBLE

    override fun shouldShowSecurityKeyInfoInToolbar() = args.securityKeyId

    override fun getFragmentSubtitle() = getString(R.string.accounts)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that injected members such as viewModelFactory
        // are set before any base-class code runs.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both calls run once per fragment instance, not each time the view is recreated, and in
        // this order.
        viewModel.deleteRemoteCredentials()
        viewModel.getAccounts(args.securityKeyId)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCredentialsBinding.inflate(inflater, parent, false).also {
            setHasOptionsMenu(true)
            // The callback is tied to viewLifecycleOwner, so it is removed with the view. Back
            // first closes an open search and only navigates up otherwise.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isSearchOpen) {
                        closeSearch()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            })
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observe()
    }

    override fun onResume() {
        super.onResume()

        // Each resume of a remote key asks for a sync, and syncRemoteCredentials drops the request
        // if one is already Started.
        if (viewModel.isSecurityKeyRemote(args.securityKeyId)) {
            syncRemoteCredentials(false)
        }
    }

    private fun setupViews() {
        when (viewModel.isSecurityKeyRemote(args.securityKeyId)) {
            // Local keys never get pull-to-refresh.
            false -> binding.swipeToRefreshLayout.isEnabled = false
            else -> {
                binding.swipeToRefreshLayout.isEnabled = true
                binding.swipeToRefreshLayout.setOnRefreshListener(this)
                binding.swipeToRefreshLayout.setColorSchemeResources(R.color.colorSecondary)
            }
        }

        // After the view is recreated, search reopens while the view model still holds a keyword,
        // though openSearch may still decline.
        if (viewModel.keyword.isNullOrEmpty().not()) {
            openSearch()
        }

        // Every edit re-runs the filter, including the clearing done by closeSearch, which sends
        // an empty string and so asks for the full list again.
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.search(args.securityKeyId, s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.btnAdd.setOnClickListener {
            // customTab stays null until mainViewModel emits one, so the builder may get a null
            // session.
            val helper = customTab?.session
            val intent = CustomTabsIntent.Builder(helper).build()

            CustomTabActivityHelper.openCustomTab(requireActivity(), intent, Uri.parse("https://docs.vendor.example/pages/setupasecuritykey/"))
        }

        accountAdapter.onAccountClicked = { account ->
            navigateSafe(findNavController(), CredentialsFragmentDirections.actionCredentialsFragmentToCredentialInformationFragment(args.securityKeyId, account.fido2Credential.id))
        }
        binding.recyclerViewCredentials.adapter = accountAdapter
        binding.recyclerViewCredentials.layoutManager = LinearLayoutManager(context)
    }

    private fun observe() {
        viewModel.accounts.observe(viewLifecycleOwner, Observer {
            Logger.d(3, "accounts : " + it.map { it.fido2Credential.id })

            accountAdapter.submitList(it)

            // The single-account check below uses the view model's total count for the key, not
            // the size of this emitted list. So with one stored account whose rpId, once
            // lowercased, contains "neshane", the list is hidden and the scroll is skipped.
            if (it.isNotEmpty()) {

                // A lone account of the vendor's own relying party is treated like an empty list
                if (viewModel.getNumberOfAccounts(args.securityKeyId) == 1) {
                    if (it.first().fido2Credential.rpId.toLowerCase(Locale.ROOT).contains("neshane")) {
                        binding.recyclerViewCredentials.visibility = View.GONE

                        // While search is open the placeholder is not shown, so an empty search
                        // result just leaves a blank list.
                        if (!isSearchOpen) {
                            binding.cnsPlaceholder.visibility = View.VISIBLE
                        }
                        return@Observer
                    }
                }
                // Each new emission scrolls back to the top.
                binding.recyclerViewCredentials.smoothScrollToPosition(0)
                binding.recyclerViewCredentials.visibility = View.VISIBLE
                binding.cnsPlaceholder.visibility = View.GONE
            } else {
                binding.recyclerViewCredentials.visibility = View.GONE

                if (!isSearchOpen) {
                    binding.cnsPlaceholder.visibility = View.VISIBLE
                }
            }
        })
        // These two values are captured fresh each time observe runs, so every new view compares
        // its first delivery with the value that was held before it subscribed.
        val staleSync = viewModel.sync.value
        var firstDelivery = true
        viewModel.sync.observe(viewLifecycleOwner, Observer {
            // The first delivery to a new view repeats the retained value; its message was already shown.
            val redelivered = firstDelivery && it === staleSync
            firstDelivery = false
            when (it) {
                is SyncResource.Started -> binding.swipeToRefreshLayout.isRefreshing = true
                is SyncResource.Complete -> binding.swipeToRefreshLayout.isRefreshing = false
                is SyncResource.Failed -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    // On a repeated delivery the spinner is still stopped, but the snackbar is not
                    // shown again.
                    if (redelivered) return@Observer

                    val snackbar = Snackbar.make(binding.root, getString(R.string.message_sync_operation_failed), Snackbar.LENGTH_SHORT)
                    snackbar.setAction(getString(R.string.ok)) {
                        snackbar.dismiss()
                    }
                    snackbar.show()
                }
                is SyncResource.NetworkError -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    if (redelivered) return@Observer

                    val snackbar = Snackbar.make(binding.root, getString(R.string.title_network_unavailable), Snackbar.LENGTH_SHORT)
                    snackbar.setAction(getString(R.string.ok)) {
                        snackbar.dismiss()
                    }
                    snackbar.show()
                }
            }
        })

        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }
    }

    private fun openSearch() {
        // With no non-systemic accounts, the search request does nothing. Otherwise
        // swipe-to-refresh is turned off while searching.
        if (viewModel.getNumberOfNonSystemicAccounts(args.securityKeyId) > 0) {
            binding.swipeToRefreshLayout.isEnabled = false

            binding.cnsSearch.visibility = View.VISIBLE
            binding.edtSearch.requestFocus()

            ViewUtils.showKeyboard(binding.edtSearch)
        }
    }

    private fun closeSearch() {
        ViewUtils.hideKeyboard(requireActivity())

        // Swipe-to-refresh comes back only for remote keys, the same rule setupViews uses.
        if (viewModel.isSecurityKeyRemote(args.securityKeyId)) {
            binding.swipeToRefreshLayout.isEnabled = true
        }

        // This fires the text watcher above, which restores the unfiltered list.
        binding.edtSearch.setText(null)

        binding.cnsSearch.visibility = View.GONE
    }

    override fun onRefresh() = syncRemoteCredentials(true)

    private fun syncRemoteCredentials(isSwiped: Boolean) {
        // A new sync starts unless the current value equals Started, so swipes, resumes and menu
        // taps cannot start a second sync while one is running.
        if (viewModel.sync.value != SyncResource.Started) {
            viewModel.syncRemoteCredentials(args.securityKeyId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The toolbar menu depends on whether the key is remote, matching the rule used for
        // refresh.
        if (viewModel.isSecurityKeyRemote(args.securityKeyId)) {
            inflater.inflate(R.menu.menu_credentials_remote_toolbar, menu)
        } else {
            inflater.inflate(R.menu.menu_credentials_local_toolbar, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.refresh -> {
                // While searching, the refresh item is consumed but ignored.
                if (!isSearchOpen) {
                    syncRemoteCredentials(false)
                }
                true
            }
            R.id.search -> {
                if (!isSearchOpen) {
                    openSearch()
                } else {
                    closeSearch()
                }
                true
            }
            R.id.securityKeySettingsFragment -> {
                // Opens the settings screen for the same key.
                navigateSafe(findNavController(), CredentialsFragmentDirections.actionCredentialsFragmentToSecurityKeySettingsFragment(args.securityKeyId))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
