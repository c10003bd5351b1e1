/*
 * Lets the user pick which security key an activation link should activate, then hands off to the
 * setup, activation or congratulations screens. Depending on the link type, onViewCreated asks the
 * nav-graph-scoped SecurityKeyActivationViewModel either to validate the token or to list every
 * key for it. The LiveData observers registered in setupObservers turn each Loading, Success or
 * Error result into a loading dialog, a navigation or an error dialog. A confirmed choice goes
 * through getSecurityKeyInfo and saveActivationData, and activationDataSaved then ends the flow.
 * securityKeyActivationType and arrayList are shared between the observers and the click handlers.
 */
package com.melrario.authenticator.presentation.activation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.ChooseSecurityKeyAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.databinding.FragmentChooseSecurityKeyBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.StringUtils
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.model.ExistSecurityKey
import com.melrario.authenticator.model.OneSecurityKeyParcelModel
import com.melrario.authenticator.presentation.credentials.SyncResource
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class ChooseSecurityKeyFragment : Fragment() {

    /**
     * Filled by App.injector in onAttach, which runs before either view model is first read in
     * onViewCreated; the factory lambdas below only read it lazily.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val args: ChooseSecurityKeyFragmentArgs by navArgs()

    private var binding by autoCleared<FragmentChooseSecurityKeyBinding>()

    /**
     * Built in setupViews, so setupViews must run before setupObservers, which observes its
     * selectedItemPosition.
     */
    private lateinit var chooseSecurityKeyAdapter: ChooseSecurityKeyAdapter

    /**
     * Backing list handed to the adapter at construction; it is refilled in place when more than
     * one key arrives, and the confirm button indexes into it with the adapter's selected
     * position.
     */
    private val arrayList = arrayListOf<ExistSecurityKey>()

    /**
     * Set only by a Success from getAllSecurityKeys or validateToken; it is read when navigating
     * onward, so reaching completeActivationProcess before either Success would throw for an
     * uninitialised lateinit.
     */
    private lateinit var securityKeyActivationType: SecurityKeyActivationType

    /**
     * Scoped to the navigation_activation graph, so every fragment in that graph shares one
     * instance and flags such as isCongratulationAlreadyDisplayed outlive this fragment.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(
        R.id.navigation_activation
    ) {
        viewModelFactory
    }

    private val mainViewModel: MainViewModel by navGraphViewModels(
        R.id.navigation_activation
    ) {
        viewModelFactory
    }

    /**
     * Each loading dialog is built lazily on first use, so requireContext() is only called once
     * the fragment is attached.
     */
    private val refreshPageFetch: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_fetching_security_keys_profile_information),
            true
        )
    }

    private val refreshPageActivate: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_activating_security_key),
            true
        )
    }

    private val credentialsSyncLoading: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.syncing_credentials),
            true
        )
    }

    /**
     * Stays null until mainViewModel.customTab emits; the EULA links then build their intent
     * without a session.
     */
    private var customTab: CustomTabActivityHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChooseSecurityKeyBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * The link type decides the first request: ACTIVATION_LINK validates a single-key token,
     * GET_TOKEN_LINK lists all keys, and any other type starts no request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.persistAppVersion()
        setupViews()
        setupObservers()
        when (args.linkType) {
            SecurityKeyActivationLinkType.ACTIVATION_LINK -> viewModel.validateToken(args.token)
            SecurityKeyActivationLinkType.GET_TOKEN_LINK -> viewModel.getAllSecurityKeys(args.token)
            else -> {}
        }
    }

    /**
     * Dismisses every loading dialog so none stays on screen after navigating away, including the
     * fetch dialog that the zero- and one-key paths never dismiss themselves.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshPageFetch.dismiss()
        refreshPageActivate.dismiss()
        credentialsSyncLoading.dismiss()
    }

    /**
     * Injection happens before super.onAttach so that viewModelFactory is ready before anything in
     * the fragment can touch the view models.
     */
    override fun onAttach(context: Context) {
        App.injector.inject(this)
        super.onAttach(context)
    }

    private fun setupViews() {
        // Pre-agrees the checkbox when the EULA was accepted earlier; acceptance is only stored
        // after a successful getSecurityKeyInfo.
        binding.hasAgreed = viewModel.isAgreedEula()
        // The two setTextClickable calls act on the same text view, each making a different phrase
        // open its own page in a custom tab.
        StringUtils.setTextClickable(
            binding.txtEula,
            getString(R.string.eula),
            R.color.borderlessButtonTextColor
        ) {
            val customTabsIntent =
                CustomTabsIntent.Builder(customTab?.getSession()).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(), customTabsIntent, Uri.parse("https://company.example/end-user-license-agreement")
            )
        }
        StringUtils.setTextClickable(
            binding.txtEula,
            getString(R.string.privacy_policy),
            R.color.borderlessButtonTextColor
        ) {
            val customTabsIntent =
                CustomTabsIntent.Builder(customTab?.getSession()).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(), customTabsIntent, Uri.parse("https://company.example/privacy-policy")
            )
        }
        // Any check change re-evaluates whether confirm is allowed; the listener arguments are
        // ignored and the checkbox is read directly.
        binding.eulaCheckbox.setOnCheckedChangeListener { _, _ ->
            checkSelectedAndAgreed()
        }
        //init recyclerView
        chooseSecurityKeyAdapter = ChooseSecurityKeyAdapter(arrayList)
        binding.rcvSecurityKeys.layoutManager = LinearLayoutManager(context)
        binding.rcvSecurityKeys.adapter = chooseSecurityKeyAdapter

        // Confirm is only enabled when a row is selected (position not -1) and the checkbox is
        // ticked, which is what makes the !! and the index into arrayList hold.
        binding.confirmButton.setOnClickListener {
            val selectedItem = arrayList[chooseSecurityKeyAdapter.selectedItemPosition.value!!]
            // A key that would exceed the personal limit stops here with a dialog instead of
            // requesting the key info.
            if (viewModel.isPersonalLimitationExceeded(selectedItem._id, selectedItem.workspace.type!!)) {
                showPersonalLimitationDialog()
            } else {
                viewModel.getSecurityKeyInfo(args.token, selectedItem._id)
            }
        }
    }

    private fun setupObservers() {
        viewModel.getAllSecurityKeys.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    refreshPageFetch.show()
                }
                is Resource.Success -> {
                    // Maps the server's requestType to an activation type; an unknown value makes
                    // ofValue return null and the !! throws.
                    securityKeyActivationType = SecurityKeyActivationType.ofValue(it.data.requestType)!!
                    when {
                        // With no keys, the user either hits the personal limit dialog or is sent
                        // to set up a new key with the same token.
                        it.data.tokens.isEmpty() -> {
                            if (viewModel.alreadyExistPersonalKey) {
                                showPersonalLimitationDialog()
                            } else {
                                findNavController().navigateSafe(
                                    ChooseSecurityKeyFragmentDirections.actionChooseSecurityKeyFragmentToSetupSecurityKeyFragment(args.token)
                                )
                            }

                        }
                        // A single key skips the list: it is checked against the personal limit
                        // and then passed straight to the activation screen.
                        it.data.tokens.size == 1 -> {
                            val selectedItem: ExistSecurityKey = it.data.tokens.first()
                            if (viewModel.isPersonalLimitationExceeded(selectedItem._id, selectedItem.workspace.type!!)) {
                                showPersonalLimitationDialog()
                            } else {
                                val oneSecurityKeyParcelModel =
                                    OneSecurityKeyParcelModel(
                                        selectedItem.statusInfo.status,
                                        selectedItem.statusInfo.text,
                                        selectedItem.statusInfo.color,
                                        args.token,
                                        selectedItem._id,
                                        selectedItem.id,
                                        selectedItem.firstName,
                                        selectedItem.lastName,
                                        " ",
                                        selectedItem.workspace.id,
                                        selectedItem.workspace.icon,
                                        selectedItem.workspace.name
                                    )
                                findNavController().navigateSafe(
                                    ChooseSecurityKeyFragmentDirections.actionChooseSecurityKeyFragmentToSecurityKeyActivationFragment(
                                        oneSecurityKeyParcelModel, securityKeyActivationType, args.linkType
                                    )
                                )
                            }
                        }
                        // Two or more keys fill the list; for example 3 keys formats
                        // choose_security_key_hint with 3. Only this branch dismisses the fetch
                        // dialog, because the other branches leave the screen.
                        it.data.tokens.size > 1 -> {
                            binding.tokenCountTextView.text =
                                getString(R.string.choose_security_key_hint, it.data.tokens.size)
                            arrayList.clear()
                            arrayList.addAll(it.data.tokens)
                            chooseSecurityKeyAdapter.notifyDataSetChanged()
                            refreshPageFetch.dismiss()
                        }
                    }
                }
                is Resource.Error -> {
                    // A CallException means the server answered: a 403 swaps the default message
                    // for the expired-link text, and any title or message parsed from the response
                    // body wins over the defaults. For example, a 403 with no parseable body shows
                    // title_failed with message_activation_link_expired.
                    if (it.throwable is CallException) {
                        refreshPageFetch.dismiss()
                        var defaultMessage = getString(R.string.message_try_again)
                        if (it.throwable.responseCode == 403) {
                            defaultMessage =
                                getString(R.string.message_activation_link_expired)
                        }
                        val apiMessage = it.throwable.getResponseBodyAsGeneralResponse()

                        ViewUtils.showDialog(
                            title = apiMessage?.title ?: getString(R.string.title_failed),
                            message = apiMessage?.message ?: defaultMessage,
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )
                    } else {
                        // Any other throwable is treated as a connectivity problem and shows the
                        // network-unavailable dialog; its OK button also leaves this screen.
                        refreshPageFetch.dismiss()
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )

                    }
                }
            }
        }

        // Re-evaluates the confirm button whenever the adapter's selection changes, matching the
        // checkbox listener.
        chooseSecurityKeyAdapter.selectedItemPosition.observe(viewLifecycleOwner) {
            checkSelectedAndAgreed()
        }

        viewModel.getSecurityKeyInfo.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> refreshPageActivate.show()
                is Resource.Success -> {
                    // Success records EULA acceptance and saves the first returned item; an empty
                    // data list would throw in first(). Completion is driven by
                    // activationDataSaved, not by this branch.
                    SharedPreferencesHelper.setAgreedEula()
                    viewModel.saveActivationData(it.data.first())
                    refreshPageActivate.dismiss()
                }
                is Resource.Error -> {
                    refreshPageActivate.dismiss()
                    // Same error handling as the key list fetch: server-provided text first, 403
                    // maps to the expired-link message, and other throwables show the network
                    // dialog.
                    if (it.throwable is CallException) {
                        var defaultMessage = getString(R.string.message_try_again)
                        if (it.throwable.responseCode == 403) {
                            defaultMessage =
                                getString(R.string.message_activation_link_expired)
                        }
                        val apiMessage = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            title = apiMessage?.title ?: getString(R.string.title_failed),
                            message = apiMessage?.message ?: defaultMessage,
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )

                    }
                }
            }
        }

        // Any sync state other than Started hides the credentials sync dialog.
        viewModel.credentialsSync.observe(viewLifecycleOwner) {
            if (it == SyncResource.Started) {
                credentialsSyncLoading.show()
            } else {
                credentialsSyncLoading.dismiss()
            }
        }

        // Fires once the view model has persisted the activation data from getSecurityKeyInfo, and
        // finishes the flow.
        viewModel.activationDataSaved.observe(viewLifecycleOwner) {
            completeActivationProcess()
        }

        viewModel.validateToken.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    refreshPageFetch.show()
                }
                is Resource.Success -> {
                    // A validated activation link always uses LOGIN_BUSINESS. The parcel gets
                    // status 0 and empty status text and colour because the validation result only
                    // fills the identity and workspace fields.
                    if (viewModel.isPersonalLimitationExceeded(it.data._id, it.data.workspace.type!!)) {
                        showPersonalLimitationDialog()
                    } else {
                        securityKeyActivationType = SecurityKeyActivationType.LOGIN_BUSINESS
                        val oneSecurityKeyParcelModel =
                            OneSecurityKeyParcelModel(
                                0,
                                "",
                                "",
                                args.token,
                                " ",
                                it.data.id,
                                it.data.firstName,
                                it.data.lastName,
                                " ",
                                it.data.workspace.id,
                                it.data.workspace.icon,
                                it.data.workspace.name
                            )
                        findNavController().navigateSafe(
                            ChooseSecurityKeyFragmentDirections.actionChooseSecurityKeyFragmentToSecurityKeyActivationFragment(
                                oneSecurityKeyParcelModel, securityKeyActivationType, args.linkType
                            )
                        )
                    }
                }
                is Resource.Error -> {
                    // Same error mapping as the other requests; on Success the fetch dialog is
                    // left for onDestroyView to dismiss after navigation.
                    refreshPageFetch.dismiss()
                    if (it.throwable is CallException) {
                        var defaultMessage = getString(R.string.message_try_again)
                        if (it.throwable.responseCode == 403) {
                            defaultMessage =
                                getString(R.string.message_activation_link_expired)
                        }
                        val apiMessage = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            title = apiMessage?.title ?: getString(R.string.title_failed),
                            message = apiMessage?.message ?: defaultMessage,
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            }, fragmentManager = parentFragmentManager
                        )

                    }
                }
            }
        }


        // Keeps the latest custom tab helper so the EULA and privacy links can reuse its session.
        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }


    }

    /**
     * Enables confirm only when the EULA box is ticked and the adapter reports a selection other
     * than -1.
     */
    private fun checkSelectedAndAgreed() {
        binding.confirmButton.isEnabled = binding.eulaCheckbox.isChecked &&
                chooseSecurityKeyAdapter.selectedItemPosition.value != -1
    }

    /**
     * The first call shows the congratulations screen and sets the shared flag. A later call, with
     * the flag already set in the graph-scoped view model, finishes this activity and starts
     * MainActivity on a cleared task.
     */
    private fun completeActivationProcess() {
        if (viewModel.isCongratulationAlreadyDisplayed) {
            requireActivity().finish()
            startActivity(Intent(requireContext(), MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } else {
            viewModel.isCongratulationAlreadyDisplayed = true
            findNavController().navigateSafe(
                ChooseSecurityKeyFragmentDirections.actionChooseSecurityKeyFragmentToCongratulationsFragment(
                    securityKeyActivationType, null
                )
            )
        }
    }

    /**
     * Leaves the activation flow after an error. Users who already have a security key go to
     * MainActivity and the rest restart ActivationActivity, and CLEAR_TASK with NEW_TASK drops the
     * current back stack.
     */
    private fun goToAppropriateActivity() {
        val intent = if (viewModel.existSecurityKey()) {
            Intent(context, MainActivity::class.java)
        } else {
            Intent(context, ActivationActivity::class.java)
        }
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Both buttons back out of the screen. The dialog is cancelable and attached to
     * childFragmentManager, unlike the error dialogs, which use parentFragmentManager.
     */
    private fun showPersonalLimitationDialog() {
        ViewUtils.showDialog(
            title = getString(R.string.already_have_personal_title),
            message = getString(R.string.already_have_personal_message),
            positiveButton = getString(R.string.ok),
            dialogListener = object : FragmentAlertDialog.DialogListener {
                override fun onPositiveButtonClicked() {
                    requireActivity().onBackPressed()
                }

                override fun onNegativeButtonClicked() {
                    requireActivity().onBackPressed()
                }
            }, fragmentManager = childFragmentManager, isCancelable = true
        )
    }
}
