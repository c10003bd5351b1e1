/*
 * Collects an email address, plus first and last names that are required only for personal
 * registration, and asks SecurityKeyActivationViewModel to send an activation link. A single text
 * watcher re-checks the inputs on every edit and toggles the send button, and a click passes the
 * current field values to activateEmail. The activateEmail LiveData then drives the rest of the
 * flow: a loading dialog while the request runs, navigation to email verification on success, or
 * an error dialog on failure. Both view models are scoped to the activation navigation graph, and
 * the shared MainViewModel supplies the Custom Tab helper used to open the legal links. Injection
 * has to happen before either view model delegate is first read.
 */
package com.melrario.authenticator.presentation.activation

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.databinding.FragmentCreateProfileBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.StringUtils
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class CreateProfileFragment : Fragment() {

    /**
     * Set only by the mainViewModel.customTab observer; until that LiveData emits, link taps build
     * the Custom Tab intent with a null session.
     */
    private var customTab: CustomTabActivityHelper? = null

    /**
     * Filled by App.injector in onAttach, and the navGraphViewModels factories read it lazily, so
     * it must be set before either view model is first accessed.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var binding: FragmentCreateProfileBinding by autoCleared()

    private val args: CreateProfileFragmentArgs by navArgs()

    /**
     * Scoped to the navigation_activation graph, so this instance outlives this destination and is
     * shared with other fragments scoped to the same graph.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }

    // Fills the email field with the account picked in the credential hint picker
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val credential = data!!.getParcelableExtra<Credential>(
                "com.google.android.gms.credentials.Credential"
            )
            try {
                binding.mailEditText.setText(credential!!.id)
                // Moves the cursor to the end of the inserted address so that further typing
                // appends to it.
                binding.mailEditText.setSelection(binding.mailEditText.length())
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Built lazily on the first Loading emission, when requireContext is valid, and the same
     * instance is later dismissed on Success or Error.
     */
    private val refreshPage by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_sending_activation_link),
            true
        )
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so that viewModelFactory is already present when anything
        // first touches the lazy view model delegates.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateProfileBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.securityKeyActivationType = args.securityKeyActivationType

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupObservers()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)


        if (binding.mailEditText.text?.length == 0) {
        }
    }

    private fun setupViews() {
        with(StringUtils) {
            setTextClickable(binding.txtEula, getString(R.string.eula), R.color.borderlessButtonTextColor) {
                // Opens the link in a Custom Tab using the session from the shared helper, or with
                // no session if the helper has not arrived yet.
                customTab?.session.let {
                    val customTabsIntent = CustomTabsIntent.Builder(it)
                        .build()

                    CustomTabActivityHelper.openCustomTab(requireActivity(), customTabsIntent, Uri.parse("https://vendor.example/end-user-license-agreement"))
                }
            }

            setTextClickable(binding.txtEula, getString(R.string.privacy_policy),
                R.color.borderlessButtonTextColor) {
                customTab?.session.let {
                    val customTabsIntent = CustomTabsIntent.Builder(it)
                        .build()

                    CustomTabActivityHelper.openCustomTab(requireActivity(), customTabsIntent, Uri.parse("https://vendor.example/privacy-policy"))
                }
            }
        }

        // Blank name fields are sent as null, while the email text is sent exactly as typed;
        // checkIfAllDataHasBeenFilled decides whether this button can be tapped at all.
        binding.btnSendEmail.setOnClickListener {
            viewModel.activateEmail(
                binding.mailEditText.text.toString(),
                args.securityKeyActivationType,
                if (binding.edtFirstName.text.isBlank()) null else binding.edtFirstName.text.toString(),
                if (binding.edtLastName.text.isBlank()) null else binding.edtLastName.text.toString()
            )
        }

        // One watcher is shared by all three fields, so an edit in any of them re-evaluates the
        // button state against every field.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                checkIfAllDataHasBeenFilled()
            }
        }

        binding.mailEditText.addTextChangedListener(textWatcher)
        binding.edtFirstName.addTextChangedListener(textWatcher)
        binding.edtLastName.addTextChangedListener(textWatcher)
    }

    private fun setupObservers() {
        // Each Resource state maps to one UI outcome, and the loading dialog is dismissed before
        // either navigating or showing an error.
        viewModel.activateEmail.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> refreshPage.show()
                is Resource.Success -> {
                    refreshPage.dismiss()
                    // The destination arguments are read from the fields at success time, and
                    // names are passed as plain strings, so a blank name arrives as its text
                    // rather than as null, unlike in the request.
                    findNavController().navigateSafe(
                        CreateProfileFragmentDirections.actionCreateProfileFragmentToEmailVerificationFragment(
                            binding.mailEditText.text.toString(),
                            binding.edtFirstName.text.toString(),
                            binding.edtLastName.text.toString(),
                            args.securityKeyActivationType
                        )
                    )
                }
                is Resource.Error -> {
                    refreshPage.dismiss()
                    // For a CallException, the parsed response body supplies the dialog title and
                    // message; any missing part falls back to the generic error title or the
                    // email-exists message filled with the entered address.
                    if (it.throwable is CallException) {
                        val gson = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            gson?.title ?: getString(R.string.title_error),
                            gson?.message ?: getString(
                                R.string.message_email_exists,
                                binding.mailEditText.text.toString()
                            ),
                            getString(R.string.ok), fragmentManager = parentFragmentManager
                        )
                    } else {
                        // Any other failure is reported as the network being unavailable.
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok), fragmentManager = parentFragmentManager
                        )
                    }
                }
            }
        }

        // Keeps the latest helper so that later link taps use its session.
        mainViewModel.customTab.observe(viewLifecycleOwner) { helper ->
            customTab = helper
        }
    }

    /**
     * Builds a PendingIntent for the credential hint picker, with a cancel button and limited to
     * email identifiers from the listed account providers; picking an account returns a Credential
     * extra of the kind that launcher reads.
     */
    private fun getEmailHintIntent(): PendingIntent {
        val config = CredentialPickerConfig.Builder()
            .setShowCancelButton(true)
            .build()

        val hintReq = HintRequest.Builder()
            .setHintPickerConfig(config)
            .setEmailAddressIdentifierSupported(true)
            .setAccountTypes(
                "https://accounts.google.com", "https://twitter.com",
                "https://login.yahoo.com", "https://login.live.com",
                "https://www.linkedin.com", "https://www.facebook.com",
                "https://www.paypal.com"
            )

            .build()

        // The fragment must be attached to a FragmentActivity, otherwise this cast fails.
        return Credentials.getClient(activity as FragmentActivity)
            .getHintPickerIntent(hintReq)
    }

    /**
     * For REGISTER_PERSONAL, the button needs a valid email and non-blank first and last names;
     * every other type needs only a valid email. For example, if isEmailValid accepts the address
     * and the last name is only spaces, the button is disabled for personal registration but
     * enabled for any other type.
     */
    private fun checkIfAllDataHasBeenFilled() {
        if (args.securityKeyActivationType == SecurityKeyActivationType.REGISTER_PERSONAL) {
            binding.btnSendEmail.isEnabled = StringUtils.isEmailValid(binding.mailEditText.text.toString()) &&
                    !binding.edtFirstName.text.isBlank() && !binding.edtLastName.text.isBlank()
        } else {
            binding.btnSendEmail.isEnabled =
                StringUtils.isEmailValid(binding.mailEditText.text.toString())
        }
    }
}
