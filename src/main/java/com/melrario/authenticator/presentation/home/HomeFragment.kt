/*
 * Runs the home screen: a pager of security keys, a status banner for the selected key, a
 * Bluetooth-off banner and a one-time guided tour. Keys flow from HomeViewModel.securityKeys into
 * the adapter. After each list is applied, the pager jumps to the default key and the banner is
 * refreshed. Swiping a page writes that key back as the default. Bluetooth and server states from
 * MainViewModel set the adapter's connection flag and the banner. Injection in onAttach must come
 * before the first use of viewModel in onCreate, because the factory for viewModel is injected
 * there.
 */
package com.melrario.authenticator.presentation.home

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.melrario.authenticator.R
import com.melrario.authenticator.adapter.SecurityKeyAdapter
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState
import com.melrario.authenticator.databinding.FragmentHomeBinding
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.domain.WorkspaceType
import com.melrario.authenticator.extension.navigateSafe
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.model.SecurityKey
import com.melrario.authenticator.presentation.base.JFragment
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.main.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

class HomeFragment : Fragment(), JFragment {

    /**
     * Filled by the mainViewModel.customTab observer. It stays null until that fires, and then the
     * custom tab is built with a null session.
     */
    private var customTab: CustomTabActivityHelper? = null
    /**
     * Kept only so the destination listener can cancel a tour that is still running once the user
     * leaves home.
     */
    private var guideSequence: TapTargetSequence? = null

    /**
     * Set in showGuides before any target is built. This stops the two start points (list
     * collection and setupCompleted) from starting a second tour.
     */
    var guidesAreShown = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The factory is only read when viewModel is first accessed, which happens in onCreate after
     * onAttach has injected it.
     */
    private val viewModel: HomeViewModel by viewModels { viewModelFactory }
    private var binding: FragmentHomeBinding by autoCleared()

