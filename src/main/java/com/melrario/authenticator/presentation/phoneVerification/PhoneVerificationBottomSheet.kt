/*
 * Runs the phone-code step of activation as a full-height bottom sheet: it shows the number, takes
 * a six-digit code and sends it with a session id to a view model shared with the parent fragment.
 * The user can ask for a new code only after a countdown reaches zero. A successful resend
 * replaces the session id used by later submissions and restarts the countdown. Three LiveData
 * streams from the view model drive the screen: loading dialogs and error dialogs for resend and
 * verify, and the timer text. A successful verification stores the returned notify id and hands
 * control to the hosting ActivationActivity.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.databinding.BottomSheetPhoneVerificationBinding
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import java.net.SocketException
import java.net.UnknownHostException
import javax.inject.Inject

class PhoneVerificationBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: BottomSheetPhoneVerificationBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts as the navigation argument and is overwritten by each successful resend, so submit
     * always sends the newest session.
     */
    private lateinit var sessionId: String

    /**
     * Filled by App.injector in onAttach, before viewModels first reads it to build the view
     * model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to the parent fragment rather than this sheet, so its state is shared with the parent
     * and outlives the sheet's own view.
     */
    private val viewModel: PhoneVerificationViewModel by viewModels(ownerProducer = {requireParentFragment()}){ viewModelFactory }
    private val args: PhoneVerificationBottomSheetArgs by navArgs()

    /**
     * Lazy so requireContext is only called once the fragment is attached; each dialog is built
     * once and reused across show and dismiss pairs.
     */
    private val resendCodeRefreshPage by lazy { LoadingDialogBuilder.build(requireContext(), getString(R.string.sending_activation_code), true) }
    private val verifyRefreshPage by lazy { LoadingDialogBuilder.build(requireContext(), getString(R.string.verifying_phone_number), false) }

    /**
     * Set in init so the style is in place before onCreateDialog builds the dialog.
     */
    init {
        setStyle(
            STYLE_NORMAL,
            R.style.BaseBottomSheetDialog
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory exists before any lifecycle step
        // can touch the view model.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetPhoneVerificationBinding.inflate(inflater, container, false)
        // Copied before setupView and observe run, because the submit handler and the resend
        // success branch both rely on it being initialized.
        sessionId = args.sessionId
        setupView()
        // Restarted on every new view; the timer observer renders the countdown.
        viewModel.startTimer()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once shown, the sheet is forced to full height, expanded and made non-draggable, so it
        // cannot be swiped away; back image dismisses it instead.
        dialog.setOnShowListener { dialogInterface: DialogInterface? ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog?
            val bottomSheet = bottomSheetDialog!!.findViewById<View?>(R.id.design_bottom_sheet)
            // If the material sheet container is not found, the dialog keeps its default
            // bottom-sheet behavior.
            if (bottomSheet != null) {
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }
        }
        return dialog
    }

    private fun setupView() {
        binding.txtPhoneNumber.text = args.countryCode + args.phoneNumber
        binding.otpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled at exactly six characters; for example, five digits disable it
                // and the sixth enables it.
                binding.btnSubmit.isEnabled = s != null && s.length == 6
            }
        })

        binding.txtResendCode.setOnClickListener {
            // Resending calls setPhoneNumber again with the same number; its outcome arrives
            // through the setPhoneNumber observer.
            viewModel.setPhoneNumber(args.countryCode, args.phoneNumber)
        }

        binding.btnSubmit.setOnClickListener {
            // The length is checked again here, and the code goes out as an Int, so "004521" is
            // sent as 4521.
            if (binding.otpView.length() == 6) {
                val code = binding.otpView.text.toString()
                viewModel.verifyPhoneNumber(code.toInt(), sessionId)
            }
        }

        binding.backImage.setOnClickListener {
            dismiss()
        }
    }

    private fun observe() {
        // Loading shows the resend dialog, and every later state dismisses it.
        viewModel.setPhoneNumber.observe(viewLifecycleOwner) {
            if (it is Resource.Loading) {
                resendCodeRefreshPage.show()
            } else if (it is Resource.Success) {
                resendCodeRefreshPage.dismiss()
                // Later submissions use the session returned by the resend.
                sessionId = it.data.sessionId
                // Hides the resend option and shows the countdown again, reversing the swap made
                // when the timer hits zero.
                binding.grpResendCode.visibility = View.GONE
                binding.txtTimer.visibility = View.VISIBLE
                viewModel.startTimer()
            } else if (it is Resource.Error) {
                resendCodeRefreshPage.dismiss()
                var message = ""
                // Host-lookup and socket failures get the network-unavailable dialog instead of a
                // server message.
                if (it.throwable is UnknownHostException || it.throwable is SocketException) {
                    showDialog(
                        getString(R.string.title_network_unavailable),
                        getString(R.string.message_network_unavailable),
                        getString(R.string.ok),
                        null,
                        object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}
                            override fun onNegativeButtonClicked() {}
                        })
                } else {
                    // For resend, only a 405 response is read for a server message; any other
                    // failure, or a body without a message, falls back to the generic retry text.
                    if (it.throwable is CallException && it.throwable.responseCode == 405) {
                        val response = it.throwable.getResponseBodyAsGeneralResponse()
                        message = response?.message ?: getString(R.string.message_try_again)
                    } else {
                        message = getString(R.string.message_try_again)
                    }
                    showDialog(
                        getString(R.string.title_failed),
                        message,
                        getString(R.string.ok),
                        null,
                        object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}
                            override fun onNegativeButtonClicked() {}
                        }
                    )
                }
            }
        }

        viewModel.verifyPhone.observe(viewLifecycleOwner) {
            if (it is Resource.Loading) {
                verifyRefreshPage.show()
            } else if (it is Resource.Success) {
                verifyRefreshPage.dismiss()
                // The notify id is saved before the activity advances; the cast requires this
                // sheet to be hosted by ActivationActivity.
                viewModel.persistNotifyId(it.data.notifyId)
                (requireActivity() as ActivationActivity).onPhoneVerified()
            } else if (it is Resource.Error) {
                verifyRefreshPage.dismiss()
                var message = ""
                if (it.throwable is UnknownHostException || it.throwable is SocketException) {
                    showDialog(
                        getString(R.string.title_network_unavailable),
                        getString(R.string.message_network_unavailable),
                        getString(R.string.ok),
                        null,
                        object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}
                            override fun onNegativeButtonClicked() {}
                        })
                } else {
                    // Verification reads the server message for 405 and 422 responses, one more
                    // status than the resend path.
                    if (it.throwable is CallException &&
                        (it.throwable.responseCode == 405 || it.throwable.responseCode == 422)) {
                        val response = it.throwable.getResponseBodyAsGeneralResponse()
                        message = response?.message ?: getString(R.string.message_try_again)
                    } else {
                        message = getString(R.string.message_try_again)
                    }
                    showDialog(
                        getString(R.string.title_failed),
                        message,
                        getString(R.string.ok),
                        null,
                        object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}
                            override fun onNegativeButtonClicked() {}
                        }
                    )
                }
            }
        }

        // Each tick rewrites the text; at zero the countdown is replaced by the resend group.
        viewModel.timer.observe(viewLifecycleOwner) {
            binding.txtTimer.text = viewModel.formatTimer(it)
            if (it == 0) {
                binding.txtTimer.visibility = View.GONE
                binding.grpResendCode.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every caller passes a null negative button and a listener that does nothing, so these
     * dialogs only acknowledge; they are shown on the parent fragment manager.
     */
    private fun showDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        dialogListener: FragmentAlertDialog.DialogListener
    ) {
        FragmentAlertDialog().setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton)
            .setNegativeButton(negativeButton)
            .setListener(dialogListener)
            .show(parentFragmentManager, null)
    }
}
