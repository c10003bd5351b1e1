/*
 * Shows which workspace and user a security-key token belongs to, asks the user to accept the
 * licence terms, and on approval asks SecurityKeyActivationViewModel either to activate the key or
 * to fetch its details, depending on the link type. Results come back through observers set up in
 * setupObservers. A success is handed to saveActivationData, and the later activationDataSaved
 * signal runs completeActivationProcess, which opens the congratulations screen or restarts
 * MainActivity. A failure shows a dialog whose OK button restarts the app at MainActivity or
 * ActivationActivity. Both view models are scoped to the activation navigation graph, so this
 * fragment shares their state with the graph's other destinations.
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
import androidx.navigation.navGraphViewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentSecurityKeyActivationBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.StringUtils
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.presentation.credentials.SyncResource
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import com.melrario.authenticator.viewUtils.avatarCreator.AvatarCreatorImpl
import java.net.HttpURLConnection
import javax.inject.Inject

class SecurityKeyActivationFragment : Fragment() {
    /**
     * Filled by App.injector in onAttach; the view model delegates below read it when first
     * accessed, so it must be set before viewModel or mainViewModel is touched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var binding: FragmentSecurityKeyActivationBinding by autoCleared()
    private val args: SecurityKeyActivationFragmentArgs by navArgs()
    /**
     * navGraphViewModels returns the same instance to every destination in navigation_activation,
     * so values such as isCongratulationAlreadyDisplayed persist while the user moves within that
     * graph.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }
    private val avatarCreator: AvatarCreatorImpl = AvatarCreatorImpl()

    /**
     * Built lazily, so requireContext() runs on first show or dismiss, after the fragment is
     * attached; both the activation request and the info request drive this one dialog.
     */
    private val refreshPage: Dialog by lazy {
        return@lazy LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_fetching_security_keys_profile_information),
            true
        )
    }

    /**
     * Kept apart from refreshPage so the credential-sync spinner can be shown and dismissed
     * independently of the fetch spinner.
     */
    private val credentialsSyncLoading: Dialog by lazy {
        return@lazy LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.syncing_credentials),
            true
        )
    }

    /**
     * Null until mainViewModel.customTab emits; until then the licence and privacy links build
     * their CustomTabsIntent with a null session.
     */
    private var customTab: CustomTabActivityHelper? = null

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so viewModelFactory already exists when anything
        // later resolves the view models.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentSecurityKeyActivationBinding.inflate(inflater, container, false).apply {
                // Lets binding expressions that observe lifecycle-aware data update only while
                // this view is alive.
                lifecycleOwner = viewLifecycleOwner
            }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        // Preloads the agreement state recorded by setAgreedEula in an earlier completed
        // activation.
        binding.hasAgreed = viewModel.isAgreedEula()
        binding.workSpaceInfo.text = viewModel.getWorkspaceName(args.oneTokenParcel)
        binding.tokenInfo.text =
            getString(R.string.hi_user, viewModel.getUserName(args.oneTokenParcel))
        // When there is no workspace icon, Glide is skipped and a generated avatar built from
        // first name, last name and id replaces the image view.
        if (args.oneTokenParcel.workspaceIcon != null) {
            Glide.with(this)
                .load(args.oneTokenParcel.workspaceIcon)
                .placeholder(R.mipmap.ic_launcher)
                .into(binding.workSpaceImage)
        } else {
            binding.workSpaceImage.visibility = View.GONE
            binding.workSpaceImageAvatar.visibility = View.VISIBLE
            binding.workSpaceImageAvatar.setImageDrawable(
                avatarCreator.createAvatar(
                    args.oneTokenParcel.firstName,
                    args.oneTokenParcel.lastName,
                    args.oneTokenParcel.id
                )
            )
        }

        // Both calls target txtEula, each making the occurrence of one string clickable, so the
        // licence and privacy links share a single text view and each opens its page in a custom
        // tab.
        StringUtils.setTextClickable(binding.txtEula, getString(R.string.eula), R.color.borderlessButtonTextColor) {
            val customTabsIntent = CustomTabsIntent.Builder(customTab?.session).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(), customTabsIntent,
                Uri.parse("https://authenticator.example/end-user-license-agreement")
            )
        }
        StringUtils.setTextClickable(binding.txtEula, getString(R.string.privacy_policy), R.color.borderlessButtonTextColor) {
            val customTabsIntent = CustomTabsIntent.Builder(customTab?.session).build()
            CustomTabActivityHelper.openCustomTab(
                requireActivity(), customTabsIntent,
                Uri.parse("https://authenticator.example/privacy-policy")
            )
        }

        // The approve button follows the checkbox; its starting enabled state is not set here.
        binding.eulaCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.activationApproveButton.isEnabled = isChecked
        }

        binding.activationDenyButton.setOnClickListener {
            // Deny sends no request and simply leaves the screen as a back press would.
            requireActivity().onBackPressed()
        }

        binding.activationApproveButton.setOnClickListener {
            // An ACTIVATION_LINK activates by token; every other link type fetches key info by
            // token and _id. Both routes end in saveActivationData.
            if (args.linkType == SecurityKeyActivationLinkType.ACTIVATION_LINK) {
                viewModel.activateSecurityKey(args.oneTokenParcel.token)
            } else {
                viewModel.getSecurityKeyInfo(
                    args.oneTokenParcel.token,
                    args.oneTokenParcel._id
                )
            }
        }
    }

    private fun setupObservers() {
        // On Loading the spinner is shown; Success and every Error branch dismiss it before doing
        // anything else.
        viewModel.activateSecurityKey.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    refreshPage.dismiss()
                    // Saving reports back through activationDataSaved, so the screen advances only
                    // when that signal fires, not here.
                    viewModel.saveActivationData(it.data)
                }
                is Resource.Error -> {
                    // A CallException carries an HTTP response code and body; any other throwable
                    // is shown as a network-unavailable error.
                    if (it.throwable is CallException) {
                        refreshPage.dismiss()
                        var defaultMessage: String = getString(R.string.message_try_again)

                        // For example, a 403 whose body has neither title nor message shows
                        // title_failed with message_activation_link_expired, while a 500 whose
                        // body title is "X" shows "X" with message_try_again.
                        if (it.throwable.responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            defaultMessage =
                                getString(R.string.message_activation_link_expired)
                        }

                        // The parsed body may be null, and title and message each fall back to
                        // their own default independently.
                        val response = it.throwable.getResponseBodyAsGeneralResponse()

                        val errorTitle = response?.title ?: getString(R.string.title_failed)
                        val errorMessage = response?.message ?: defaultMessage

                        ViewUtils.showDialog(
                            errorTitle,
                            errorMessage,
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                // OK leaves this flow through goToAppropriateActivity; the
                                // negative button is given a null label, and its listener does
                                // nothing.
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            },
                            parentFragmentManager
                        )
                    } else {
                        // No server details are available on this path, so fixed
                        // network-unavailable strings are used.
                        refreshPage.dismiss()
                        val errorTitle = getString(R.string.title_network_unavailable)
                        val errorMessage = getString(R.string.message_network_unavailable)
                        ViewUtils.showDialog(
                            errorTitle,
                            errorMessage,
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            },
                            parentFragmentManager
                        )
                    }
                }
                is Resource.Loading -> {
                    refreshPage.show()
                }
            }
        }

        // Handled like activateSecurityKey; only the Success branch differs.
        viewModel.getSecurityKeyInfo.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    refreshPage.dismiss()
                    // Only the first element of the returned list is saved; first() throws
                    // NoSuchElementException on an empty list, so the response must hold at least
                    // one key.
                    viewModel.saveActivationData(it.data.first())
                }
                is Resource.Error -> {
                    if (it.throwable is CallException) {
                        refreshPage.dismiss()
                        var defaultMessage: String = getString(R.string.message_try_again)

                        if (it.throwable.responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            defaultMessage =
                                getString(R.string.message_activation_link_expired)
                        }

                        val response = it.throwable.getResponseBodyAsGeneralResponse()

                        val errorTitle = response?.title ?: getString(R.string.title_failed)
                        val errorMessage = response?.message ?: defaultMessage

                        ViewUtils.showDialog(
                            errorTitle,
                            errorMessage,
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            },
                            parentFragmentManager
                        )
                    } else {
                        refreshPage.dismiss()
                        val errorTitle = getString(R.string.title_network_unavailable)
                        val errorMessage = getString(R.string.message_network_unavailable)
                        ViewUtils.showDialog(
                            errorTitle,
                            errorMessage,
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    goToAppropriateActivity()
                                }

                                override fun onNegativeButtonClicked() {
                                }
                            },
                            parentFragmentManager
                        )
                    }
                }
                is Resource.Loading -> {
                    refreshPage.show()
                }
            }
        }

        viewModel.credentialsSync.observe(viewLifecycleOwner) {
            // Any state other than Started, finished or failed alike, dismisses the sync spinner.
            if (it == SyncResource.Started) {
                credentialsSyncLoading.show()
            } else {
                credentialsSyncLoading.dismiss()
            }
        }

        viewModel.activationDataSaved.observe(viewLifecycleOwner) {
            // The emitted value is ignored; each emission runs the completion step.
            completeActivationProcess()
        }

        mainViewModel.customTab.observe(viewLifecycleOwner) {
            // Caches the latest helper for the custom-tab click handlers set in setupViews.
            customTab = it
        }
    }

    private fun completeActivationProcess() {
        // The agreement is stored only after activation data has been saved, so an attempt that
        // fails records nothing.
        viewModel.setAgreedEula()

        // The first completion within this navigation graph opens the congratulations screen and
        // sets the flag; any later completion restarts MainActivity instead.
        if (viewModel.isCongratulationAlreadyDisplayed) {
            requireActivity().finish()
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK discards the existing task, so back does not
            // return to the activation screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        } else {
            viewModel.isCongratulationAlreadyDisplayed = true
            // navigateSafe carries the activation type on to the congratulations screen, with null
            // as the second argument.
            findNavController().navigateSafe(
                SecurityKeyActivationFragmentDirections.actionActivationOneSecurityKeyFromListFragmentToCongratulationsFragment(
                    args.securityKeyActivationType,
                    null
                )
            )
        }
    }

    /**
     * Picks the restart target from whether any security key exists: MainActivity if one does,
     * otherwise ActivationActivity to begin again.
     */
    private fun goToAppropriateActivity() {
        val intent = Intent(
            context, if (viewModel.existSecurityKey()) MainActivity::class.java
            else ActivationActivity::class.java
        )
        // Starting the chosen activity in a cleared new task and finishing this one leaves no
        // activation screen on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        requireActivity().finish()
    }
}
