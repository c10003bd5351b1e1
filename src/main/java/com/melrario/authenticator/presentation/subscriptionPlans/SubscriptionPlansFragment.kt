/*
 * Shows the available subscription plans, lets the user pick one and buys it through the billing
 * flow held by SubscriptionPlansViewModel. Plans are requested in onCreate, and their success
 * builds the adapter. A click on the button starts a billing connection for the chosen plan. The
 * resulting productDetails triggers the purchase, and the purchase either goes back to the setup
 * screen as a "PLAN_CHANGED" fragment result or is sent to the server through upgradePlan. Which
 * path runs, and how the button and list behave, depends on whether the previous back-stack
 * destination is setupSecurityKeyFragment.
 */
package com.melrario.authenticator.presentation.subscriptionPlans

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.SubscriptionPlanAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.FragmentSubscriptionPlansBinding
import com.melrario.authenticator.domain.SecurityKeyType
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.model.SubscriptionPlan
import com.melrario.authenticator.model.api.UpgradePlanResponse
import com.melrario.authenticator.presentation.base.BaseFragment
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder

class SubscriptionPlansFragment : BaseFragment() {

    private var binding: FragmentSubscriptionPlansBinding by autoCleared()

    private val args: SubscriptionPlansFragmentArgs by navArgs()
    /**
     * Resolved on first use and cached. It is null when nothing is under this fragment on the back
     * stack, and then every "when" on it takes its else (upgrade) branch.
     */
    private val previousFragmentId by lazy { findNavController().previousBackStackEntry?.destination?.id }

    /**
     * Both lateinit fields are assigned only when plans load successfully. The button listener and
     * the purchase observer read them, so they must not run before that.
     */
    private lateinit var planAdapter: SubscriptionPlanAdapter
    private lateinit var subscriptionPlans: List<SubscriptionPlan>

