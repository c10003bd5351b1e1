/*
 * Shows the available security key skins in a two-column grid and lets the user pick one. If the
 * previous destination is the security key settings screen, the pick goes to the view model as a
 * skin change. The observer on updateSecurityKeySettings then shows a loading dialog, applies the
 * skin locally and navigates back on success, or shows an error dialog on failure. From any other
 * screen, the pick is returned to the caller as the "SKIN_SELECTED" fragment result under "SKIN",
 * and the screen closes at once.
 */
package com.melrario.authenticator.presentation.skinPicker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.SecurityKeySkinPickerAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentSkinPickerBinding
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.presentation.activation.SecurityKeySkin
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class SkinPickerFragment : Fragment() {

    /**
     * Built lazily on the first Resource.Loading, so requireContext is only called once the
     * fragment is attached and showing progress.
     */
    private val loadingDialog: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.updating_security_key_skin),
            false
        )
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var binding: FragmentSkinPickerBinding by autoCleared()
    private val args: SkinPickerFragmentArgs by navArgs()
    private val viewModel: SkinPickerViewModel by viewModels { viewModelFactory }
    private lateinit var skinPickerAdapter: SecurityKeySkinPickerAdapter

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything first
        // reads the lazily created viewModel.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSkinPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Success branch reads skinPickerAdapter, which setupView assigns. LiveData delivers
        // values to viewLifecycleOwner only once it is started, which is after both calls here
        // have run.
        setupObservers()
        setupView()
    }

    private fun setupObservers() {
        viewModel.updateSecurityKeySettings.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    loadingDialog.show()
                }
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    // The local skin is changed only after the update succeeds, and it is taken
                    // from the adapter's current selection at that moment.
                    viewModel.changeLocalSkin(args.securityKeyId!!,
                        SecurityKeySkin.ofValue(skinPickerAdapter.selectedSkin)!!)
                    requireActivity().onBackPressed()
                }
                is Resource.Error -> {
                    loadingDialog.dismiss()
                    // A CallException carries a response body whose title and message are shown,
                    // each falling back to a generic string when missing. Any other throwable is
                    // reported as the network being unavailable.
                    if (it.throwable is CallException) {
                        val response = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            response?.title ?: getString(R.string.title_error),
                            response?.message
                                ?: getString(R.string.message_try_again),
                            getString(R.string.ok),
                            fragmentManager = parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            fragmentManager = parentFragmentManager
                        )
                    }
                }
            }
        }
    }

    private fun setupView() {
        // Hiding the toolbar also hides its navigation button, leaving only the system back action
        // to close the screen.
        binding.toolbar.visibility = if (args.shouldShowTitle) View.VISIBLE else View.GONE

        // Read once during setup. This decides whether a pick is saved here or handed back to the
        // caller.
        val previousFragmentId = findNavController().previousBackStackEntry?.destination?.id

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        skinPickerAdapter =
            SecurityKeySkinPickerAdapter(viewModel.getSecurityKeySkins())

        // Preselects the skin passed in through the navigation arguments, so the grid opens with
        // the current choice marked.
        skinPickerAdapter.selectedSkin = args.selectedSkin

        skinPickerAdapter.onSkinSelected = {
            // Opened from the key settings: save the skin directly; otherwise hand it back to the caller
            if (previousFragmentId == R.id.securityKeySettingsFragment) {
                val selectedSkin = SecurityKeySkin.ofValue(skinPickerAdapter.selectedSkin)
                // A value that SecurityKeySkin.ofValue cannot map is ignored, so no request is
                // sent and the screen stays open.
                if (selectedSkin != null) {
                    viewModel.changeSkin(args.securityKeyId!!, selectedSkin)
                }
            } else {
                setFragmentResult(
                    "SKIN_SELECTED",
                    bundleOf("SKIN" to it)
                )
                requireActivity().onBackPressed()
            }
        }

        // A span count of 2 lays the skins out in two columns.
        binding.rcvSkins.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rcvSkins.adapter = skinPickerAdapter
    }
}
