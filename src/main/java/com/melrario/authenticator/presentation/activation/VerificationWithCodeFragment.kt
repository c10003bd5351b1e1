/*
 * Collects a six-digit code for the email address passed in the navigation arguments and sends it
 * to a view model shared across the activation navigation graph. The Done button stays disabled
 * until six characters are entered, and a click triggers verification with the parsed code. An
 * observer on the result shows a loading dialog while the request runs. On success it navigates to
 * security key selection with the returned token; on failure it shows an error dialog. Injection
 * in onAttach must finish before the view model is first used, because the factory is a lateinit
 * field.
 */
package com.melrario.authenticator.presentation.activation

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentVerificationWithCodeBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.api.VerificationWithCodeResponse
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class VerificationWithCodeFragment : Fragment() {

    // region *********************** Properties ***************************
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val args: VerificationWithCodeFragmentArgs by navArgs()

    private var binding: FragmentVerificationWithCodeBinding by autoCleared()
    /**
     * Re-read and parsed on each access, so leading zeros are dropped: "012345" becomes 12345.
     */
    private val enteredCode get() = binding.otpView.text.toString().toInt()

    /**
     * Scoped to the navigation_activation graph, so other destinations in that graph share this
     * instance; the factory lambda runs on first access and reads the injected field.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }


    private var whoHasFocus: Int = 1
    /**
     * Built lazily on first show or dismiss, since it needs requireContext().
     */
    private val refreshPage: android.app.Dialog by lazy {
        LoadingDialogBuilder.build(requireContext(), getString(R.string.verifying_email), true)
    }

    // endregion

    // region *********************** Overrides ***************************
    override fun onAttach(context: Context) {
        // Runs before super.onAttach so viewModelFactory is set before anything can resolve the
        // view model.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentVerificationWithCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupObservers()
    }

    // endregion

    // region *********************** Setup Methods ***************************
    private fun setupViews() {
        binding.btnDone.setOnClickListener {
            // Only reachable with six characters entered, because the watcher below enables the
            // button only at that length.
            viewModel.verifyWithCode(args.emailAddress, enteredCode)
        }

        binding.otpView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The code is complete once six digits are entered
                binding.btnDone.isEnabled =
                    s != null && s.length == 6
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun setupObservers() {
        // Bound to viewLifecycleOwner so the observer is removed with the view and never touches a
        // cleared binding.
        viewModel.verifyWithCode.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    refreshPage.show()
                }
                is Resource.Success -> {
                    refreshPage.dismiss()
                    // The success payload is cast to VerificationWithCodeResponse; its token and
                    // the incoming activation type are forwarded with GET_TOKEN_LINK.
                    findNavController().navigateSafe(
                        VerificationWithCodeFragmentDirections.actionVerificationWithCodeFragmentToChooseSecurityKeyFragment(
                            token = (it.data as VerificationWithCodeResponse).token,
                            linkType = SecurityKeyActivationLinkType.GET_TOKEN_LINK,
                            securityKeyActivationType = args.securityKeyActivationType
                        )
                    )
                }
                is Resource.Error -> {
                    refreshPage.dismiss()
                    // A CallException means the server replied, so its parsed body supplies title
                    // and message; either missing part falls back to a local string. Every other
                    // error is reported as network unavailable.
                    if (it.throwable is CallException) {
                        val errorResponse = it.throwable.getResponseBodyAsGeneralResponse()

                        ViewUtils.showDialog(
                            title = errorResponse?.title ?: getString(R.string.title_error),
                            message = errorResponse?.message
                                ?: getString(
                                    R.string.message_email_exists,
                                    args.emailAddress
                                ),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = parentFragmentManager,
                        )
                    } else {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = parentFragmentManager,
                        )
                    }
                }
            }
        }
    }

}