    private val viewModel: SubscriptionPlansViewModel by viewModels { viewModelFactory }
    private val notificationManager: NotificationManager by lazy {
        requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Shown while the plan list loads. The other two dialogs cover the upgrade request and the
     * billingLoading flag.
     */
    private val plansRefreshPage by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.loading_plans),
            false
        )
    }
    private val refreshPage by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.upgrading_plan),
            true
        )
    }
    private val billingLoading by lazy {
        LoadingDialogBuilder.build(
            requireContext(),
            getString(R.string.please_wait),
            false
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs first so viewModelFactory is set before the viewModels delegate is first
        // read in onCreate.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once per fragment instance rather than per view, so recreating the view does
        // not reload. LiveData redelivers the last state to the new view's observer.
        viewModel.loadPlans()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubscriptionPlansBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        // Closing any existing connection before initBilling avoids a second connection when the
        // view is recreated. This pairs with the stop in onDestroyView.
        viewModel.stopBillingConnection()
        viewModel.initBilling(requireContext())
    }

    private fun setupViews() {
        // In the setup flow the button reads "Done", because it can also return without buying
        // anything.
        when (previousFragmentId) {
            R.id.setupSecurityKeyFragment -> {
                binding.btnUpgrade.text = getString(R.string.done)
            }
            else -> {
                binding.btnUpgrade.text = getString(R.string.upgrade)
            }
        }

        binding.btnUpgrade.setOnClickListener {
            Logger.d(msg = "clicked on btnUpgrade")
            // Only positions above 0 start billing. For example, position 2 starts a connection
            // for subscriptionPlans[2].identifier. Position 0 never buys: in the setup flow it
            // returns PLAN_CHANGED with null token and SKU, and otherwise it just goes back.
            if (planAdapter.selectedItemPosition > 0) {
                viewModel
                    .startBillingConnection(subscriptionPlans[planAdapter.selectedItemPosition].identifier)
            } else {
                when (previousFragmentId) {
                    R.id.setupSecurityKeyFragment -> {
                        setFragmentResult(
                            "PLAN_CHANGED", bundleOf(
                                "EXTRA_SELECTED_PLAN" to planAdapter.selectedItemPosition,
                                "PURCHASE_TOKEN" to null,
                                "SKU" to null
                            )
                        )
                        requireActivity().onBackPressed()
                    }
                    else -> {
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    private fun setData() {
        planAdapter =
            SubscriptionPlanAdapter(subscriptionPlans, getLastDisableItemIndex()) {
                binding.btnUpgrade.isEnabled = getUpgradeButtonState()
            }
        // args.currentPlan is used directly as a list index, so it must be within the loaded
        // plans' range.
        planAdapter.selectedItemPosition = args.currentPlan
        binding.rcvPlans.layoutManager = LinearLayoutManager(context)
        binding.rcvPlans.adapter = planAdapter
    }

    private fun setupObservers() {
        viewModel.plans.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Loading -> {
                    plansRefreshPage.show()
                }
                is Resource.Success -> {
                    // Every Success replaces the list and builds a new adapter, so selection
                    // resets to args.currentPlan.
                    subscriptionPlans = response.data
                    setData()
                    plansRefreshPage.dismiss()
                }
                is Resource.Error -> {
                    plansRefreshPage.dismiss()
                    response.apply {
                        // A CallException carries a server body whose title and message are shown,
                        // each falling back to a generic string when missing. Any other error is
                        // reported as network unavailable. Both dialogs pop back on OK.
                        if (throwable is CallException) {
                            val error = throwable.getResponseBodyAsGeneralResponse()
                            ViewUtils.showDialog(
                                title = error?.title ?: getString(R.string.title_failed),
                                message = error?.message ?: getString(R.string.message_try_again),
                                positiveButton = getString(R.string.ok),
                                dialogListener = object : FragmentAlertDialog.DialogListener {
                                    override fun onPositiveButtonClicked() {
                                        findNavController().popBackStack()
                                    }

                                    override fun onNegativeButtonClicked() {}
                                },
                                fragmentManager = parentFragmentManager
                            )
                        } else {
                            ViewUtils.showDialog(
                                title = getString(R.string.title_network_unavailable),
                                message = getString(R.string.message_network_unavailable),
                                positiveButton = getString(R.string.ok),
                                dialogListener = object : FragmentAlertDialog.DialogListener {
                                    override fun onPositiveButtonClicked() {
                                        findNavController().popBackStack()
                                    }

                                    override fun onNegativeButtonClicked() {}
                                },
                                fragmentManager = parentFragmentManager
                            )
                        }
                    }
                }
            }
        }

        viewModel.productDetails.observe(viewLifecycleOwner) { productDetails ->
            Logger.d(msg = "observe productDetails : $productDetails")
            productDetails?.let {
                // With exactly one offer, index 0 is used. With any other count, or a null offer
                // list, index 1 is used. The "!!" then throws unless an offer with a token exists
                // at that index.
                val selectedOfferIndex =
                    if (it.subscriptionOfferDetails?.size == 1) 0 else 1
                val selectedOfferToken =
                    it.subscriptionOfferDetails?.get(selectedOfferIndex)?.offerToken!!
                // The purchase is launched from the hosting activity. Its outcome comes back
                // through viewModel.purchase.
                viewModel.purchase(
                    requireActivity() as Activity,
                    productDetails,
                    selectedOfferToken
                )
            }
        }

        // Mirrors the view model's billing progress flag onto a single dialog instance.
        viewModel.billingLoading.observe(viewLifecycleOwner) {
            if (it) {
                billingLoading.show()
            } else {
                billingLoading.dismiss()
            }
        }

        // No listener is passed, so the user stays on this screen to retry.
        viewModel.billingError.observe(viewLifecycleOwner) {
            ViewUtils.showDialog(
                title = getString(R.string.title_failed),
                message = it,
                positiveButton = getString(R.string.ok),
                fragmentManager = parentFragmentManager
            )
        }

        viewModel.purchase.observe(viewLifecycleOwner) {
            // Reads the selection at callback time. This is the plan whose identifier started the
            // billing connection, unless the user changed it in between.
            val currentItem = subscriptionPlans[planAdapter.selectedItemPosition]

            when (previousFragmentId) {
                R.id.setupSecurityKeyFragment -> {
                    // The setup screen receives the selected position, token and SKU and does the
                    // server call itself.
                    setFragmentResult(
                        "PLAN_CHANGED", bundleOf(
                            "EXTRA_SELECTED_PLAN" to planAdapter.selectedItemPosition,
                            "PURCHASE_TOKEN" to it.purchaseToken,
                            "SKU" to currentItem.identifier
                        )
                    )

                    requireActivity().onBackPressed()
                }
                else -> {
                    // Outside the setup flow, securityKeyId must be supplied in the navigation
                    // args, or the "!!" throws.
                    viewModel.upgradePlan(
                        args.securityKeyId!!,
                        currentItem.credentialType,
                        currentItem.identifier,
                        it.purchaseToken
                    )
                }
            }

        }

        viewModel.upgradePlan.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Loading -> {
                    refreshPage.show()
                }
                is Resource.Success -> {
                    // Cancels the notification posted under id 100 once the upgrade succeeds.
                    notificationManager.cancel(100)
                    refreshPage.dismiss()
                    // An empty or null message leaves at once. Otherwise a non-cancelable dialog
                    // on childFragmentManager forces the user to press OK before going back.
                    if (response.data.message.isNullOrEmpty()) {
                        requireActivity().onBackPressed()
                    } else {
                        ViewUtils.showDialog(
                            message = response.data.message,
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {
                                    requireActivity().onBackPressed()
                                }

                                override fun onNegativeButtonClicked() {}
                            },
                            fragmentManager = childFragmentManager,
                            isCancelable = false
                        )
                    }
                }
                is Resource.Error -> {
                    // Same handling as the plan-load error: server title and message for a
                    // CallException, the network dialog otherwise.
                    refreshPage.dismiss()
                    response.apply {
                        if (throwable is CallException) {
                            val error = throwable.getResponseBodyAsGeneralResponse()
                            ViewUtils.showDialog(
                                title = error?.title ?: getString(R.string.title_failed),
                                message = error?.message ?: getString(R.string.message_try_again),
                                positiveButton = getString(R.string.ok),
                                dialogListener = object : FragmentAlertDialog.DialogListener {
                                    override fun onPositiveButtonClicked() {
                                        findNavController().popBackStack()
                                    }

                                    override fun onNegativeButtonClicked() {}
                                },
                                fragmentManager = parentFragmentManager
                            )
                        } else {
                            ViewUtils.showDialog(
                                title = getString(R.string.title_network_unavailable),
                                message = getString(R.string.message_network_unavailable),
                                positiveButton = getString(R.string.ok),
                                dialogListener = object : FragmentAlertDialog.DialogListener {
                                    override fun onPositiveButtonClicked() {
                                        findNavController().popBackStack()
                                    }

                                    override fun onNegativeButtonClicked() {}
                                },
                                fragmentManager = parentFragmentManager
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed to the adapter as its last disabled index. In the setup flow it is always currentPlan
     * - 1, e.g. 2 gives 1. Otherwise it is currentPlan itself when that equals
     * SecurityKeyType.BASIC.value, and currentPlan - 1 for any other value, e.g. 3 gives 2.
     */
    private fun getLastDisableItemIndex(): Int {
        return when (previousFragmentId) {
            R.id.setupSecurityKeyFragment -> {
                args.currentPlan - 1
            }
            else -> {
                if (args.currentPlan == SecurityKeyType.BASIC.value) {
                    args.currentPlan
                } else {
                    args.currentPlan - 1
                }
            }
        }
    }

    /**
     * The setup flow always allows the button, since position 0 there means "continue without
     * buying". Elsewhere, position 0 disables it.
     */
    private fun getUpgradeButtonState(): Boolean {
        return when (previousFragmentId) {
            R.id.setupSecurityKeyFragment -> {
                true
            }
            else -> {
                planAdapter.selectedItemPosition != 0
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the billing connection with the view. Dismissing the plans dialog keeps it from
        // outliving the view that showed it.
        viewModel.stopBillingConnection()
        plansRefreshPage.dismiss()
    }

    /**
     * The setup flow has no key to show, so the toolbar gets null there. Otherwise it shows the
     * key id from the args.
     */
    override fun shouldShowSecurityKeyInfoInToolbar(): String? {
        return when (previousFragmentId) {
            R.id.setupSecurityKeyFragment -> null
            else -> args.securityKeyId
        }
    }

    override fun getFragmentSubtitle(): String {
        return getString(R.string.license_type)
    }
}
