/*
 * Shows one paired PC's details in a bottom sheet and lets the user log that PC out after
 * confirming. The PC is stored as JSON in the arguments and decoded lazily. The view model is
 * injected in onAttach, and onViewCreated subscribes to its logoutPairedPc stream before it fills
 * the views. Each Resource state drives the UI: Loading shows a blocking dialog, Success closes
 * the sheet and posts LOGOUT_RESULT, and Error shows a dialog chosen by the exception type.
 */
package com.melrario.authenticator.presentation.pairedPc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.BottomSheetPairedPcBinding
import com.melrario.authenticator.fido.sync_operation.converter.RemoteTimeStampConverter
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.TimestampConverter
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder

import javax.inject.Inject

class PairedPcBottomSheetFragment() : BottomSheetDialogFragment() {

    /**
     * The PC travels in the arguments and the logout goes back as the fragment result
     * LOGOUT_RESULT, so a sheet that the system recreates keeps both.
     */
    constructor(pcData: PairedPc) : this() {
        arguments = bundleOf(ARG_PC_DATA to Gson().toJson(pcData))
    }

    /**
     * Decoded on first use from the JSON that the secondary constructor stored. requireArguments
     * throws if the sheet was built with the no-argument constructor and given no arguments.
     */
    internal val pcData: PairedPc by lazy {
        Gson().fromJson(requireArguments().getString(ARG_PC_DATA), PairedPc::class.java)
    }

    @Inject
    lateinit var viewModel: PairedPcViewModel
    private var binding: BottomSheetPairedPcBinding by autoCleared()

    /**
     * Built lazily, so requireContext runs only once the first Loading arrives and the fragment is
     * attached. The same dialog instance is then shown and dismissed across all states.
     */
    private val policyLoading by lazy {
        LoadingDialogBuilder.build(requireContext(), getString(R.string.please_wait), false)
    }

    override fun onAttach(context: Context) {

        // Assigns viewModel before super.onAttach and before onViewCreated reads it. The lateinit
        // property would throw if it were read first.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetPairedPcBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupViews()
    }

    private fun setupObservers() {
        // Uses viewLifecycleOwner, so updates stop when the sheet's view is destroyed even if the
        // fragment object lives on.
        viewModel.logoutPairedPc.observe(viewLifecycleOwner) { pairedPc ->
            when (pairedPc) {
                is Resource.Loading -> {
                    policyLoading.show()
                }

                is Resource.Success -> {
                    policyLoading.dismiss()
                    dismiss()
                    // The key alone signals the logout, so the bundle is empty. A parent that
                    // registered a listener under LOGOUT_RESULT gets it after the sheet closes.
                    setFragmentResult(LOGOUT_RESULT, Bundle())
                }

                is Resource.Error -> {
                    policyLoading.dismiss()
                    // A CallException carries the server's response body. Its title and message
                    // are used when present, and each falls back to a generic string when null.
                    if (pairedPc.throwable is CallException) {
                        val message = pairedPc.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            title = message?.title ?: getString(R.string.title_error),
                            message = message?.message ?: getString(R.string.title_failed),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = parentFragmentManager
                        )
                    } else {
                        // Any error other than a CallException is shown to the user as a network
                        // outage.
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = parentFragmentManager
                        )
                    }
                }

                else -> {}
            }
        }
    }


    private fun setupViews() {
        binding.textViewPcName.text = pcData.pcName
        binding.textViewOs.text = pcData.os.name
        // activityTime must be non-null, or the !! throws. The remote timestamp is converted to
        // local time, formatted as a full date and time, and inserted into the last_active string.
        binding.textViewLastActivityTime.text =
            App.appContext.getString(
                R.string.last_active,
                TimestampConverter.convertToFullDateTime(
                    RemoteTimeStampConverter.convertToLocalTime(pcData.smartPhone.activityTime!!)
                )
            )
        // The match ignores case, so "windows 11" gets the Windows logo. Any other OS name,
        // including ones that are neither Windows nor macOS, gets the Mac logo.
        if (pcData.os.name.contains("Windows", ignoreCase = true)) {
            binding.imageViewOsLogo.setImageResource(R.drawable.ic_windows_logo)
        } else {
            binding.imageViewOsLogo.setImageResource(R.drawable.ic_mac_logo)
        }

        binding.textViewIp.text = pcData.ip
        binding.textViewPairingToolVersion.text = pcData.clientAppVersion
        // A location that is null, or blank like "  ", shows the unknown string instead.
        binding.textViewLocation.text = pcData.location?.takeIf { it.isNotBlank() } ?: getString(
            R.string.unknown
        )

        binding.buttonLogout.setOnClickListener {
            // Logout only starts after the user confirms. isCancelable = false means the dialog can
            // only be closed by one of its buttons. This sheet stays open under it, so it still
            // observes the logout result.
            ViewUtils.showDialog(
                title = getString(R.string.logout),
                message = getString(R.string.message_logout_pc_warning),
                positiveButton = getString(R.string.label_yes),
                negativeButton = getString(R.string.cancel),
                dialogListener = object :
                    FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        // The PC's id is sent as appId. The result comes back through the observer
                        // set up in setupObservers.
                        viewModel.logoutPairedPc(appId = pcData.id)
                    }

                    override fun onNegativeButtonClicked() {
                    }
                },
                fragmentManager = parentFragmentManager,
                isCancelable = false,
                shouldDismissOtherDialogs = false
            )
        }
    }

    companion object {
        /**
         * Argument key under which the serialized PC is stored and read back.
         */
        private const val ARG_PC_DATA = "pcData"
        /**
         * Public so that the parent can register a fragment result listener under this key.
         */
        const val LOGOUT_RESULT = "pairedPcLoggedOut"
    }
}