    /**
     * Created once per fragment instance, not per view. When the view is recreated from the back
     * stack, the same adapter and its list are attached again in setupViews.
     */
    private val securityKeyAdapter: SecurityKeyAdapter by lazy {
        SecurityKeyAdapter()
    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so each view has exactly one live
     * registration.
     */
    private val onDestinationChangedListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.homeFragment && guideSequence != null) {
                // زمانی که به فراگمنت دیگری می‌رویم، راهنما را لغو کن
                guideSequence?.cancel()
            }
        }

    override fun onAttach(context: Context) {
        // Fills viewModelFactory and the other injected fields before anything in onCreate asks
        // for the view model.
        App.injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, so returning from the back stack recreates the
        // view without syncing again or reconfiguring the worker.
        viewModel.syncActivityLogs()
        viewModel.configureActivityLogWorker()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, parent, false)

        // Paired with the removal in onDestroyView; adding it here without that removal would
        // stack a listener on every view recreation.
        findNavController().addOnDestinationChangedListener(onDestinationChangedListener)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_home, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        // The camera permission check and what follows it belong to the activity.
                        // Returning true marks the item as consumed.
                        R.id.scanQRFragment -> {
                            (requireActivity() as MainActivity).checkCameraPermission()
                            return true
                        }
                    }
                    // Any other item is left to other menu providers.
                    return false
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        setupViews()
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        findNavController().removeOnDestinationChangedListener(onDestinationChangedListener)
    }

    private fun setupViews() {
        binding.apply {
            cnsBluetoothIsOff.setOnClickListener {
                (activity as MainActivity?)!!.showOsBluetoothDialog()
            }

            cnsKeyStatus.setOnClickListener {
                // Reads the key on the visible page. Only an unlicensed key in a personal
                // workspace leads to subscription plans; a tap in any other case does nothing.
                val currentKey = securityKeyAdapter.currentList[vpgSecurityKeys.currentItem]
                if (currentKey.securityKey.status == SecurityKeyStatus.UNLICENSED && currentKey.securityKeyWorkspace.type == WorkspaceType.PERSONAL) {
                    findNavController().navigateSafe(
                        HomeFragmentDirections.actionHomeFragmentToSubscriptionPlansFragment(
                            currentKey.securityKey.id, currentKey.securityKeyLicense.type.value)
                    )
                }
            }

            txtHowItWorks.setOnClickListener {
                // The session comes from the helper that customTab observed; before that observer
                // fires, the tab opens with no session.
                CustomTabActivityHelper.openCustomTab(
                    requireActivity(),
                    CustomTabsIntent.Builder(customTab?.session).build(),
                    Uri.parse("http://docs.example/pages/how-it-works/")
                )
            }

            // Receives the tapped item and opens its credentials by key id.
            securityKeyAdapter.onKeyClicked = {
                findNavController().navigateSafe(
                    HomeFragmentDirections.actionHomeFragmentToCredentialsFragment(it.securityKey.id)
                )
            }

            // Ignores the callback's argument and uses the key on the visible page, the same way
            // the status banner does.
            securityKeyAdapter.onUpgradeNowClicked = {
                val currentKey = securityKeyAdapter.currentList[vpgSecurityKeys.currentItem]
                findNavController().navigateSafe(
                    HomeFragmentDirections.actionHomeFragmentToSubscriptionPlansFragment(currentKey.securityKey.id, currentKey.securityKeyLicense.type.value)
                )
            }

            // ViewPager2 keeps its pages in an internal RecyclerView as child 0. The type check
            // skips the tweak if that child is something else. With no item animator, list updates
            // replace pages without change animations.
            val recyclerView = vpgSecurityKeys.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.apply {
                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    itemAnimator = null
                }
            }

            vpgSecurityKeys.apply {
                adapter = securityKeyAdapter

                // Every page change, including the jump made by setCurrentItem in the collector,
                // calls setDefaultKey. The default key therefore follows whatever page is shown.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val keyId = securityKeyAdapter.currentList[position].securityKey.id
                        viewModel.setDefaultKey(keyId)
                    }
                })

            }
            // Attached after the adapter is set so the indicator can follow the pager's pages.
            indicator.attachTo(vpgSecurityKeys)
        }
    }

    private fun setupObservers() {
        // flowWithLifecycle stops collection when the view drops below STARTED and restarts it on
        // return. distinctUntilChanged drops a list equal to the previous one, so no equal list is
        // submitted twice in a row.
        lifecycleScope.launch {
            viewModel.securityKeys
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .distinctUntilChanged()
                .collect { securityKeys ->
                    Logger.d(0, "HomeFragment: securityKeys collect")
                    // Page dots only make sense when there are two or more keys.
                    binding.indicator.isVisible = securityKeys.size > 1
                    // With no keys, displayKeyStatus is never reached, so the banner is hidden
                    // here. With keys, its visibility is left to displayKeyStatus.
                    if (securityKeys.isEmpty()) {
                        binding.cnsKeyStatus.visibility = View.GONE
                    }

                    // This callback runs after the diff is applied, so the pager already has the
                    // pages it may select. The view check keeps binding from being touched if the
                    // view was destroyed while the diff was running.
                    securityKeyAdapter.submitList(securityKeys) {
                        if (view == null) return@submitList
                        // Example: keys [A, B(default), C] give index 1. If the pager shows page
                        // 0, it jumps to page 1 without animation and shows B's status. If no key
                        // is marked default, the result is -1, and both the page and the banner
                        // stay as they were.
                        val indexToSelect =
                            securityKeys.indexOfFirst { it.securityKey.isDefault }
                        if (indexToSelect != -1) {
                            // Skipping the jump when already on the right page avoids a redundant
                            // onPageSelected and setDefaultKey call.
                            if (indexToSelect != binding.vpgSecurityKeys.currentItem) {
                                binding.vpgSecurityKeys.setCurrentItem(indexToSelect, false)
                            }

                            displayKeyStatus(securityKeys[indexToSelect].securityKey)
                        }

                        // This start point needs setup to be finished. The observer below needs
                        // keys to be present. Whichever condition is met last starts the tour, and
                        // guidesAreShown keeps it to one start.
                        if (!guidesAreShown && mainViewModel.setupCompleted.value == true) {
                            showGuides()
                        }
                    }
                }
        }

        mainViewModel.setupCompleted.observe(viewLifecycleOwner) { setupCompleted ->
            if (setupCompleted && !guidesAreShown && securityKeyAdapter.itemCount > 0) {
                showGuides()
            }
        }

        // With Bluetooth on, the server state decides the UI. In every other Bluetooth state, the
        // Bluetooth state itself does.
        mainViewModel.bluetoothStream.observe(viewLifecycleOwner) {
            if (it.bluetoothState == BluetoothState.BLUETOOTH_ON) {
                onServerStateChange(it.serverState)
            } else {
                onBluetoothStateChange(it.bluetoothState)
            }
        }
        mainViewModel.customTab.observe(viewLifecycleOwner) {
            customTab = it
        }

        // Watches this back stack entry's saved state for a string under EXTRA_QR_CODE and hands
        // it to mainViewModel. Removing the key afterwards stops the same value from being handled
        // again when the observer is attached to a new view.
        this.findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            "EXTRA_QR_CODE"
        )?.observe(viewLifecycleOwner) {
            mainViewModel.handleQrCodeResult(it)
            this.findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>(
                "EXTRA_QR_CODE"
            )
        }
    }

    /**
     * Maps the selected key's status to the banner. LOCKED shows the suspended text, UNLICENSED
     * the unlicensed text, and INACTIVE and UNKNOWN share the disabled text. Any other status
     * hides the banner.
     */
    private fun displayKeyStatus(securityKey: SecurityKey) {
        when (securityKey.status) {
            SecurityKeyStatus.LOCKED -> {
                binding.txtKeyStatus.text = getString(R.string.security_key_is_suspended)
                binding.cnsKeyStatus.visibility = View.VISIBLE
            }
            SecurityKeyStatus.UNLICENSED -> {
                binding.txtKeyStatus.text = getString(R.string.security_key_is_unlicensed)
                binding.cnsKeyStatus.visibility = View.VISIBLE
            }
            SecurityKeyStatus.INACTIVE, SecurityKeyStatus.UNKNOWN -> {
                binding.txtKeyStatus.text = getString(R.string.security_key_is_disabled)
                binding.cnsKeyStatus.visibility = View.VISIBLE
            }
            else -> {
                binding.cnsKeyStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Starts the tour only while home is the current destination. guidesAreShown is set before the
     * targets are built, so when every guide has already been passed, no later trigger tries
     * again. Each step records its target id as passed. A cancel records the last target and calls
     * showGuides again, which rebuilds the list from the guides not yet passed. After navigating
     * away, that call stops at the destination check. Errors are logged and not rethrown.
     */
    private fun showGuides() {
        try {
            val currentDestination = findNavController().currentDestination
            if (currentDestination != null && currentDestination.id == R.id.homeFragment) {
                guidesAreShown = true

                val targets = getGuideTargets()
                if (targets.isNotEmpty()) {
                    val sequence = TapTargetSequence(requireActivity())
                        .targets(targets)
                        .listener(object : TapTargetSequence.Listener {
                            override fun onSequenceFinish() {}

                            override fun onSequenceStep(
                                lastTarget: TapTarget,
                                targetClicked: Boolean
                            ) {
                                viewModel.setGuidePassed(lastTarget.id())
                            }

                            override fun onSequenceCanceled(lastTarget: TapTarget) {
                                viewModel.setGuidePassed(lastTarget.id())
                                showGuides()
                            }
                        })
                    guideSequence = sequence
                    sequence.start()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.e(0, "HomeFragment: failed to show guides : ${ex.message}")
        }
    }

    /**
     * Builds the tour in a fixed order: 100 for the toolbar navigation icon, 101 for the page
     * indicator, 102 for the current key's image and 103 for the how-it-works link. Passed ids are
     * skipped. Example: with 100 passed and one key, the list is 102 then 103.
     */
    private fun getGuideTargets(): List<TapTarget> {
        val targets = mutableListOf<TapTarget>()
        val vazirTypeface = ResourcesCompat.getFont(requireContext(), R.font.vazir)

        if (!viewModel.isGuidePassed(100)) {
            targets.add(
                TapTarget.forToolbarNavigationIcon(
                    (requireActivity() as MainActivity).toolbar,
                    "",
                    getString(R.string.home_menu_guide)
                )
                    .id(100)
                    .outerCircleColor(R.color.colorSecondary)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.white)
                    .descriptionTextSize(20)
                    .descriptionTextColor(R.color.white)
                    .descriptionTextAlpha(0.8f)
                    .dimColor(R.color.darkGrey)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(false)
                    .transparentTarget(false)
                    .textTypeface(vazirTypeface)
                    .targetRadius(60)
            )
        }

        // The indicator is only visible with more than one key, so its guide is offered only then.
        if (!viewModel.isGuidePassed(101)
            && securityKeyAdapter.itemCount > 1
        ) {
            targets.add(
                TapTarget.forView(
                    binding.indicator,
                    "",
                    getString(R.string.home_indicator_guide)
                )
                    .id(101)
                    .outerCircleColor(R.color.colorSecondary)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.white)
                    .descriptionTextSize(20)
                    .descriptionTextColor(R.color.white)
                    .descriptionTextAlpha(0.8f)
                    .dimColor(R.color.darkGrey)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(false)
                    .transparentTarget(false)
                    .textTypeface(vazirTypeface)
                    .targetRadius(60)
            )
        }

        // Finds the current page's view through the pager's internal RecyclerView layout manager,
        // then its key image. That target is drawn transparent with a larger radius, so the key
        // shows through.
        if (!viewModel.isGuidePassed(102)) {
            targets.add(
                TapTarget.forView(
                    (binding.vpgSecurityKeys[0] as RecyclerView).layoutManager?.findViewByPosition(
                        binding.vpgSecurityKeys.currentItem
                    )
                        ?.findViewById<ImageView>(R.id.imgKeySkin),
                    "",
                    getString(R.string.home_security_key_guide)
                )
                    .id(102)
                    .outerCircleColor(R.color.colorSecondary)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.white)
                    .descriptionTextSize(20)
                    .descriptionTextColor(R.color.white)
                    .descriptionTextAlpha(0.8f)
                    .dimColor(R.color.darkGrey)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(false)
                    .transparentTarget(true)
                    .textTypeface(vazirTypeface)
                    .targetRadius(220)
            )
        }

        if (!viewModel.isGuidePassed(103)) {
            targets.add(
                TapTarget.forView(
                    binding.txtHowItWorks,
                    "",
                    getString(R.string.home_how_it_works_guide)
                )
                    .id(103)
                    .outerCircleColor(R.color.colorSecondary)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(R.color.white)
                    .descriptionTextSize(20)
                    .descriptionTextColor(R.color.white)
                    .descriptionTextAlpha(0.8f)
                    .dimColor(R.color.darkGrey)
                    .drawShadow(true)
                    .cancelable(true)
                    .tintTarget(false)
                    .transparentTarget(false)
                    .textTypeface(vazirTypeface)
                    .targetRadius(70)
            )
        }

        return targets
    }

    /**
     * The flag is cleared up front and again in each listed branch. Only BLUETOOTH_OFF shows the
     * Bluetooth-off banner, and only when FlavorConfig.isBleAdjustable is set. No branch here
     * hides the banner; onServerStateChange does that on ADVERTISING.
     */
    override fun onBluetoothStateChange(bluetoothState: BluetoothState) {
        Logger.d(0, "HomeFragment: onBluetoothStateChange : ${bluetoothState}")
        securityKeyAdapter.isBleConnected = false
        when (bluetoothState) {
            BluetoothState.BLUETOOTH_UNKNOWN -> {
                securityKeyAdapter.isBleConnected = false
            }
            BluetoothState.BLUETOOTH_HARDWARE_NOT_AVAILABLE -> {
                securityKeyAdapter.isBleConnected = false
            }
            BluetoothState.BLUETOOTH_LE_FEATURE_NOT_AVAILABLE -> {
                securityKeyAdapter.isBleConnected = false
            }
            BluetoothState.BLUETOOTH_PERIPHERAL_NOT_SUPPORTED -> {
                securityKeyAdapter.isBleConnected = false
            }
            BluetoothState.BLUETOOTH_OFF -> {
                securityKeyAdapter.isBleConnected = false
                if (FlavorConfig.isBleAdjustable) {
                    binding.cnsBluetoothIsOff.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    /**
     * Only CONNECTED marks the adapter as connected. Every other listed state clears the flag.
     * Example: OFF then ADVERTISING shows the banner and then hides it, with the flag false
     * throughout.
     */
    override fun onServerStateChange(serverState: ServerState) {
        Logger.d(0, "HomeFragment: onServerStateChange : ${serverState}")
        securityKeyAdapter.isBleConnected = false
        when (serverState) {
            ServerState.SLEEP -> {
                securityKeyAdapter.isBleConnected = false
            }
            ServerState.IDLE -> {
                securityKeyAdapter.isBleConnected = false
            }
            ServerState.ADVERTISING -> {
                securityKeyAdapter.isBleConnected = false
                // Reaching ADVERTISING implies Bluetooth is on again, so a banner shown for
                // BLUETOOTH_OFF is taken down here.
                binding.cnsBluetoothIsOff.visibility = View.GONE
            }
            ServerState.CONNECTED -> {
                securityKeyAdapter.isBleConnected = true
            }
            else -> {}
        }
    }
}
