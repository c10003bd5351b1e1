/*
 * Collects a name for a new security key and lets the user choose a subscription plan and a skin,
 * then asks the shared activation view model to create the key. The plan and skin screens send
 * their choices back as fragment results, which update the shared fields. Plans are requested in
 * onCreate, and their result is read only after the view's observers are set up. A successful
 * creation is saved through the view model, and the activationDataSaved signal then moves on to
 * the congratulations screen. subscriptionPlans, selectedPlanIndex, skin, purchaseToken and sku
 * are the state that the listeners and observers share.
 */
package com.melrario.authenticator.presentation.activation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper
import com.melrario.authenticator.databinding.FragmentSetupSecurityKeyBinding
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.SecurityKeySkinResource
import com.melrario.authenticator.model.SubscriptionPlan
import com.melrario.authenticator.model.api.CreatePersonalResponse
import com.melrario.authenticator.model.api.PurchaseData
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import javax.inject.Inject

class SetupSecurityKeyFragment : Fragment() {

    private var binding by autoCleared<FragmentSetupSecurityKeyBinding>()
    private val args: SetupSecurityKeyFragmentArgs by navArgs()
    private var subscriptionPlans: List<SubscriptionPlan> = emptyList()
    /**
     * Index into subscriptionPlans. It starts at 0, matching the first plan title shown once plans
     * load, and it is read without a bounds check by the plan, create and navigation code.
     */
    private var selectedPlanIndex = 0
    private var skin: SecurityKeySkin = SecurityKeySkin.SKIN_GREY
    /**
     * purchaseToken and sku are filled from a PLAN_CHANGED result or an unhandled purchase and
     * stay null until then. Both are sent as PurchaseData on creation.
     */
    private var purchaseToken: String? = null
    private var sku: String? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to the navigation_activation graph, so the same instance is shared with other
     * destinations in that graph. viewModelFactory must be injected before first access.
     */
    private val viewModel: SecurityKeyActivationViewModel by navGraphViewModels(R.id.navigation_activation) { viewModelFactory }
    private val savedStateViewModel: SavedStateViewModel by viewModels()
    /**
     * Built lazily because requireContext only works once the fragment is attached.
     */
    private val refreshPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(), getString(R.string.activate_security_key), true
        )
    }
    private val waitPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            requireContext(), getString(R.string.please_wait), false
        )
    }
    /**
     * Assigned from the navigation args in onCreateView, before the Next button can read it.
     */
    private lateinit var token: String

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelFactory is set before any view
        // model lookup.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested in onCreate rather than per view, so a recreated view does not fetch the plans
        // again. The LiveData keeps the result for the new observers.
        retrieveData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetupSecurityKeyBinding.inflate(inflater, container, false)
        token = args.token
        // The chosen skin goes through savedStateViewModel, and its observer in setupObservers
        // updates skin and the label.
        setFragmentResultListener("SKIN_SELECTED") { _, bundle ->
            bundle.getParcelable<SecurityKeySkinResource>("SKIN")?.run {
                savedStateViewModel.saveStateSkin(this)
            }
        }
        // Bundle.getInt returns 0 when the key is absent. For example, EXTRA_SELECTED_PLAN = 2
        // shows subscriptionPlans[2].title.
        setFragmentResultListener("PLAN_CHANGED") { _, bundle ->
            purchaseToken = bundle.getString("PURCHASE_TOKEN")
            sku = bundle.getString("SKU")
            selectedPlanIndex = bundle.getInt("EXTRA_SELECTED_PLAN")
            binding.textViewLicenseType.text = subscriptionPlans[selectedPlanIndex].title
        }
        ViewUtils.showKeyboard(binding.edtKeyName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        // The old billing connection is stopped before a new one is opened. onDestroyView also
        // stops it, so each view has at most one open connection from this fragment.
        if (FlavorConfig.isInAppPurchaseImplemented()) {
            viewModel.stopBillingConnection()
            viewModel.initBilling(requireContext())
        }
    }

    private fun retrieveData() {
        viewModel.getSubscriptionPlans()
    }

    private fun setupViews() {
        // The current index is passed so that the plan list can show what is selected now.
        binding.constraintLayoutLicenseType.setOnClickListener {
            findNavController().navigateSafe(
                SetupSecurityKeyFragmentDirections.actionSetupSecurityKeyFragmentToSubscriptionPlansFragment(
                    null,
                    selectedPlanIndex
                )
            )
        }
        binding.edtKeyName.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                // The Next button state is checked again after every edit of the key name.
                override fun afterTextChanged(p0: Editable?) {
                    checkEnableButton()
                }

            }
        )
        binding.constraintLayoutSkin.setOnClickListener {
            findNavController().navigateSafe(
                SetupSecurityKeyFragmentDirections.actionSetupSecurityKeyFragmentToSkinPickerFragment(
                    null,
                    skin.color,
                    true
                )
            )
        }
        binding.textViewSecurityKeySkin.text = skin.name
        binding.btnNext.setOnClickListener {
            // The verification type is always BIOMETRIC here, and the credential type comes from
            // the selected plan.
            viewModel.createPersonal(
                token,
                binding.edtKeyName.text.toString(),
                subscriptionPlans[selectedPlanIndex].credentialType,
                SecurityKeyVerificationType.BIOMETRIC,
                skin.color,
                PurchaseData(sku, purchaseToken)
            )
        }
    }

    private fun setupObservers() {
        // Purchases are queried only after the plans arrive, because the unhandledPurchase
        // observer looks up the purchased sku among subscriptionPlans.
        viewModel.getSubscriptionPlans.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    waitPage.show()
                }
                is Resource.Success -> {
                    waitPage.dismiss()
                    subscriptionPlans = it.data.plans
                    if (subscriptionPlans.isNotEmpty()) {
                        binding.textViewLicenseType.text = subscriptionPlans[0].title
                    }
                    if (FlavorConfig.isInAppPurchaseImplemented()) {
                        viewModel.queryPurchases()
                    }
                }
                is Resource.Error -> {
                    waitPage.dismiss()
                }
            }
        }
        viewModel.createPersonal.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    refreshPage.show()
                }
                is Resource.Success -> {
                    // The EULA flag is stored only once the server has created the key.
                    SharedPreferencesHelper.setAgreedEula()
                    refreshPage.dismiss()
                    saveToDataBase(it.data)
                }
                is Resource.Error -> {
                    refreshPage.dismiss()
                    // A CallException is shown with the server's title and message, falling back
                    // to generic strings for either missing part. Every other throwable is
                    // reported as the network being unavailable.
                    if (it.throwable is CallException) {
                        val apiError = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            apiError?.title ?: getString(R.string.title_error),
                            apiError?.message ?: getString(R.string.message_try_again),
                            getString(R.string.ok),
                            null, null, parentFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            getString(R.string.title_network_unavailable),
                            getString(R.string.message_network_unavailable),
                            getString(R.string.ok),
                            null, null, parentFragmentManager
                        )
                    }

                }
            }
        }
        // Navigation waits for this signal, so it happens after saveActivationData reports
        // completion, not right when creation succeeds.
        viewModel.activationDataSaved.observe(viewLifecycleOwner) {
            completeActivationProcess()
        }
        savedStateViewModel.savedStateSkin.observe(viewLifecycleOwner) {
            skin = it.value
            binding.textViewSecurityKeySkin.text = it.value.name
            checkEnableButton()
        }
        // The emitted value is ignored, and the title is taken from the current selectedPlanIndex.
        savedStateViewModel.savedStatePlanIndex.observe(viewLifecycleOwner) {
            binding.textViewLicenseType.text = subscriptionPlans[selectedPlanIndex].title
        }
        // Only the first sku of the purchase is used. first throws NoSuchElementException when no
        // plan has that identifier, so the sku is expected to match a loaded plan.
        viewModel.unhandledPurchase.observe(viewLifecycleOwner) {
            purchaseToken = it.purchaseToken
            sku = it.skus.first()
            val subscription = subscriptionPlans.first { plan -> plan.identifier == sku }
            selectedPlanIndex = subscriptionPlans.indexOf(subscription)
            binding.textViewLicenseType.text = subscriptionPlans[selectedPlanIndex].title
        }
    }

    private fun saveToDataBase(data: CreatePersonalResponse) {
        viewModel.saveActivationData(data)
    }

    /**
     * A name made only of whitespace, such as "   ", keeps the button disabled.
     */
    fun checkEnableButton() {
        binding.btnNext.isEnabled =
            binding.edtKeyName.text.isNotBlank()
    }

    /**
     * The title of the selected plan is passed on so that the next screen can show it.
     */
    private fun completeActivationProcess() {
        findNavController().navigateSafe(
            SetupSecurityKeyFragmentDirections.actionSetupSecurityKeyFragmentToCongratulationsFragment(
                SecurityKeyActivationType.REGISTER_PERSONAL,
                subscriptionPlans[selectedPlanIndex].title
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The plan index is stored before the view goes away, so its observer can restore the
        // label on the next view.
        savedStateViewModel.saveStatePlan(selectedPlanIndex)
        if (FlavorConfig.isInAppPurchaseImplemented()) {
            viewModel.stopBillingConnection()
        }
    }

}
