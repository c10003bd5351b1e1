/*
 * Lets the user choose how to set up a security key: personal registration, business login,
 * personal login, or scanning a QR code. Every click goes through onClick, which either shows a
 * dialog or navigates with a SecurityKeyActivationType argument. The view model is shared across
 * the activation graph, and here it is only read for whether a personal key already exists. The QR
 * path checks camera permission first, explains it in a dialog, and asks the system only after the
 * user confirms.
 */
package com.melrario.authenticator.presentation.activation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentSecurityKeyTypeBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog

import javax.inject.Inject

import androidx.core.content.ContextCompat

class SecurityKeyTypeFragment : Fragment(), View.OnClickListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the navigation_activation graph, so every destination in that graph gets the same
     * instance. It is created lazily on first access, through the injected factory.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }
    private var binding by autoCleared<FragmentSecurityKeyTypeBinding>()

    /**
     * Registered as a field initializer so it exists before the fragment is started, as the
     * Activity Result API requires. A denial does nothing, and tapping the QR option again repeats
     * the check.
     */
    private val cameraPermissionActivityResult =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                navigateToScanQRFragment()
            }
        }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before any later
        // lifecycle step can reach the view model.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the whole host activity rather than popping the navigation stack.
        // Tying the callback to this fragment removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSecurityKeyTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * private functions
     */
    private fun setupViews() {
        binding.crdPersonal.setOnClickListener(this)
        binding.crdBusiness.setOnClickListener(this)
        binding.cnsScanQRCode.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against the bound views. A null or unknown view
        // falls through every branch and nothing happens.
        when (v) {
            binding.crdPersonal    -> {
                // When the view model reports an existing personal key, an OK-only dialog is shown
                // and no navigation happens.
                if (viewModel.alreadyExistPersonalKey) {
                    ViewUtils.showDialog(
                        title = getString(R.string.already_have_personal_title),
                        message = getString(R.string.already_have_personal_message),
                        positiveButton = getString(R.string.ok),
                        fragmentManager = childFragmentManager
                    )
                } else {
                    findNavController().navigateSafe(
                        SecurityKeyTypeFragmentDirections.actionSecurityKeyTypeFragmentToCreateProfileFragment(
                            SecurityKeyActivationType.REGISTER_PERSONAL
                        )
                    )
                }
            }
            // Business and personal login go to the same profile screen as registration; only the
            // activation type argument differs.
            binding.crdBusiness    -> {
                findNavController().navigateSafe(
                    SecurityKeyTypeFragmentDirections.actionSecurityKeyTypeFragmentToCreateProfileFragment(
                        SecurityKeyActivationType.LOGIN_BUSINESS
                    )
                )
            }
            binding.cnsScanQRCode  -> {
                checkCameraPermission()
            }
            binding.btnLogin       -> {
                findNavController().navigateSafe(
                    SecurityKeyTypeFragmentDirections.actionSecurityKeyTypeFragmentToCreateProfileFragment(
                        SecurityKeyActivationType.LOGIN_PERSONAL
                    )
                )
            }
        }
    }

    private fun navigateToScanQRFragment() {
        findNavController().navigateSafe(SecurityKeyTypeFragmentDirections.actionSecurityKeyTypeFragmentToScanQRFragment())
    }

    private fun checkCameraPermission() {
        // If permission is already granted, the dialog is skipped and navigation happens straight
        // away. Otherwise a dialog explains the need first, and the system prompt is launched only
        // from its positive button.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ViewUtils.showDialog(
                title = getString(R.string.title_permission_required),
                message = getString(R.string.message_camera_permission_required),
                positiveButton = getString(R.string.ok),
                negativeButton = null,
                dialogListener = object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
                    }

                    // No negative button is passed, so this handler has nothing to do.
                    override fun onNegativeButtonClicked() {}
                },
                fragmentManager = childFragmentManager
            )
        } else {
            navigateToScanQRFragment()
        }
    }
}
