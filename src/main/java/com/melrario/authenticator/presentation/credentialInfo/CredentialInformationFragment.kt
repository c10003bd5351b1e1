/*
 * Shows the details of one FIDO2 credential, picked by the securityKeyId and credentialId
 * navigation arguments, and lets the user make it the default for its relying party or delete it.
 * App.injector supplies the view model factory in onAttach. onViewCreated sets the click listeners
 * and then collects the account flow. Each non-null account fills the binding, the icon and a
 * registration date formatted for the current language, and is kept in a field that the click and
 * delete handlers read later. Deletion first asks for confirmation and then branches on where the
 * credential is stored; remote deletion shows a loading dialog and removes the local copy only
 * after the remote call succeeds.
 */
package com.melrario.authenticator.presentation.credentialInfo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.databinding.FragmentCredentialInformationBinding
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.fido.authorization.DeleteCredentialListener
import com.melrario.authenticator.fido.authorization.delete_credential_enumuration.DeleteCredentialUiEnum
import com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.Error
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import com.melrario.authenticator.locallog.DeleteLocalCredentialLogsCallBack
import com.melrario.authenticator.presentation.dialog.ConfirmDialog
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import com.melrario.authenticator.viewUtils.avatarCreator.AvatarCreatorImpl
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import saman.zamani.persiandate.PersianDate
import saman.zamani.persiandate.PersianDateFormat

/**
 * The account and isSystemicCredential fields are view state refreshed by every non-null emission,
 * and the listeners and dialog callbacks read them after that point.
 */
class CredentialInformationFragment : Fragment() {
    private var binding by autoCleared<FragmentCredentialInformationBinding>()
    private val args: CredentialInformationFragmentArgs by navArgs()

    /**
     * Assigned only inside the flow collector, so the toggle and delete handlers depend on at
     * least one non-null account having been emitted first.
     */
    private lateinit var account: Fido2Account

