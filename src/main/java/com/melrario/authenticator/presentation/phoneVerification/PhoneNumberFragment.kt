/*
 * Collects a phone number and the user's agreement, asks PhoneVerificationViewModel to send an
 * activation code, and navigates to the verification screen with the returned session id. Typing
 * and checkbox changes run checkEnableButton, which gates the Next button. Tapping Next calls
 * setPhoneNumber, and the LiveData results handled in observe show a loading dialog, an error
 * dialog or move on. MainViewModel, shared across the activation graph, supplies the custom tab
 * session used when the agreement or privacy links are opened. If the agreement flag is not yet
 * stored, a welcome dialog is shown whose callback stores it.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.databinding.FragmentPhoneNumberBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.StringUtils
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.main.MainViewModel
import com.melrario.authenticator.presentation.welcome.WelcomeDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import java.net.SocketException
import java.net.UnknownHostException
import javax.inject.Inject

class PhoneNumberFragment : Fragment() {

    /**
     * Filled by App.injector in onAttach, and it must be set before either view-model delegate is
     * first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel: PhoneVerificationViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Scoped to the navigation_activation graph, so this instance is shared with the other
     * destinations in that graph rather than tied to this fragment.
     */
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.navigation_activation) {
        viewModelFactory
    }
    /**
     * Holds the last value emitted by mainViewModel.customTab. While it is null, the builder
     * creates an intent with no session.
     */
    private var customTab: CustomTabActivityHelper? = null
    private var _binding: FragmentPhoneNumberBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!


    /**
     * Built on first use, so requireContext() runs only once the fragment is attached. The same
     * dialog is reused for every loading state.
     */
    private val refreshPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.sending_activation_code),
            true
        )
    }


    /**
     * Fixed prefix sent with every number, both to the view model and as a navigation argument.
     */
    private val countryCode = "+86"

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory is present before anything reads the
        // view-model delegates.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated once per fragment instance. When the view is recreated, the same
        // binding and its listeners are returned without calling setupViews again.
        if (_binding == null) {

            _binding = FragmentPhoneNumberBinding.inflate(inflater, container, false)
            setupViews()

        }
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog cannot be dismissed by back or outside taps. Its callback stores the
        // agreement and starts the notification service.
        if (!SharedPreferencesHelper.agreedEula) {
            WelcomeDialog(requireActivity() as AppCompatActivity) {
                SharedPreferencesHelper.setAgreedEula()
                NotifyServiceUtils().initNotifyService()
            }.apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
        // observe needs viewLifecycleOwner, which exists only from this point on.
        observe()
    }

    private fun setupViews() {

        binding.txtEula.setOnClickListener {
            // Tapping the label toggles the checkbox, whose listener then re-checks the button.
            binding.checkBoxEula.isChecked = !binding.checkBoxEula.isChecked
        }

        binding.checkBoxEula.setOnCheckedChangeListener { _, _ ->
            checkEnableButton()
        }

        // Turns the agreement phrase inside txtEula into a link that opens in a custom tab.
        StringUtils.setTextClickable(
            binding.txtEula, getString(R.string.eula),
            R.color.borderlessButtonTextColor
        ) {
            val customTabsIntent = CustomTabsIntent.Builder(customTab?.session)
                .build()

            CustomTabActivityHelper.openCustomTab(
                requireActivity(),
                customTabsIntent,
                Uri.parse("https://vendor-site.example/end-user-license-agreement")
            )
        }
        // Does the same for the privacy policy phrase in the same text view.
        StringUtils.setTextClickable(
            binding.txtEula, getString(R.string.privacy_policy),
            R.color.borderlessButtonTextColor
        ) {
            val customTabsIntent = CustomTabsIntent.Builder(customTab?.session)
                .build()

            CustomTabActivityHelper.openCustomTab(
                requireActivity(),
                customTabsIntent,
                Uri.parse("https://vendor-site.example/privacy-policy")
            )
        }

        binding.edtPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Only the final text matters for validation, so the other two callbacks are empty.
            override fun afterTextChanged(s: Editable?) {
                checkEnableButton()
            }
        })

        binding.btnNext.setOnClickListener {
            val phoneNumber: String = binding.edtPhoneNumber.text.toString()
            // The result arrives through viewModel.setPhoneNumber and is handled in observe.
            viewModel.setPhoneNumber(countryCode, phoneNumber)
        }

    }

    private fun observe() {
        viewModel.setPhoneNumber.observe(viewLifecycleOwner, { result ->
            when (result) {
                is Resource.Loading -> {
                    // Loading shows the shared dialog, and both Success and Error dismiss it
                    // first.
                    refreshPage.show()
                }
                is Resource.Success -> {
                    refreshPage.dismiss()
                    gotoVerification(result.data.sessionId)
                }
                is Resource.Error -> {
                    refreshPage.dismiss()
                    val throwable = result.throwable

                    // Connection failures get a fixed network message. Every other error falls
                    // back to a generic retry message.
                    if (throwable is UnknownHostException || throwable is SocketException) {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                override fun onNegativeButtonClicked() {}
                                override fun onPositiveButtonClicked() {}
                            },
                            parentFragmentManager
                        )
                    } else {
                        var errorMessage = getString(R.string.message_try_again)

                        if (throwable is CallException) {
                            // Only a 405 response uses the server's own text. For example, a 405
                            // whose body parses to message "X" shows "X", while a 405 without a
                            // parsable message, or any other code, keeps message_try_again.
                            if (throwable.responseCode == 405) {
                                errorMessage = throwable.getResponseBodyAsGeneralResponse()?.message
                                    ?: errorMessage
                            }
                        }

                        ViewUtils.showDialog(
                            getString(R.string.title_failed),
                            errorMessage,
                            getString(R.string.ok),
                            null,
                            object : FragmentAlertDialog.DialogListener {
                                override fun onNegativeButtonClicked() {}
                                override fun onPositiveButtonClicked() {}
                            },
                            parentFragmentManager
                        )
                    }

                }
            }
        })

        // Keeps customTab current for the link handlers set up in setupViews.
        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }

    }

    private fun gotoVerification(sessionId: String) {
        // Reads the number from the field again rather than from the view-model result.
        findNavController().navigateSafe(
            PhoneNumberFragmentDirections.toPhoneVerification(
                countryCode,
                binding.edtPhoneNumber.text.toString(),
                sessionId
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the loading dialog from outliving the view. If the dialog was never shown, this
        // line also creates it.
        refreshPage.dismiss()
    }

    private fun checkEnableButton() {
        // Enabled only when the view model accepts the number together with the country code and
        // the agreement box is ticked. For example, a valid number with the box unchecked leaves
        // the button disabled.
        binding.btnNext.isEnabled = viewModel.isPhoneNumberValid(
            countryCode,
            binding.edtPhoneNumber.text.toString()
        )
                &&
                binding.checkBoxEula.isChecked

    }

}
