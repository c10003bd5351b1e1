/*
 * Shows the screen that says an activation link was sent to the user's email address. From here
 * the user can open an email app, switch to verifying with a code, go back to change the address,
 * or ask for the link again. The address, names and activation type come in as navigation
 * arguments and are reused for every action. A resend goes through a view model shared across the
 * activation graph. Its Loading, Success and Error states drive a loading dialog and a result
 * dialog.
 */
package com.melrario.authenticator.presentation.activation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.melrario.authenticator.databinding.FragmentEmailVerificationBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class EmailVerificationFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var binding by autoCleared<FragmentEmailVerificationBinding>()

    private val args: EmailVerificationFragmentArgs by navArgs()

    /**
     * The view model is scoped to the navigation_activation graph, so other destinations in that
     * graph share this instance. The factory lambda reads viewModelFactory only on first access,
     * which is why injection must have happened before then.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) {
        viewModelFactory
    }

    /**
     * Being lazy, this dialog is built on the first Loading state, when requireContext is valid.
     * The same instance is then shown and dismissed on later resends.
     */
    private val refreshPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.message_sending_activation_link),
            true
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is already set before any
        // later lifecycle step can touch viewModel.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is set here, before onViewCreated reads it in setupViews. autoCleared drops
        // it again when the view goes away.
        binding = FragmentEmailVerificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        binding.txtHint.text =
            getString(R.string.we_have_sent_link, args.emailAddress)
        binding.btnOpenEmail.setOnClickListener {
            // This builds a launcher intent for the device's email app category. The chooser then
            // lets the user pick among matching apps, with a title naming the address.
            val intent: Intent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_EMAIL
            );
            // The app is started in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(
                Intent.createChooser(
                    intent, getString(
                        R.string.which_email_app_do_you_use,
                        args.emailAddress
                    )
                )
            );
        }
        // Only the email address and the activation type are forwarded; the first and last name
        // are not passed on.
        binding.btnVerifyWithCode.setOnClickListener {
            findNavController().navigateSafe(
                EmailVerificationFragmentDirections.actionEmailVerificationFragmentToVerificationWithCodeFragment(
                    emailAddress = args.emailAddress,
                    securityKeyActivationType = args.securityKeyActivationType
                )
            )
        }
        binding.btnWrongEmail.setOnClickListener {
            // Going back returns to the previous destination on the back stack instead of opening
            // a new one.
            findNavController().popBackStack()
        }
        binding.btnResendEmail.setOnClickListener {
            ViewUtils.showDialog(
                null,
                getString(R.string.check_spam, args.emailAddress),
                getString(R.string.resend),
                getString(R.string.ok),
                object : FragmentAlertDialog.DialogListener {
                    // A resend is requested only from the positive "resend" button. The negative
                    // "ok" button just closes the dialog with no request.
                    override fun onPositiveButtonClicked() {
                        viewModel.activateEmail(
                            email = args.emailAddress,
                            securityKeyActivationType = args.securityKeyActivationType,
                            firstName = args.firstName,
                            lastName = args.lastName
                        )
                    }

                    override fun onNegativeButtonClicked() {

                    }
                },
                this.parentFragmentManager
            )
        }
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, while
        // the shared view model lives on.
        viewModel.activateEmail.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> refreshPage.show()
                is Resource.Success -> {
                    // The loading dialog is dismissed first, in every branch, so the result dialog
                    // is never covered by it.
                    refreshPage.dismiss()
                    ViewUtils.showDialog(
                        null,
                        getString(R.string.email_resent_message, args.emailAddress),
                        getString(R.string.ok),
                        null,
                        null,
                        this.parentFragmentManager
                    )
                }
                is Resource.Error -> {
                    refreshPage.dismiss()
                    // A CallException means the server answered, so its body supplies the title
                    // and message. If that body can't be read as a general response, the generic
                    // error title and the email-exists message are used. Any other throwable is
                    // reported as the network being unavailable.
                    if (it.throwable is CallException) {
                        val response = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            response?.title ?: getString(R.string.title_error),
                            response?.message
                                ?: getString(R.string.message_email_exists, args.emailAddress),
                            getString(R.string.ok),
                            null,
                            null,
                            this.parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null,
                            null,
                            this.parentFragmentManager
                        )
                    }
                }
            }
        }
    }

}
