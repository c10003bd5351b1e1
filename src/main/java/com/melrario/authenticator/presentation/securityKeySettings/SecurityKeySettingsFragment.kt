/*
 * Shows and edits the settings of one security key, picked by the navigation argument
 * securityKeyId. On creation the fragment builds the rename dialog and asks the view model to
 * refresh the key. Once the view exists, it wires the click handlers and subscribes to the view
 * model's key flow and to three LiveData results: deactivation, settings update and Bluetooth
 * proximity. Each key emission is stored in securityKey and rendered by setData, which also runs
 * the one-shot jump to the plans screen. The click handlers read securityKey, so they depend on
 * the flow having delivered a key first.
 */
package com.melrario.authenticator.presentation.securityKeySettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.DialogEditTextBinding
import com.melrario.authenticator.databinding.FragmentSecurityKeySettingsBinding
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.fido.sync_operation.SyncStatus
import com.melrario.authenticator.fido.sync_operation.SyncStatusHolder
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.SecurityKeyDetails
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.base.BaseFragment
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class SecurityKeySettingsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by setupViews and setData, so it must only be touched
     * while the view exists.
     */
    private var binding by autoCleared<FragmentSecurityKeySettingsBinding>()
    private val args by navArgs<SecurityKeySettingsFragmentArgs>()
    private val viewModel by viewModels<SecurityKeySettingsViewModel> { viewModelFactory }

    /**
     * Inflated once and reused by the single rename dialog for the fragment's whole life. Its edit
     * text is read both when Save is pressed and when the update succeeds.
     */
    private val securityKeyNameDialogBinding by lazy {
        DialogEditTextBinding.inflate(layoutInflater)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached. It is built once, then
     * shown and dismissed for each deactivation Loading and result.
     */
    private val refreshPageDeactivate by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.deactivating_security_key),
            false
        )
    }

    /**
     * Shown while a proximity change is in Loading, and dismissed on success or error.
     */
    private val refreshPageSetProximity by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.toggling_bluetooth_proximity),
            false
        )
    }

    /**
     * Shown by logoutPremiumKey while it waits for a running sync to finish.
     */
    private val loading by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.please_wait),
            false
        )
    }

    /**
     * Created in onCreate, so the rename row's click handler and the TextWatcher can use it after
     * that point.
     */
    private lateinit var securityKeyNameDialog: AlertDialog
    /**
     * One-shot flag that redirects to the plans screen. It is seeded from the arguments and saved
     * in the instance state, so a redirect that has already happened is not repeated after
     * recreation.
     */
    private var shouldNavigateToPlans = false
    /**
     * Latest details from the key flow. It is only assigned in setupObservers, and every click
     * handler and setData read it.
     */
    private lateinit var securityKey: SecurityKeyDetails

    /**
     * Injection runs before super.onAttach, so injected members are already set when the base
     * class's attach logic runs.
     */
    override fun onAttach(context: Context) {
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once with the shared edit-text view. Save sends the field's current text to
        // changeSecurityKeyName, and the outcome comes back through updateSecurityKeySettings.
        securityKeyNameDialog =
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.name)
                .setView(securityKeyNameDialogBinding.root)
                .setPositiveButton(getString(R.string.save)) { _, _ ->
                    viewModel.changeSecurityKeyName(
                        args.securityKeyId,
                        securityKeyName = securityKeyNameDialogBinding.editText.text.toString()
                    )
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        // On first creation savedInstanceState is null, so the argument is used. After recreation
        // the saved value wins: an argument of true becomes false once setData has already
        // redirected and the state was saved.
        shouldNavigateToPlans =
            savedInstanceState?.getBoolean(KEY_SHOULD_NAVIGATE_TO_PLANS, args.shouldNavigateToPlans)
                ?: args.shouldNavigateToPlans
        // Requested on every creation; the refreshed details reach the fragment through the
        // getSecurityKey flow.
        viewModel.updateSecurityKeyInfo(args.securityKeyId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the one-shot flag so that a cleared flag stays cleared across recreation.
        outState.putBoolean(KEY_SHOULD_NAVIGATE_TO_PLANS, shouldNavigateToPlans)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSecurityKeySettingsBinding.inflate(inflater, container, false)
        // Lets data-binding expressions, such as the one bound to workspaceType, follow the view's
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        // Prefills the current name and puts the cursor at its end before showing the dialog.
        binding.constraintLayoutSecurityKeyName.setOnClickListener {
            securityKeyNameDialogBinding.editText.setText(securityKey.securityKeyConfig.name)
            securityKeyNameDialogBinding.editText.setSelection(securityKeyNameDialogBinding.editText.length())
            securityKeyNameDialog.show()
        }

        // Enables Save only for a non-blank name, so "  " disables it and "Key" enables it. The
        // safe call on getButton covers the case where the dialog's buttons do not exist yet.
        securityKeyNameDialogBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val text = p0?.toString()
                securityKeyNameDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled =
                    text?.isNotBlank() == true
            }
        })

        // Opens the skin picker with the key id, the current skin color and false.
        binding.constraintLayoutSkin.setOnClickListener {
            findNavController().navigateSafe(
                SecurityKeySettingsFragmentDirections.actionSecurityKeySettingsFragmentToSkinPickerFragment(
                    args.securityKeyId, securityKey.securityKeyConfig.skin.color, false
                )
            )
        }

        // Opens the plans screen with the key id and the current license type value. setData
        // navigates to the same destination for the one-shot redirect.
        binding.constraintLayoutLicenseType.setOnClickListener {
            findNavController().navigateSafe(
                SecurityKeySettingsFragmentDirections.actionSecurityKeySettingsFragmentToSubscriptionPlansFragment(
                    args.securityKeyId, securityKey.securityKeyLicense.type.value
                )
            )
        }

        binding.constraintLayoutStorageLocation.setOnClickListener {
            showStorageLocationDialog()
        }

        // Turning proximity off needs a security warning to be confirmed first, while turning it
        // on is sent at once. The switch itself is only set by setData from the key data.
        binding.constraintLayoutProximity.setOnClickListener {
            if (securityKey.securityKeyConfig.isProximityNeeded)
                ViewUtils.showDialog(
                    getString(R.string.security_warning),
                    getString(R.string.disabling_proximity_warning),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : FragmentAlertDialog.DialogListener {
                        override fun onPositiveButtonClicked() {
                            viewModel.setBluetoothProximity(args.securityKeyId, false)
                        }

                        override fun onNegativeButtonClicked() {}
                    },
                    parentFragmentManager
                )
            else
                viewModel.setBluetoothProximity(args.securityKeyId, true)
        }

        // Opens the activity list for this key, with a null second argument and showRpAndUsername
        // set to true.
        binding.constraintLayoutRecentActivities.setOnClickListener {
            findNavController().navigateSafe(
                SecurityKeySettingsFragmentDirections.actionSecurityKeySettingsFragmentToCredentialActivitiesFragment(
                    args.securityKeyId,
                    null,
                    showRpAndUsername = true
                )
            )
        }

        // The first confirmation applies to every key. After it, non-premium keys get a second
        // warning that they cannot be restored, and premium keys go through logoutPremiumKey.
        binding.constraintLayoutDeleteSecurityKey.setOnClickListener {
            ViewUtils.showDialog(
                getString(R.string.delete),
                getString(R.string.are_you_sure_deactivate),
                getString(R.string.label_yes),
                getString(R.string.label_no),
                object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        if (securityKey.securityKeyLicense.type != SecurityKeyType.PREMIUM) {
                            ViewUtils.showDialog(
                                getString(R.string.title_alert),
                                getString(R.string.message_you_will_not_be_able_to_restore),
                                getString(R.string.countinue),
                                getString(R.string.cancel),
                                object : FragmentAlertDialog.DialogListener {
                                    override fun onPositiveButtonClicked() {
                                        viewModel.disableSecurityKey(args.securityKeyId)
                                    }

                                    override fun onNegativeButtonClicked() {}
                                },
                                parentFragmentManager
                            )
                        } else {
                            logoutPremiumKey()
                        }
                    }

                    override fun onNegativeButtonClicked() {}
                },
                parentFragmentManager
            )
        }
    }

    /**
     * Subscribes to the key flow and to the three operation results, all tied to the view's
     * lifecycle.
     */
    private fun setupObservers() {
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED and ends
        // when that lifecycle is destroyed. distinctUntilChanged skips equal details so setData is
        // not rerun, and null emissions are ignored.
        lifecycleScope.launch {
            viewModel.getSecurityKey(args.securityKeyId)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .collect { value ->
                    value?.let {
                        securityKey = it
                        setData()
                    }
                }
        }

        // Loading shows the progress dialog. On success the fragment returns to home if another
        // key remains, or otherwise restarts at activation; errors show a dialog.
        viewModel.disableSecurityKey.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> refreshPageDeactivate.show()
                is Resource.Success -> {
                    refreshPageDeactivate.dismiss()
                    // Clearing runs before existSecurityKey, so the existence check is made after
                    // this key's local data has been removed.
                    viewModel.clearSecurityKeyData(args.securityKeyId)
                    if (viewModel.existSecurityKey())
                        // Pops back to homeFragment and keeps it on the stack, since inclusive is
                        // false.
                        findNavController().popBackStack(R.id.homeFragment, false)
                    else {
                        // Finishes the current activity and starts activation in a fresh task,
                        // with CLEAR_TASK plus NEW_TASK, so back cannot return to the old screens.
                        requireActivity().finish()
                        startActivity(
                            Intent(
                                requireContext(),
                                ActivationActivity::class.java
                            ).setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        )
                    }
                }
                is Resource.Error -> {
                    refreshPageDeactivate.dismiss()
                    // A CallException carries a server body whose title and message are shown,
                    // falling back to generic text when either is null. Any other throwable is
                    // reported as the network being unavailable.
                    if (it.throwable is CallException) {
                        val error = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            error?.title ?: getString(R.string.title_error),
                            error?.message ?: getString(R.string.message_try_again),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    }
                }
            }
        }

        // Loading shows nothing here. On success, the local name is updated with whatever the
        // rename dialog's field holds at that moment.
        viewModel.updateSecurityKeySettings.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                    viewModel.updateLocalSecurityKeyName(
                        args.securityKeyId,
                        securityKeyName = securityKeyNameDialogBinding.editText.text.toString()
                    )
                }
                is Resource.Error -> {
                    // Error handling matches the deactivation observer: a server-provided title
                    // and message, or else the network-unavailable dialog.
                    if (it.throwable is CallException) {
                        val error = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            error?.title ?: getString(R.string.title_error),
                            error?.message ?: getString(R.string.message_try_again),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    }
                }
            }
        }

        // Only the progress dialog is managed here; the switch position comes from the key data
        // rendered by setData.
        viewModel.setBluetoothProximity.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    refreshPageSetProximity.show()
                }
                is Resource.Success -> {
                    refreshPageSetProximity.dismiss()
                }
                is Resource.Error -> {
                    refreshPageSetProximity.dismiss()
                    if (it.throwable is CallException) {
                        val error = it.throwable.getResponseBodyAsGeneralResponse()
                        // Unlike the other observers, this one falls back to the title_failed
                        // title when the server body has no title.
                        ViewUtils.showDialog(
                            error?.title ?: getString(R.string.title_failed),
                            error?.message ?: getString(R.string.message_try_again),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null,
                            null,
                            parentFragmentManager
                        )
                    }
                }
            }
        }
    }

    private fun setData() {
        // Falls back to "fa" when LocaleHelper returns no language. The value is passed to
        // formatDateTime for both dates.
        val language = LocaleHelper.getLanguage(requireContext())
            ?: "fa"

        binding.workspaceType = securityKey.securityKeyWorkspace.type
        binding.textViewWorkspaceName.text = securityKey.securityKeyWorkspace.name
        binding.textViewSecurityKeyName.text = securityKey.securityKeyConfig.name
        binding.textViewEmailAddress.text = securityKey.securityKey.email
        binding.textViewSecurityKeySkin.text = securityKey.securityKeyConfig.skin.name
        binding.textViewLicenseType.text = securityKey.securityKeyLicense.name ?: "-"
        // Null or empty dates show "-". The non-null assertions are only reached after
        // isNullOrEmpty has returned false.
        binding.textViewRegistrationDate.text =
            if (securityKey.securityKey.registrationDate.isNullOrEmpty()) "-" else
                viewModel.formatDateTime(securityKey.securityKey.registrationDate!!, language)
        binding.textViewExpiryDate.text =
            if (securityKey.securityKeyLicense.expiryDate.isNullOrEmpty()) "-" else
                viewModel.formatDateTime(securityKey.securityKeyLicense.expiryDate!!, language)

        // The storage location row and its hint appear only for premium keys in a personal
        // workspace; every other combination hides both.
        if (securityKey.securityKeyWorkspace.type == WorkspaceType.PERSONAL) {
            if (securityKey.securityKeyLicense.type == SecurityKeyType.PREMIUM) {
                binding.txtStorageLocation.text = getStorageLocationText(securityKey)
                binding.constraintLayoutStorageLocation.visibility = View.VISIBLE
                binding.txtStorageLocationHint.visibility = View.VISIBLE
            } else {
                binding.constraintLayoutStorageLocation.visibility = View.GONE
                binding.txtStorageLocationHint.visibility = View.GONE
            }
        } else {
            binding.constraintLayoutStorageLocation.visibility = View.GONE
            binding.txtStorageLocationHint.visibility = View.GONE
        }

        // Proximity row and hint share one rule: they are visible only when the flavor allows
        // adjustment and the workspace is personal.
        binding.constraintLayoutProximity.visibility =
            if (FlavorConfig.isBluetoothProximityAdjustable()) {
                if (securityKey.securityKeyWorkspace.type == WorkspaceType.PERSONAL)
                    View.VISIBLE
                else
                    View.GONE
            } else View.GONE
        binding.txtProximityHint.visibility =
            if (FlavorConfig.isBluetoothProximityAdjustable()) {
                if (securityKey.securityKeyWorkspace.type == WorkspaceType.PERSONAL)
                    View.VISIBLE
                else
                    View.GONE
            } else View.GONE
        binding.swtProximity.isChecked = securityKey.securityKeyConfig.isProximityNeeded

        // When in-app purchase is not implemented, premium keys disable the license row, so a
        // premium key gives false and a basic key gives true. Otherwise the row is always enabled.
        binding.constraintLayoutLicenseType.isEnabled =
            if (!FlavorConfig.isInAppPurchaseImplemented()) {
                securityKey.securityKeyLicense.type != SecurityKeyType.PREMIUM
            } else true

        binding.txtDeleteHint.text =
            getString(R.string.delete_security_key_hint, securityKey.securityKeyConfig.name)

        // Makes the root layout visible once a key has been rendered.
        binding.llRoot.visibility = View.VISIBLE

        // The flag is cleared before navigating, so later emissions of the key flow do not
        // redirect again. onSaveInstanceState keeps it false after recreation.
        if (shouldNavigateToPlans) {
            shouldNavigateToPlans = false
            findNavController().navigateSafe(
                SecurityKeySettingsFragmentDirections.actionSecurityKeySettingsFragmentToSubscriptionPlansFragment(
                    args.securityKeyId, securityKey.securityKeyLicense.type.value
                )
            )
        }
    }

    /**
     * Index 0 means cloud HSM and index 1 means this smartphone. Any storage location other than
     * ON_SMARTPHONE, NOT_SPECIFIED included, preselects 0.
     */
    private fun showStorageLocationDialog() {
        val singleItems = arrayOf(
            getString(R.string.on_cloud_hsm),
            getString(R.string.this_smartphone),
        )

        val selectedStorageLocation =
            if (securityKey.securityKeyConfig.storageLocation == StorageLocation.ON_SMARTPHONE) 1
            else 0

        // Captured and updated by the choice callback. OK sends the mapped location even when the
        // choice is unchanged.
        var selectedLocation = selectedStorageLocation

        val dialog =
            MaterialAlertDialogBuilder(requireActivity(), R.style.DialogTheme)
                .setTitle(getString(R.string.credential_storage_location))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    viewModel.updateStorageLocation(
                        args.securityKeyId,
                        if (selectedLocation == 0) StorageLocation.ON_CLOUD_HSM else StorageLocation.ON_SMARTPHONE
                    )
                }
                .setSingleChoiceItems(singleItems, selectedStorageLocation) { _, i ->
                    selectedLocation = i
                }
                .create()

        // The button colors are set on show because the dialog's buttons are only available from
        // then on.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
        }
        dialog.show()
    }

    /**
     * The when is exhaustive over the three storage locations, so it always returns a label.
     */
    private fun getStorageLocationText(securityKey: SecurityKeyDetails): String {

        return when (securityKey.securityKeyConfig.storageLocation) {
            StorageLocation.ON_SMARTPHONE -> {
                getString(R.string.this_smartphone)
            }
            StorageLocation.ON_CLOUD_HSM -> {
                getString(R.string.on_cloud_hsm)
            }
            // An unspecified location shows this smartphone for non-premium keys and cloud HSM for
            // premium ones. setData only calls this for premium keys, so there it shows cloud HSM.
            StorageLocation.NOT_SPECIFIED -> {
                if (securityKey.securityKeyLicense.type != SecurityKeyType.PREMIUM) {
                    getString(R.string.this_smartphone)
                } else {
                    getString(R.string.on_cloud_hsm)
                }
            }
        }
    }

    /**
     * Disables a premium key at once, unless a sync for it is in progress, in which case it waits
     * for that sync to reach FINISHED.
     */
    private fun logoutPremiumKey() {
        val syncStatusLiveData = SyncStatusHolder.getStatus(args.securityKeyId)
        // A missing status holder or any status other than IN_PROGRESS skips waiting and disables
        // immediately.
        if (syncStatusLiveData?.value == SyncStatus.IN_PROGRESS) {
            // Wait for the running sync to finish before disabling the key
            loading.show()
            // Removing this owner's earlier observers keeps repeated delete taps from stacking
            // several observers that would each disable the key. The new observer first receives
            // IN_PROGRESS, so nothing happens until FINISHED arrives.
            syncStatusLiveData.removeObservers(viewLifecycleOwner)
            syncStatusLiveData.observe(viewLifecycleOwner) {
                if (it == SyncStatus.FINISHED) {
                    loading.dismiss()
                    viewModel.disableSecurityKey(args.securityKeyId)
                }
            }
        } else {
            viewModel.disableSecurityKey(args.securityKeyId)
        }
    }

    /**
     * Returns the key id, which the base fragment uses for the toolbar's key info.
     */
    override fun shouldShowSecurityKeyInfoInToolbar(): String {
        return args.securityKeyId
    }

    /**
     * Subtitle shown for this screen.
     */
    override fun getFragmentSubtitle(): String {
        return getString(R.string.settings)
    }

    private companion object {
        /**
         * Bundle key under which the one-shot plans flag is saved and restored.
         */
        const val KEY_SHOULD_NAVIGATE_TO_PLANS = "shouldNavigateToPlans"
    }

}