    /**
     * Recomputed for each emitted account; it drives the binding flag and whether the remote icon
     * is loaded.
     */
    private var isSystemicCredential = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before anything reads
        // viewModel.
        App.injector.inject(this)
        super.onAttach(context)
    }

    /**
     * Built lazily on first show, and it calls requireContext, so it must first be touched while
     * the fragment is attached.
     */
    private val deleteLoading: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.deleting_credential),
            false
        )
    }

    private val avatarCreator: AvatarCreatorImpl by lazy {
        AvatarCreatorImpl()
    }

    /**
     * The factory lambda runs on the first access to viewModel, which happens in onViewCreated
     * after injection.
     */
    private val viewModel: CredentialInfoViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCredentialInformationBinding.inflate(inflater, container, false).apply {
            // Using the view's lifecycle owner ties lifecycle-aware binding expressions to the
            // view rather than to the fragment.
            lifecycleOwner = viewLifecycleOwner
        }
        // Without this the menu callbacks below are never invoked, and the delete action would not
        // appear.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        observe()
    }

    private fun setupView() {
        binding.cnsActivities.setOnClickListener {
            // Opens the activities screen for the same key and credential, passing false as the
            // third argument.
            findNavController().navigateSafe(
                CredentialInformationFragmentDirections
                    .actionCredentialInformationFragmentToCredentialActivitiesFragment(
                        args.securityKeyId, args.credentialId, false
                    )
            )
        }
        binding.cnsSetAsDefault.setOnClickListener {
            // Sends the opposite of the current state: if the rp's default id already equals this
            // credential, false is sent and the default is cleared; otherwise true is sent.
            val isDefault = account.fido2Rp.defaultCredentialId == args.credentialId
            viewModel.setAsDefault(
                account.fido2Credential.rpId,
                args.credentialId, !isDefault
            )
        }
    }

    private fun observe() {
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the view is at least STARTED, and
            // distinctUntilChanged skips an account equal to the previous one, so an identical
            // emission does not rebind.
            viewModel.getAccount(args.credentialId)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .distinctUntilChanged()
                .collect {
                    // A null emission keeps the previously shown account and state unchanged.
                    it ?: return@collect

                    // Lowercasing with Locale.ROOT below makes the rpId check ignore case without
                    // depending on the device locale.
                    account = it

                    // Systemic when the rp is neshane and the user name matches the security key's e-mail
                    isSystemicCredential =
                        if (account.fido2Credential.rpId.lowercase(Locale.ROOT).contains("neshane")) {
                            (viewModel.getSecurityKeyEmail(args.securityKeyId) == account.fido2User.name)
                        } else {
                            false
                        }

                    binding.account = account
                    binding.isSystemicCredential = isSystemicCredential

                    if (isSystemicCredential) {
                        // Only systemic credentials load a remote icon. The URL is built from the
                        // lowercased rpId, the image is sized to 512 by 512, and an avatar
                        // generated from the rp label is shown while the request is pending.
                        Glide.with(App.appContext)
                            .load("https://rp-icons.example/rp-icon/${account.fido2Credential.rpId.lowercase(Locale.ROOT)}.png")
                            .override(512, 512)
                            .placeholder(avatarCreator.createAvatar(account.fido2Rp.label))
                            .into(binding.imageViewRp)
                    }

                    // createdAt is read as epoch milliseconds. When the app language is "fa", the
                    // date uses the Persian calendar with Farsi digits and includes hours and
                    // minutes. Any other language gets an English abbreviated month, day and year,
                    // with no time.
                    val currentDate = if (LocaleHelper.getLanguage(requireContext()) == "fa")
                        PersianDateFormat.format(
                            PersianDate(account.fido2Credential.createdAt),
                            "Y-m-d H:i", PersianDateFormat.PersianDateNumberCharacter.FARSI
                        )
                    else
                        SimpleDateFormat(
                            "MMM dd, yyyy", Locale.ENGLISH
                        ).format(
                            Date(
                                account.fido2Credential.createdAt
                            )
                        )

                    binding.txtRegistrationDate.text = currentDate

                    // The switch reflects whether the rp's default id equals this credential's own
                    // id.
                    binding.swtIsDefault.isChecked =
                        account.fido2Rp.defaultCredentialId == account.fido2Credential.id
                }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_credential_info_toolbar, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The delete item consumes the event by returning true; any other item goes to the default
        // handling.
        return when (item.itemId) {
            R.id.delete -> {
                onDeleteClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun onDeleteClicked() {
        showCredentialConfirmDialog(
            title = null,
            message = getString(R.string.message_delete_credential),
            listener = object : ConfirmDialog.DialogListener {
                override fun onPositiveButtonClicked() {
                    // Cloud-stored credentials are deleted remotely first. Smartphone and
                    // unspecified locations delete the local logs and then the local credential
                    // right away.
                    when (account.fido2Credential.storageLocation) {
                        StorageLocation.ON_CLOUD_HSM -> {
                            deleteRemoteCredential()
                        }
                        StorageLocation.ON_SMARTPHONE -> {
                            deleteLocalCredentialLogs()
                            // The logs callback ignores its outcome, so local deletion proceeds
                            // whether or not log removal succeeds.
                            deleteLocalCredential()
                        }
                        StorageLocation.NOT_SPECIFIED -> {
                            deleteLocalCredentialLogs()
                            deleteLocalCredential()
                        }
                    }

                }

                override fun onNegativeButtonClicked() {}
            }
        )
    }

    private fun deleteLocalCredential() {
        viewModel.deleteLocalCredential(args.credentialId)
        // Launching on Dispatchers.Main runs the back press on the main thread whatever thread
        // called this. It closes the screen without waiting for any result from the view model
        // call.
        lifecycleScope.launch(Dispatchers.Main) {
            requireActivity().onBackPressed()
        }
    }

    private fun deleteLocalCredentialLogs() {
        viewModel.deleteLocalCredentialLogs(
            args.securityKeyId,
            args.credentialId,
            object : DeleteLocalCredentialLogsCallBack {
                override fun onSuccess() {

                }

                override fun onFailed() {

                }
            }
        )
    }

    private fun deleteRemoteCredential() {
        // Shown before the request starts; each of the three callbacks dismisses it.
        deleteLoading.show()

        viewModel.deleteRemoteCredential(
            args.securityKeyId,
            args.credentialId,
            object : DeleteCredentialListener {
                override fun onSuccess() {
                    // The local copy is removed only after remote success, and that call also
                    // leaves the screen.
                    deleteLocalCredential()
                    deleteLoading.dismiss()
                }

                override fun onFailed(error: Error) {
                    // Dismissed before the activity check, so the loading dialog closes even when
                    // the fragment has already detached.
                    deleteLoading.dismiss()

                    // With no activity, the getString and parentFragmentManager calls below could
                    // not be used, so the result is dropped.
                    if (null == activity) {
                        return
                    }

                    // A not-found error gets its own message, and any other error gets the generic
                    // failure message; both dialogs only offer OK and do nothing when it is
                    // pressed.
                    if (error == DeleteCredentialUiEnum.NOT_FOUND_THIS_CREDENTIAL) {
                        this@CredentialInformationFragment.showDialog(
                            title = null,
                            message = this@CredentialInformationFragment.getString(R.string.message_credential_not_found),
                            positiveButton = getString(R.string.ok),
                            negativeButton = null,
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {}
                                override fun onNegativeButtonClicked() {}
                            }
                        )
                    } else {
                        this@CredentialInformationFragment.showDialog(
                            title = null,
                            message = this@CredentialInformationFragment.getString(R.string.message_failed_to_delete_credential),
                            positiveButton = getString(R.string.ok),
                            negativeButton = null,
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {}
                                override fun onNegativeButtonClicked() {}
                            }
                        )
                    }
                }

                override fun onNetworkConnection() {
                    // Reports that no network is available, with a title, after the same detach
                    // check as onFailed.
                    deleteLoading.dismiss()

                    if (null == activity) {
                        return
                    }

                    this@CredentialInformationFragment.showDialog(
                        title = this@CredentialInformationFragment.getString(R.string.title_network_unavailable),
                        message = this@CredentialInformationFragment.getString(R.string.message_network_unavailable),
                        positiveButton = getString(R.string.ok),
                        negativeButton = null,
                        dialogListener = object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}
                            override fun onNegativeButtonClicked() {}
                        }
                    )
                }
            }
        )
    }

    private fun showDialog(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
        dialogListener: FragmentAlertDialog.DialogListener?
    ) {
        // Each call builds a new alert and shows it on the parent fragment manager with no tag.
        FragmentAlertDialog()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton)
            .setNegativeButton(negativeButton)
            .setListener(dialogListener)
            .show(parentFragmentManager, null)
    }

    private fun showCredentialConfirmDialog(
        title: String?,
        message: String,
        listener: ConfirmDialog.DialogListener
    ) {
        // The listener's positive button starts deletion, and its negative button does nothing.
        ConfirmDialog()
            .setTitle(title)
            .setMessage(message)
            .setListener(listener)
            .show(parentFragmentManager, null)
    }
}
