/*
 * Runs the app's home screen: a navigation drawer around a NavHostFragment and toolbar, plus the
 * place where incoming intents, MainViewModel streams and java.util.Observable notifications
 * become dialogs, navigation and toasts. onCreate injects dependencies before anything else and
 * then starts a setup chain: notification permission, then Bluetooth permissions, then the system
 * enable-Bluetooth prompt, and finally viewModel.notifySetupCompleted. extractIntentParams picks a
 * dialog or navigation target from the intent's action or extras, forwards the intent to the view
 * model, and clears the action. setupObservers ties view-model LiveData to loading dialogs, result
 * dialogs and navigation. update reacts to UpdateRepo and NotifyRepo changes and moves the OBR
 * dialog work onto the UI thread.
 */
package com.melrario.authenticator.presentation.main

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.credentials.CredentialManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.FlavorConfig
import com.melrario.authenticator.app.LocaleHelper
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.databinding.ActivityMainBinding
import com.melrario.authenticator.extension.activityResult
import com.melrario.authenticator.extension.permissionResult
import com.melrario.authenticator.extension.permissionsResult
import com.melrario.authenticator.extension.showColoredMotionToast
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.fido.interactor.FidoMessage
import com.melrario.authenticator.fido.interactor.log.FidoError
import com.melrario.authenticator.framework.network.CallException
import com.melrario.authenticator.helper.CommonUtils
import com.melrario.authenticator.helper.ViewUtils
import com.melrario.authenticator.helper.customtabs.CustomTabActivityHelper
import com.melrario.authenticator.model.UpdateStatus
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.notification.NotificationConstants
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog
import com.melrario.authenticator.presentation.permissionDescription.PermissionDescriptionDialog
import com.melrario.authenticator.presentation.permissionDescription.Permissions
import com.melrario.authenticator.update.NotifyRepo
import com.melrario.authenticator.update.UpdateHelper
import com.melrario.authenticator.update.UpdateRepo
import com.melrario.authenticator.util.NotificationUtils
import com.melrario.authenticator.util.Resource
import com.melrario.authenticator.util.ServerEnvironment
import com.melrario.authenticator.viewUtils.LoadingDialogBuilder
import java.util.Observable
import java.util.Observer
import java.util.NoSuchElementException
import javax.inject.Inject

/**
 * Besides being the home activity, it also receives Custom Tabs connection callbacks and
 * java.util.Observable updates, and it takes its user-presence and user-verification handling from
 * UserPresenceActivity.
 */
class MainActivity : UserPresenceActivity(), CustomTabActivityHelper.ConnectionCallback, Observer {

    // States:
    private val binding: ActivityMainBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * The pairing progress dialog is built on first use. The isPairingLoading observer shows it
     * and dismisses it.
     */
    private val pairingLoadingPage: Dialog by lazy {
        LoadingDialogBuilder.build(
            this,
            getString(R.string.message_pairing),
            false
        )
    }
    /**
     * The progress dialog for deactivation is shown while disableSecurityKey is Loading. It is
     * dismissed on both Success and Error.
     */
    private val refreshPageDeactivate: Dialog by lazy {
        LoadingDialogBuilder.build(
            this,
            getString(R.string.deactivating_security_key),
            false
        )
    }
    /**
     * The OBR progress dialog is shown on LOCAL_OBR_STARTED. It is dismissed on LOCAL_OBR_FAILED,
     * REMOTE_OBR or LOCAL_OBR_SUCCESS.
     */
    private val obrLoading: Dialog by lazy {
        LoadingDialogBuilder.build(
            this,
            getString(R.string.message_obr_in_progress),
            false
        )
    }

    // Dependencies:
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var secureSharedPreferences: SecureSharedPreferences

    /**
     * The view model is built through the injected factory on first access. That first access must
     * come after App.injector.inject(this), or viewModelFactory is still uninitialised and Kotlin
     * throws UninitializedPropertyAccessException.
     */
    internal val viewModel: MainViewModel by viewModels {
        viewModelFactory
    }

    /**
     * onResume uses this to look for notifications that should fire on resume. The upgradePlan
     * observer uses it to cancel the notification with id 100.
     */
    private val notificationManager: NotificationManager by lazy {
        getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
    }

    /**
     * Read on every resume to decide whether the battery-optimisation entry in the drawer is
     * shown.
     */
    private val powerManager: PowerManager by lazy {
        getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * Created and given this activity as callback in onCreate. It is bound in onStart and unbound
     * in onStop, so the custom tabs service is only held while the activity is started.
     */
    private lateinit var customTabs: CustomTabActivityHelper
    /**
     * These handles keep the last dialog each display method showed. Most display methods check
     * the handle's dialog before showing, so a repeated intent does not stack a second copy while
     * the first is still on screen.
     */
    private var resetAuthenticatorDialog: FragmentAlertDialog? = null
    private var bluetoothIsNotAvailableOnPCDialog: FragmentAlertDialog? = null
    private var needToUpgradeDialog: FragmentAlertDialog? = null
    private var licenseExpiredDialog: FragmentAlertDialog? = null
    private var policyErrorDialog: FragmentAlertDialog? = null
    private var offlineAccessLimitationReachedDialog: FragmentAlertDialog? = null
    private var deviceIsNotSecureDialog: FragmentAlertDialog? = null
    /**
     * Unlike the other handles, this one is dismissed and replaced each time a new OBR dialog is
     * shown, so at most one tracked OBR dialog is open.
     */
    private var obrDialog: FragmentAlertDialog? = null
    /**
     * Assigned in setupViews and read in onSupportNavigateUp. Because it is lateinit, navigating
     * up before setupViews has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * These base-class hooks are left empty. This activity does its setup in onCreate, setupViews
     * and setupObservers instead.
     */
    override fun initializeActivity(savedInstanceState: Bundle?) {}
    override fun setupActionBar() {}
    /**
     * Registered as a property initializer, so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires. The callback does not look at the grant
     * result. Whether or not notifications are allowed, the setup chain continues to the Bluetooth
     * step or, for flavours without adjustable BLE, finishes with notifySetupCompleted.
     */
    private val notificationPermissionResult: ActivityResultLauncher<String> =
        permissionResult {
            if (FlavorConfig.isBleAdjustable()) showOsBluetoothDialog()
            else viewModel.notifySetupCompleted()
        }

    /**
     * Exposes the bound toolbar as a read-only property for code outside this class.
     */
    val toolbar: Toolbar
        get() = binding.toolbarMain

    /**
     * Continues only when every requested permission came back granted. If any permission is
     * denied, nothing further happens on this path, so neither the enable-Bluetooth prompt nor
     * notifySetupCompleted is reached from here.
     */
    private val requestBluetoothPermissionsLauncher =
        permissionsResult { permissions ->
            if (permissions.values.all { it }) {
                if (FlavorConfig.isBleAdjustable()) {
                    // With the Bluetooth permissions now held, the Bluetooth interactor's server
                    // is restarted first. Only then is the user asked to turn Bluetooth on.
                    mBluetoothService.bluetoothInteractor.restartServer()
                    startBluetoothDialog()
                } else {
                    viewModel.notifySetupCompleted()
                }
            }
        }

    /**
     * Wraps the base context with LocaleHelper so resources resolve in the stored language. The
     * drawer's language toggle relies on this: it stores a new locale and calls recreate, and the
     * recreated activity passes through here again.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory and the other injected fields
        // are set before base-class code or this method can first touch the lazy viewModel.
        App.injector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The global flag is true for as long as this activity instance exists. onDestroy sets it
        // back to false.
        App.isHomeAlive = true
        Logger.d(0, "MainActivity : onCreate , action : ${intent.action}")

        // The helper must exist before onStart, because onStart binds it unconditionally.
        customTabs = CustomTabActivityHelper()
        customTabs.setConnectionCallback(this)

        viewModel.updateSecurityKeysData()

        // Starts the chain: notification permission, then Bluetooth permissions, then the
        // enable-Bluetooth prompt, then notifySetupCompleted. Each step continues from the
        // previous step's result callback.
        requestNotificationPermission()

        // The billing connection is stopped before a new one is initialised, so an earlier
        // connection is not left open next to the new one. Purchases are queried only after
        // initBilling.
        if (FlavorConfig.isInAppPurchaseImplemented()) {
            viewModel.stopBillingConnection()
            viewModel.initBilling(applicationContext)
            viewModel.queryPurchases()
        }

        // The review flow is requested at most once, and only after five or more successful
        // assertions. For example, a count of 4 skips it and a count of 5 requests it. The
        // googleInAppReviewInitResult observer then launches the flow.
        if (FlavorConfig.isInAppReviewImplemented() && !viewModel.isInAppReviewAlreadyShown && viewModel.successfulGetAssertionCount >= 5)
            viewModel.initGooglePlayInAppReview(applicationContext)
    }

    /**
     * Hands the connected Bluetooth LE service from the base class to the view model.
     * mBluetoothService is the same field that the permission callback later uses to restart the
     * server.
     */
    override fun onBluetoothLeServiceConnected() {
        Logger.d(6, "onBluetoothLeServiceConnected: ")
        viewModel.onBluetoothLeServiceConnected(mBluetoothService)
    }

    /**
     * Tells the view model the service is gone, so the view model can drop its reference.
     */
    override fun onBluetoothLeServiceDisconnected() {
        Logger.d(6, "onBluetoothLeServiceDisconnected: ")
        viewModel.onBluetoothLeServiceDisconnected()
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop limits the custom tabs connection to the visible
        // period. The helper reports the result through onCustomTabsConnected and
        // onCustomTabsDisconnected.
        customTabs.bindCustomTabsService(this)
    }

    /**
     * Before super.onResume, looks at the first and then the last active notification. The first
     * one whose extras have AUTO_FIRE_WHEN_APP_RESUMED set to true gets its content intent sent
     * and is cancelled, so at most one fires per resume. For example, with three notifications
     * where only the last has the flag, the last one fires. If both ends have it, only the first
     * fires. Notifications in the middle are never checked.
     */
    override fun onResume() {
        val activeNotifications = notificationManager.activeNotifications
        if (activeNotifications.isNotEmpty()) {
            // activeNotifications is read again for first and last. first() and last() throw
            // NoSuchElementException when that fresh array is empty, so the catch covers the array
            // emptying after the size check. The exception is printed and the resume continues.
            try {
                val first = notificationManager.activeNotifications.first()
                val last = notificationManager.activeNotifications.last()
                if (first.notification.extras.getBoolean(
                        "AUTO_FIRE_WHEN_APP_RESUMED", false
                    )
                ) {
                    first.notification.contentIntent.send()
                    notificationManager.cancel(
                        first.tag,
                        first.id
                    )
                } else if (last.notification.extras.getBoolean(
                        "AUTO_FIRE_WHEN_APP_RESUMED", false
                    )
                ) {
                    last.notification.contentIntent.send()
                    notificationManager.cancel(
                        last.tag,
                        last.id
                    )
                }
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
            }
        }
        super.onResume()

        // Hidden once the app is exempt from battery optimisation. Checking on every resume makes
        // the row disappear after the user grants the exemption in system settings and comes back.
        binding.navigation.cnsBatteryOptimization.visibility =
            if (powerManager.isIgnoringBatteryOptimizations(packageName)) View.GONE else View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        customTabs.unbindCustomTabsService(this)
    }

    /**
     * The flag is cleared first. Removing the connection callback stops the helper from calling
     * back into this destroyed instance, and the billing connection opened in onCreate is closed
     * for the same flavours that opened it.
     */
    public override fun onDestroy() {
        App.isHomeAlive = false
        customTabs.setConnectionCallback(null)
        if (FlavorConfig.isInAppPurchaseImplemented()) viewModel.stopBillingConnection()
        super.onDestroy()
    }

    /**
     * For an intent delivered to the existing instance, the intent passes through the same
     * dispatch as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d(0, "MainActivity : onNewIntent , uri : ${intent.data}")
        extractIntentParams(intent)
    }

    /**
     * Dispatches on the intent in a fixed order. The known actions are checked first, then the
     * EXTRA_QR_CODE and EXTRA_MODE extras, and DEVICE_IS_NOT_SECURE last, so an intent carrying a
     * QR or mode extra is handled as that extra before its action is compared with
     * DEVICE_IS_NOT_SECURE. After dispatch, the intent goes to the view model unless
     * isLaunchedFromHistory is true. The action is then cleared on the stored intent.
     */
    override fun extractIntentParams(intent: Intent?) {
        Logger.d(0, "extractIntentParams: action= ${intent?.action}")
        if (intent != null) {
            // The OBR branch. If the notification's positive button was already pressed, it
            // navigates straight to the credentials screen. Otherwise it shows the OBR dialog
            // built from the bundle. The OBR notification is cancelled in both cases.
            if (intent.action == "ACTION_OBR") {
                val securityKeyId: String? =
                    intent.getBundleExtra("EXTRA_BUNDLE")
                        ?.getString("EXTRA_SECURITY_KEY_ID")
                if (intent.getBundleExtra("EXTRA_BUNDLE")
                        ?.getBoolean("EXTRA_POSITIVE_BUTTON_CLICKED") == true
                ) {
                    navigateToCredentialsFragment(securityKeyId)
                } else {
                    // This branch requires EXTRA_BUNDLE with non-null EXTRA_MESSAGE_TITLE and
                    // EXTRA_MESSAGE_BODY. A missing one throws NullPointerException through the !!
                    // operators. EXTRA_OBR_TYPE is turned into a notify type by
                    // NotifyType.ofValue.
                    showObrSuccessDialog(
                        title = intent.getBundleExtra(
                            "EXTRA_BUNDLE"
                        )!!.getString("EXTRA_MESSAGE_TITLE")!!,
                        message = intent.getBundleExtra(
                            "EXTRA_BUNDLE"
                        )!!.getString("EXTRA_MESSAGE_BODY")!!,
                        notifyType = NotifyRepo.NotifyType.ofValue(
                            intent.getBundleExtra(
                                "EXTRA_BUNDLE"
                            )!!.getInt("EXTRA_OBR_TYPE")
                        ),
                        securityKeyId = securityKeyId
                    )
                }
                NotificationWrapper.cancel(
                    this@MainActivity,
                    NotificationConstants.obrNotificationId
                )
            } else if (intent.action == "NEED_TO_UPGRADE") {
                if (intent.getBundleExtra("EXTRA_BUNDLE")
                        ?.getBoolean("EXTRA_POSITIVE_BUTTON_CLICKED") == true
                ) {
                    // Navigation is skipped when the plans screen is already current, so a
                    // repeated intent does not push a second copy. When it does navigate, it
                    // passes the key id, the plan from the view model and shouldDisablePrevious
                    // set to true, and the key id must be present in the bundle.
                    if (navController.currentDestination?.id != R.id.subscriptionPlansFragment) {
                        val securityKeyId =
                            intent.getBundleExtra("EXTRA_BUNDLE")!!
                                .getString("EXTRA_SECURITY_KEY_ID")!!
                        navController.navigate(
                            R.id.subscriptionPlansFragment, bundleOf(
                                "securityKeyId" to securityKeyId,
                                "currentPlan" to viewModel.getSecurityKeyPlan(
                                    securityKeyId
                                ).value,
                                "shouldDisablePrevious" to true
                            )
                        )
                    }
                } else {
                    displayNeedToUpgradeDialog(intent)
                }
                NotificationWrapper.cancel(this@MainActivity, 100)
            } else if (intent.action == "LICENSE_EXPIRED") {
                if (intent.getBundleExtra("EXTRA_BUNDLE")
                        ?.getBoolean("EXTRA_POSITIVE_BUTTON_CLICKED") == true
                ) {
                    if (navController.currentDestination?.id != R.id.subscriptionPlansFragment) {
                        val securityKeyId =
                            intent.getBundleExtra("EXTRA_BUNDLE")!!
                                .getString("EXTRA_SECURITY_KEY_ID")!!
                        navController.navigate(
                            R.id.subscriptionPlansFragment, bundleOf(
                                "securityKeyId" to securityKeyId,
                                "currentPlan" to viewModel.getSecurityKeyPlan(
                                    securityKeyId
                                ).value,
                                "shouldDisablePrevious" to true
                            )
                        )
                    }
                } else {
                    displayLicenseExpiredDialog(intent)
                }
                NotificationWrapper.cancel(this@MainActivity, 100)
            } else if (intent.action == "POLICY_ERROR") {
                displayPolicyErrorDialog(intent)
            } else if (intent.action == "RESET_AUTHENTICATOR") {
                displayResetAuthenticatorDialog(intent)
            } else if (intent.action == "BLUETOOTH_IS_NOT_AVAILABLE_ON_PC") {
                displayBluetoothIsNotAvailableOnPCDialog(intent)
            } else if (intent.action == "OFFLINE_ACCESS_LIMITATION_REACHED") {
                displayOfflineAccessLimitationReachedDialog(intent)
            } else if (intent.hasExtra("EXTRA_QR_CODE")) {
                // The scanned QR text goes to the view model, which owns pairing. Progress and
                // outcome come back through the isPairingLoading, pairingError,
                // pairingNetworkConnection and pairingSuccess streams.
                val qrResult = intent.getStringExtra("EXTRA_QR_CODE")!!
                viewModel.handleQrCodeResult(qrResult)
            } else if (intent.hasExtra("EXTRA_MODE")) {
                val serverMode = intent.getStringExtra("EXTRA_MODE")!!
                // Once the view model has switched servers, the callback resets the notify id,
                // puts the environment suffix in the toolbar title and tells the user which server
                // is now in use.
                viewModel.switchServerEnvironment(serverMode) { newEnvironment ->
                    viewModel.resetNotifyId()
                    setHomeTitle(newEnvironment)
                    showServerEnvironmentSwitchDialog(newEnvironment)
                }
            } else if (intent.action == "DEVICE_IS_NOT_SECURE") {
                displayDeviceIsNotSecureDialog(intent)
            }
        }

        // The intent goes to the view model only when isLaunchedFromHistory reports false. A null
        // intent is still passed through when that check is false.
        if (!isLaunchedFromHistory(
                intent
            )
        )
            viewModel.onNewIntent(intent)

        if (intent != null) {
            // Nulling the action and storing the intent back means a later read of getIntent no
            // longer carries the action, so the same dialog or navigation is not replayed from it.
            intent.action = null
            setIntent(intent)
        }
    }

    /**
     * Resolved on first use from the NavHostFragment inside the inflated layout. It has to be
     * first read after setContentView has attached binding.root.
     */
    internal val navController: NavController by lazy {
        binding.navHostMain.getFragment<NavHostFragment>().navController
    }

    override fun setupViews() {
        // The drawer can be swiped open only on the home destination and stays locked closed
        // everywhere else. Coming back to home also refreshes the title, so the server suffix is
        // right after an environment switch made on another screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.homeFragment) {
                binding.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
                setHomeTitle(viewModel.getCurrentServerEnvironment())
            } else binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
        setSupportActionBar(binding.toolbarMain)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        // Passing the drawer layout makes the start destination of the graph top-level. There the
        // toolbar shows the drawer toggle instead of an up arrow, and onSupportNavigateUp uses the
        // same configuration.
        appBarConfiguration = AppBarConfiguration(
            navController.graph,
            binding.drawerLayout
        )

        setupActionBarWithNavController(
            navController, appBarConfiguration
        )

        binding.navViewMain.setupWithNavController(navController)
        // Pairing starts from the camera check. With permission the QR scanner opens; without it a
        // rationale dialog comes first.
        binding.navigation.cnsPairWithPc.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            checkCameraPermission()
        }
        binding.navigation.cnsManagePairedPcs.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            // Each drawer navigation builds the same slide animations: it enters from the right
            // and pops back from the left.
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)

            navController.navigate(
                R.id.managePairedPcsFragment,
                null, navOptions.build()
            )
        }

        // The toggle flips between the two supported languages. A missing stored language counts
        // as "fa". So stored null becomes "fa" and switches to "en", stored "en" switches to "fa",
        // and any other value switches to "en". recreate reloads the activity so attachBaseContext
        // applies the new locale.
        binding.navigation.cnsLanguage.setOnClickListener {
            val language = LocaleHelper.getLanguage(applicationContext) ?: "fa"
            val newLocale = if (language == "en") "fa" else "en"
            LocaleHelper.setLocale(applicationContext, newLocale)
            recreate()
        }

        binding.navigation.cnsSecurityKeySettings.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
            // This requires viewModel.defaultSecurityKey to be set. If it is null, the !! throws
            // NullPointerException before navigation starts.
            navController.navigate(
                R.id.securityKeySettingsFragment, bundleOf(
                    "securityKeyId" to viewModel.defaultSecurityKey!!.id
                ),
                navOptions.build()
            )
        }

        // Opens the system prompt that exempts this package from battery optimisation. onResume
        // later hides the row once the exemption holds.
        binding.navigation.cnsBatteryOptimization.setOnClickListener {
            val intent = Intent()
            intent.action =
                android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }

        // Shown only on API 34 (UPSIDE_DOWN_CAKE) and above. Its click sends the Credential
        // Manager settings pending intent, which opens the system screen for choosing credential
        // providers.
        binding.navigation.cnsAutofillPasskeys.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) View.VISIBLE else View.GONE
        binding.navigation.cnsAutofillPasskeys.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            val credentialManager = CredentialManager.create(
                applicationContext
            )
            credentialManager.createSettingsPendingIntent().send()
        }

        // Visible from API 26 (O), the first level with notification channels. That matches
        // openNotificationSettings, which acts only on that level.
        binding.navigation.cnsManageNotifications.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.GONE
        binding.navigation.cnsManageNotifications.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            showManageNotificationDialog()
        }

        // Tapping the row toggles the switch. The change listener attached in the settingStream
        // observer then saves the new value. If the new state is on, the phone vibrates once.
        binding.navigation.cnsHapticFeedback.setOnClickListener {
            binding.navigation.swtHapticFeedback.toggle()
            if (binding.navigation.swtHapticFeedback.isChecked) {
                CommonUtils.vibratePhone(this)
            }
        }

        binding.navigation.cnsHelp.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            // Builds the tab with the session the helper currently holds and opens the help page
            // through CustomTabActivityHelper.
            val intentBuilder = CustomTabsIntent.Builder(customTabs.session)
            val customTabsIntent = intentBuilder.build()
            CustomTabActivityHelper.openCustomTab(
                this,
                customTabsIntent,
                Uri.parse("http://docs.vendor.example/pages/how-it-works/")
            )
        }

        binding.navigation.cnsShareLogs.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            // The view model produces the log file. Its URI arrives through the appLogsUri
            // observer, which hands it to shareAppLogs.
            viewModel.getAppLogs()
        }

        binding.navigation.cnsAbout.setOnClickListener {
            binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
            navController.navigate(
                R.id.aboutFragment, null,
                navOptions.build()
            )
        }

        // Deactivation always asks for confirmation first. After yes, the disableSecurityKey
        // observer drives the progress dialog, the move to ActivationActivity on success, or the
        // error dialog.
        binding.constraintLayoutLogoutSecurityKey.setOnClickListener {
            ViewUtils.showDialog(
                getString(R.string.delete),
                getString(R.string.are_you_sure_deactivate),
                getString(R.string.label_yes),
                getString(R.string.label_no),
                object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        viewModel.deactivateSecurityKey()
                    }

                    override fun onNegativeButtonClicked() {}
                },
                supportFragmentManager
            )
        }

        // Whether a second key can be added depends on the build flavour. The row opens the
        // activation flow on top of this activity.
        binding.constraintLayoutAddNewSecurityKey.visibility =
            if (FlavorConfig.isMultipleAccountAdjustable()) View.VISIBLE else View.GONE
        binding.constraintLayoutAddNewSecurityKey.setOnClickListener {
            binding.drawerLayout.closeDrawers()
            startActivity(Intent(applicationContext, ActivationActivity::class.java))
        }

        binding.constraintLayoutLogoutSecurityKey.visibility =
            if (FlavorConfig.shouldShowLogoutSecurityKeyInDrawer()) View.VISIBLE else View.GONE
    }

    /**
     * Builds the toolbar title from the app name plus an environment suffix. The when covers all
     * four environments, and production adds nothing. For example, STAGE gives the app name
     * followed by " (STAGE SERVER)".
     */
    private fun setHomeTitle(newEnvironment: ServerEnvironment) {
        val environment = when (newEnvironment) {
            ServerEnvironment.PRODUCTION -> ""
            ServerEnvironment.STAGE -> " (STAGE SERVER)"
            ServerEnvironment.DEV -> " (DEV SERVER)"
            ServerEnvironment.TEST -> " (TEST SERVER)"
        }
        binding.toolbarMain.title = "${getString(R.string.app_name)}$environment"
    }

    /**
     * A one-button dialog telling the user which server the app now talks to. Its message string
     * is chosen by the same four-way switch.
     */
    private fun showServerEnvironmentSwitchDialog(newEnvironment: ServerEnvironment) {
        val message = when (newEnvironment) {
            ServerEnvironment.PRODUCTION -> getString(R.string.switched_to_prod_server)
            ServerEnvironment.STAGE -> getString(R.string.switched_to_stage_server)
            ServerEnvironment.DEV -> getString(R.string.switched_to_dev_server)
            ServerEnvironment.TEST -> getString(R.string.switched_to_test_server)
        }
        ViewUtils.showDialog(
            message = message,
            positiveButton = getString(R.string.ok),
            fragmentManager = supportFragmentManager
        )
    }

    /**
     * Closes the presence confirmation dialog first. An idle finish closes the whole activity.
     * Otherwise a non-null issue is reported to the view model, and a null issue ends the call
     * with nothing shown. cancellationType is only logged.
     */
    override fun finishUserPresence(
        idle: Boolean,
        issue: UserIssue?,
        cancellationType: ProcedureCancellationType?
    ) {
        Logger.d(6, "finishUserPresence: idle= $idle, issue= ${issue?.message}, cancellationType= $cancellationType")
        confirmDialog?.dismiss()
        if (idle) {
            finish()
        } else {
            if (issue != null) viewModel.onUserIssue(issue)
        }
    }

    /**
     * Cancels any running biometric prompt before deciding. Otherwise it follows the same rule as
     * finishUserPresence: idle finishes the activity, and a non-idle call reports a non-null issue
     * to the view model.
     */
    override fun finishUserVerification(idle: Boolean, issue: UserIssue?) {
        Logger.d(6, "finishUserVerification: idle= $idle, issue= ${issue?.message}")
        biometricPrompt?.cancelAuthentication()

        if (idle)
            finish()
        else {
            if (issue != null) viewModel.onUserIssue(issue)
        }
    }

    /**
     * Closes the reset confirmation only when its dialog is currently showing. If no reset dialog
     * was ever opened, nothing happens.
     */
    override fun finishAuthenticatorReset() {
        if (resetAuthenticatorDialog?.dialog?.isShowing == true)
            resetAuthenticatorDialog?.dismiss()
    }

    /**
     * Nothing is shown when EXTRA_BUNDLE is absent or the previous upgrade dialog is still on
     * screen. Title and body come from the bundle and may be null. The exit button does nothing
     * beyond closing the dialog.
     */
    private fun displayNeedToUpgradeDialog(intent: Intent) {
        val bundle = intent.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (needToUpgradeDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val positiveLabel = getString(R.string.upgrade_now)
                val negativeLabel = getString(R.string.exit)
                val dialogListener = object : FragmentAlertDialog.DialogListener {
                    // This is the same navigation as the direct NEED_TO_UPGRADE path. It reads
                    // EXTRA_SECURITY_KEY_ID only at click time, so a bundle without it throws when
                    // upgrade is pressed rather than when the dialog is shown.
                    override fun onPositiveButtonClicked() {
                        if (navController.currentDestination?.id != R.id.subscriptionPlansFragment) {
                            val securityKeyId =
                                bundle.getString("EXTRA_SECURITY_KEY_ID")!!
                            navController.navigate(
                                R.id.subscriptionPlansFragment, bundleOf(
                                    "securityKeyId" to securityKeyId,
                                    "currentPlan" to viewModel.getSecurityKeyPlan(
                                        securityKeyId
                                    ).value,
                                    "shouldDisablePrevious" to true
                                )
                            )
                        }
                    }

                    override fun onNegativeButtonClicked() {
                    }
                }
                needToUpgradeDialog = ViewUtils.showDialog(
                    title, message, positiveLabel, negativeLabel, dialogListener, supportFragmentManager
                )
            }
        }
    }

    /**
     * A one-button dialog with the bundle's title and body. No listener is passed, so this method
     * attaches no action to the exit label.
     */
    private fun displayPolicyErrorDialog(it: Intent) {
        val bundle = it.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (policyErrorDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val positiveLabel = getString(R.string.exit)
                policyErrorDialog = ViewUtils.showDialog(
                    title, message, positiveLabel, fragmentManager = supportFragmentManager
                )
            }
        }
    }

    /**
     * Same pattern as the policy error dialog: bundle text, a single exit label and a guard
     * against showing it twice.
     */
    private fun displayOfflineAccessLimitationReachedDialog(it: Intent) {
        val bundle = it.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (offlineAccessLimitationReachedDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val positiveLabel = getString(R.string.exit)
                offlineAccessLimitationReachedDialog = ViewUtils.showDialog(
                    title, message, positiveLabel, fragmentManager = supportFragmentManager
                )
            }
        }
    }

    /**
     * Both buttons report the decision back through the view model, with the bundle's
     * EXTRA_SOURCE_ACTION, which is null when absent. Approved is true for reset and false for
     * cancel. finishAuthenticatorReset closes this dialog when the reset completes.
     */
    private fun displayResetAuthenticatorDialog(it: Intent) {
        val bundle = it.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (resetAuthenticatorDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val positiveLabel = getString(R.string.reset)
                val negativeLabel = getString(R.string.cancel)
                val dialogListener = object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        viewModel.sendResetAuthenticatorResult(
                            context = applicationContext,
                            sourceAction = bundle.getString("EXTRA_SOURCE_ACTION"),
                            approved = true
                        )
                    }

                    override fun onNegativeButtonClicked() {
                        viewModel.sendResetAuthenticatorResult(
                            context = applicationContext,
                            sourceAction = bundle.getString("EXTRA_SOURCE_ACTION"),
                            approved = false
                        )
                    }
                }
                resetAuthenticatorDialog = ViewUtils.showDialog(
                    title, message, positiveLabel, negativeLabel, dialogListener, supportFragmentManager
                )
            }
        }
    }

    /**
     * Tells the user that the paired PC has no usable Bluetooth. It follows the same single-button
     * pattern and duplicate guard as the other informational dialogs.
     */
    private fun displayBluetoothIsNotAvailableOnPCDialog(it: Intent) {
        val bundle = it.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (bluetoothIsNotAvailableOnPCDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val positiveLabel = getString(R.string.exit)
                bluetoothIsNotAvailableOnPCDialog = ViewUtils.showDialog(
                    title, message, positiveLabel, fragmentManager = supportFragmentManager
                )
            }
        }
    }

    /**
     * The settings button opens the system screen for setting a new screen lock, via
     * DevicePolicyManager.ACTION_SET_NEW_PASSWORD. Exit only closes the dialog.
     */
    private fun displayDeviceIsNotSecureDialog(it: Intent) {
        val bundle = it.getBundleExtra("EXTRA_BUNDLE")
        bundle?.let { bundle ->
            if (deviceIsNotSecureDialog?.dialog?.isShowing != true) {
                val title = bundle.getString("EXTRA_MESSAGE_TITLE")
                val message = bundle.getString("EXTRA_MESSAGE_BODY")
                val settings = getString(R.string.settings)
                val exit = getString(R.string.exit)
                val dialogListener = object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
                    }

                    override fun onNegativeButtonClicked() {
                    }

                }
                deviceIsNotSecureDialog = ViewUtils.showDialog(
                    title, message, settings, exit, dialogListener, supportFragmentManager
                )
            }
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        // The base class is given this view model, so the base can drive presence and verification
        // from it. The two streams below then pass each change to the base class handlers.
        super<UserPresenceActivity>.setUserPresenceViewModel(viewModel)

        viewModel.userPresenceStream.observe(this) {
            onUserPresenceChanged(it)
        }

        viewModel.userVerificationStream.observe(this) {
            onUserVerificationChanged(it)
        }

        // Each user message is shown as a warning toast. A null value throws at the !!, so the
        // stream is expected to emit non-null strings.
        viewModel.userMessageStream.observe(this) {
            showColoredMotionToast(
                it!!,
                "WARNING"
            )
        }

        // No observer is registered when settingStream is null. The listener is removed before
        // isChecked is set, so this programmatic update is not written back to the view model. It
        // is then reattached so only user changes call setConnectionVibration. A null setting
        // shows the switch off.
        viewModel.settingStream?.observe(this) {
            binding.navigation.swtHapticFeedback.setOnCheckedChangeListener(null)
            binding.navigation.swtHapticFeedback.isChecked = it?.shouldVibrateUponConnection == true
            binding.navigation.swtHapticFeedback.setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.setConnectionVibration(isChecked)
            }
        }

        // Null values are ignored, so only an actual log URI opens the share chooser.
        viewModel.appLogsUri.observe(this) {
            it?.let { shareAppLogs(it) }
        }

        viewModel.isPairingLoading.observe(this) { isPairingLoading ->
            if (isPairingLoading) pairingLoadingPage.show()
            else pairingLoadingPage.dismiss()
        }

        // Each of the three pairing results opens a one-button dialog. Error and network problems
        // show only while their flag is true, and success shows for any non-null value.
        viewModel.pairingError.observe(this) {
            if (it) {
                showDialog(
                    getString(R.string.title_error),
                    getString(R.string.message_pairing_failed),
                    true,
                    getString(R.string.ok), null,
                    object : FragmentAlertDialog.DialogListener {
                        override fun onPositiveButtonClicked() {}

                        override fun onNegativeButtonClicked() {}
                    }
                )
            }
        }

        viewModel.pairingNetworkConnection.observe(this) {
            if (it) {
                showDialog(
                    getString(R.string.title_error),
                    getString(R.string.message_network_unavailable),
                    true,
                    getString(R.string.ok), null,
                    object : FragmentAlertDialog.DialogListener {
                        override fun onPositiveButtonClicked() {}

                        override fun onNegativeButtonClicked() {}
                    }
                )
            }
        }

        viewModel.pairingSuccess.observe(this) {
            if (it != null) {
                showDialog(
                    getString(R.string.title_success),
                    getString(R.string.message_successfully_paired),
                    true,
                    getString(R.string.ok), null,
                    object : FragmentAlertDialog.DialogListener {
                        override fun onPositiveButtonClicked() {}

                        override fun onNegativeButtonClicked() {}
                    }
                )
            }
        }

        // Only Success has an effect. It cancels notification 100, the id also cancelled by the
        // upgrade and license-expired intents, and shows the server's message when it is neither
        // null nor empty. Loading and Error are ignored here.
        viewModel.upgradePlan.observe(this) {
            when (it) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    notificationManager.cancel(100)
                    if (!it.data.message.isNullOrEmpty())
                        ViewUtils.showDialog(
                            message = it.data.message,
                            positiveButton = getString(R.string.ok),
                            dialogListener = object : FragmentAlertDialog.DialogListener {
                                override fun onPositiveButtonClicked() {}

                                override fun onNegativeButtonClicked() {}
                            },
                            fragmentManager = supportFragmentManager
                        )
                }

                is Resource.Error -> {}
            }
        }

        viewModel.disableSecurityKey.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    refreshPageDeactivate.show()
                }

                is Resource.Success -> {
                    // After a successful deactivation, local data is cleared and
                    // ActivationActivity starts with NEW_TASK and CLEAR_TASK. Those flags drop the
                    // existing task, including this activity, so back cannot return to the home
                    // screen.
                    refreshPageDeactivate.dismiss()
                    viewModel.clearAllData()
                    val intent = Intent(this, ActivationActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                    startActivity(intent)
                }

                is Resource.Error -> {
                    refreshPageDeactivate.dismiss()
                    // A CallException carries a server response. Its title and message are used
                    // when they parse, each falling back separately to the generic error text. Any
                    // other throwable is treated as a network failure.
                    if (it.throwable is CallException) {
                        val responseModel = it.throwable.getResponseBodyAsGeneralResponse()
                        ViewUtils.showDialog(
                            title = responseModel?.title ?: getString(R.string.title_error),
                            message = responseModel?.message ?: getString(R.string.message_try_again),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = supportFragmentManager
                        )
                    } else {
                        ViewUtils.showDialog(
                            title = getString(R.string.title_network_unavailable),
                            message = getString(R.string.message_network_unavailable),
                            positiveButton = getString(R.string.ok),
                            fragmentManager = supportFragmentManager
                        )
                    }
                }
            }
        }

        // Launches the review flow with the ReviewInfo the view model obtained, and passes this
        // activity as the host.
        viewModel.googleInAppReviewInitResult.observe(this) { reviewInfo ->
            val flow = viewModel.reviewManager.launchReviewFlow(
                this@MainActivity, reviewInfo.result
            )
            flow.addOnCompleteListener { _ ->
                // Marked as shown whatever the outcome of the review flow.
                viewModel.setInAppReviewAlreadyShown(true)
                Logger.d(6, "setupObservers: in app review flow completed")
            }
        }

        // Every FIDO message goes through onFidoMessage, which filters expired and
        // already-consumed ones.
        viewModel.fidoStream.observe(this) { onFidoMessage(it) }
    }

    /**
     * Builds a text/plain ACTION_SEND carrying the log email address, a subject, a body and the
     * log file URI as EXTRA_STREAM, and lets the user pick the app. Any exception from building or
     * starting the chooser is printed and otherwise ignored.
     */
    private fun shareAppLogs(uri: Uri) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(getString(R.string.log_email_address))
                )
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.email_subject_content)
                )
                // Create the email message
                putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.email_message_content)
                )
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            startActivity(Intent.createChooser(emailIntent, "Send Log File"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On API 33 (TIRAMISU) and above, without POST_NOTIFICATIONS, an explanation dialog is shown
     * first. Dismissing it launches the system request, and that request's callback continues the
     * chain. On older versions, or when the permission is already held, the chain moves straight
     * on.
     */
    private fun requestNotificationPermission() {
        Logger.d(0, "requestNotificationPermission: ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val dialog = PermissionDescriptionDialog(
                this, Permissions.NOTIFICATION
            )
            dialog.setOnDismissed {
                notificationPermissionResult.launch(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
            dialog.show()
        } else {
            if (FlavorConfig.isBleAdjustable()) showOsBluetoothDialog()
            else viewModel.notifySetupCompleted()
        }
    }

    /**
     * Asks the system to turn Bluetooth on. The result goes to enableBluetoothResult, which ends
     * the setup chain.
     */
    private fun startBluetoothDialog() {
        Logger.d(0, "startBluetoothDialog: ")
        enableBluetoothResult.launch(
            Intent(
            BluetoothAdapter.ACTION_REQUEST_ENABLE
        ))
    }

    /**
     * From API 31 (S), the CONNECT, SCAN and ADVERTISE permissions are requested at runtime. If
     * all three are held, the enable prompt opens right away. Otherwise an explanation dialog
     * comes first, and dismissing it requests all three together. Below API 31 these permissions
     * are not requested at runtime, so the prompt opens directly.
     */
    fun showOsBluetoothDialog() {
        Logger.d(0, "showOsBluetoothDialog: ")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                    Manifest.permission.BLUETOOTH_ADVERTISE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startBluetoothDialog()
            } else {
                Logger.d(0, "showOsBluetoothDialog: permissions are not granted yet")
                val dialog = PermissionDescriptionDialog(
                    this, Permissions.BLUETOOTH
                )
                dialog.setOnDismissed {
                    requestBluetoothPermissionsLauncher.launch(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE,
                        )
                    )
                }
                dialog.show()
            }
        } else {
            Logger.d(0, "showOsBluetoothDialog: permissions are already granted")
            startBluetoothDialog()
        }
    }

    /**
     * The callback does not inspect the result. Setup is marked complete whether the user turned
     * Bluetooth on or declined.
     */
    private val enableBluetoothResult = activityResult {
        viewModel.notifySetupCompleted()
    }

    /**
     * On grant, the QR scanner opens with the drawer's slide animations. On denial, nothing
     * happens, and the user can retry from the drawer.
     */
    private val cameraPermissionActivityResult =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            if (result) {
                navController.navigate(
                    R.id.scanQRFragment, null,
                    NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.slide_out_left)
                        .setPopEnterAnim(R.anim.slide_in_left)
                        .setPopExitAnim(R.anim.slide_out_right)
                        .build()
                )
            }
        }

    /**
     * Without the camera permission, a rationale dialog comes first, and its OK button triggers
     * the system request. With the permission, the scanner opens directly. Both paths reach the
     * same scanQRFragment destination.
     */
    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.d(0, "checkCameraPermission: Camera permission is not granted yet.")
            showDialog(
                getString(R.string.title_permission_required),
                getString(R.string.message_camera_permission_required),
                true,
                getString(R.string.ok),
                null,
                object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        requestCameraPermission()
                    }

                    override fun onNegativeButtonClicked() {}
                }
            )
        } else {
            Logger.d(0, "checkCameraPermission: Camera permission is granted already")
            navController.navigate(
                R.id.scanQRFragment, null,
                NavOptions.Builder()
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(R.anim.slide_in_left)
                    .setPopExitAnim(R.anim.slide_out_right)
                    .build()
            )
        }
    }

    private fun requestCameraPermission() {
        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
    }

    /**
     * If the foreground service channel is still enabled, the user is first warned that the reader
     * depends on the background service and must confirm before settings open. If the channel is
     * already disabled, its settings open right away.
     */
    private fun showManageNotificationDialog() {
        if (NotificationUtils.isNotificationChannelEnabled(
                applicationContext,
                getString(R.string.foreground_service_channel_id)
            )
        ) {
            ViewUtils.showDialog(
                getString(R.string.reader_needs_the_background_service),
                getString(R.string.manage_notification_warning),
                getString(R.string.settings),
                getString(R.string.exit),
                object : FragmentAlertDialog.DialogListener {
                    override fun onPositiveButtonClicked() {
                        openNotificationSettings()
                    }

                    override fun onNegativeButtonClicked() {}
                },
                supportFragmentManager
            )
        } else {
            openNotificationSettings()
        }
    }

    /**
     * Opens the system settings page for the single foreground service channel of this package. It
     * does nothing below API 26, which matches the drawer row being hidden there.
     */
    private fun openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val i =
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(
                        Settings.EXTRA_APP_PACKAGE,
                        App.appContext.packageName

                    )
                    .putExtra(
                        Settings.EXTRA_CHANNEL_ID,
                        getString(R.string.foreground_service_channel_id)
                    )
            startActivity(i)
        }
    }

    private fun onFidoMessage(message: FidoMessage) {
        // Messages that are no longer valid at the current time are dropped. Only FidoError logs
        // are acted on; other log types fall through the when without effect.
        if (!message.isValid(System.currentTimeMillis())) {
            return
        }

        when (message.log) {
            is FidoError -> onFidoError(message)
        }
    }

    private fun onFidoError(message: FidoMessage) {
        // LiveData hands its latest value to an observer that registers again, for example after
        // the activity is recreated. The consumed flag makes sure each error toast appears only
        // once.
        if (!message.isConsumed) {
            showColoredMotionToast(
                message.buildMessage(applicationContext),
                "FAILED"
            )

            message.isConsumed = true
        }
    }

    /**
     * The view model holds the helper only while the custom tabs service is connected, and gets
     * null once it disconnects.
     */
    override fun onCustomTabsConnected() {
        viewModel.setCustomTab(customTabs)
    }

    override fun onCustomTabsDisconnected() {
        viewModel.setCustomTab(null)
    }

    /**
     * NavigationUI handles up, or opens the drawer at top level, using the shared configuration.
     * Only when it declines does the default up handling run.
     */
    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(
            navController, appBarConfiguration
        ) || super.onSupportNavigateUp()
    }

    /**
     * Back first closes an open drawer. Only with the drawer closed does it go to normal back
     * handling.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else super.onBackPressed()
    }

    /**
     * java.util.Observable calls this on whichever thread ran notifyObservers. That is why the OBR
     * and dismiss branches move to the UI thread with runOnUiThread. For an UpdateRepo, an update
     * is requested when the singleton's status is non-null and not UP_TO_DATE, using the
     * observable's URL and version.
     */
    override fun update(observable: Observable?, arg: Any?) {
        Logger.d(0, "MainActivity : update , observable : $observable")
        if (observable is UpdateRepo) {
            val updateStatus = observable.updateStatus
            val updateVersion = observable.updateVersion
            val updateUrl = observable.updateUrl
            Logger.d(6, "update: updateStatus= $updateStatus, updateVersion= $updateVersion, updateUrl= $updateUrl")
            if (UpdateRepo.getInstance().updateStatus != null && UpdateRepo.getInstance().updateStatus != UpdateStatus.UP_TO_DATE) {
                val updateHelper = UpdateHelper()
                updateHelper.requestForUpdate(
                    this,
                    UpdateRepo.getInstance().updateStatus,
                    observable.updateUrl, observable.updateVersion
                )
            }
        } else if (observable is NotifyRepo) {
            Logger.d(
                6,
                String.format(
                    "update: notifyTitle= %s, NotifyMessage= %s, notifyType= %s",
                    observable.messageTitle,
                    observable.messageBody,
                    observable.notifyType
                )
            )
            // Types without a branch are ignored. The OBR branches act only when the lifecycle is
            // at least STARTED, so no dialog or progress change is attempted while the activity is
            // in the background.
            when (observable.notifyType) {
                NotifyRepo.NotifyType.UPDATE_WORKSPACE -> {
                    showDialog(
                        observable.messageTitle,
                        observable.messageBody,
                        true,
                        getString(R.string.ok),
                        null,
                        object : FragmentAlertDialog.DialogListener {
                            override fun onPositiveButtonClicked() {}

                            override fun onNegativeButtonClicked() {}
                        }
                    )
                }

                // A remote or local OBR success first closes the local progress dialog, then
                // offers to open the credentials of the affected key. The extra must hold
                // EXTRA_SECURITY_KEY_ID, or the !! throws.
                NotifyRepo.NotifyType.REMOTE_OBR, NotifyRepo.NotifyType.LOCAL_OBR_SUCCESS -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            obrLoading.dismiss()
                            showObrSuccessDialog(
                                title = observable.messageTitle,
                                message = observable.messageBody,
                                notifyType = observable.notifyType,
                                securityKeyId = observable.extra.getString(
                                    "EXTRA_SECURITY_KEY_ID"
                                )!!
                            )
                        }
                    }
                }

                NotifyRepo.NotifyType.LOCAL_OBR_STARTED -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            obrLoading.show()
                        }
                    }
                }

                NotifyRepo.NotifyType.LOCAL_OBR_FAILED -> {
                    runOnUiThread {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            obrLoading.dismiss()
                        }
                    }
                }

                // Closes every dialog the fragment manager holds. An exception thrown while
                // posting to the UI thread is printed.
                NotifyRepo.NotifyType.DISMISS_DIALOGS -> {
                    try {
                        runOnUiThread {
                            ViewUtils.dismissAllDialogs(supportFragmentManager)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Shows the OBR result dialog. Its positive button opens the credentials screen for the key.
     */
    private fun showObrSuccessDialog(
        title: String,
        message: String,
        notifyType: NotifyRepo.NotifyType,
        securityKeyId: String?
    ) {
        Logger.d(0, "MainActivity : showObrSuccessDialog , notifyType : $notifyType")
        // The previous OBR dialog is closed so a new result replaces it instead of stacking on
        // top.
        if (obrDialog != null) obrDialog?.dismiss()
        // A remote OBR gets the sync label; a local success gets the check label.
        val positiveLabel =
            getString(if (notifyType == NotifyRepo.NotifyType.REMOTE_OBR) R.string.sync else R.string.check)
        val negativeLabel = getString(R.string.cancel)
        val dialogListener = object : FragmentAlertDialog.DialogListener {
            override fun onPositiveButtonClicked() {
                navigateToCredentialsFragment(securityKeyId)
            }

            override fun onNegativeButtonClicked() {
            }
        }
        obrDialog = ViewUtils.showDialog(
            title,
            message,
            positiveLabel,
            negativeLabel,
            dialogListener,
            supportFragmentManager,
            null,
            true
        )
    }

    /**
     * Nothing happens when the id is null or the view model does not know that key. For example,
     * after a key has been deactivated, a stale OBR notification for it opens nothing.
     */
    private fun navigateToCredentialsFragment(securityKeyId: String?) {
        if (securityKeyId != null) {
            if (viewModel.existSecurityKey(securityKeyId)) {
                val navOptions = NavOptions.Builder()
                // Pops back to home, but not home itself, before pushing the credentials screen.
                // So back from credentials always returns to home, whatever was stacked above it.
                navOptions.setPopUpTo(R.id.homeFragment, false)

                // Slide animations are added only when credentials is not already the current
                // screen. Reopening it for another key swaps the screen without the slide.
                if (navController.currentDestination?.id != R.id.credentialsFragment)
                    navOptions.setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.slide_out_left)
                        .setPopEnterAnim(R.anim.slide_in_left)
                        .setPopExitAnim(R.anim.slide_out_right)

                navController.navigate(
                    R.id.credentialsFragment,
                    bundleOf(
                        "securityKeyId" to securityKeyId
                    ),
                    navOptions.build()
                )
            }
        }
    }

    /**
     * Posted to the UI thread. Unlike the other dialogs, its title and message come from fixed
     * string resources, not from the bundle, and the bundle is only read for the key id.
     */
    private fun displayLicenseExpiredDialog(intent: Intent) {
        val bundle = intent.getBundleExtra(
            "EXTRA_BUNDLE"
        )
        bundle?.let { bundle ->
            runOnUiThread {
                // A new dialog is shown only when the current one is not added to the fragment
                // manager. Any stale handle that is not added is dismissed before it is replaced.
                if (licenseExpiredDialog?.isAdded != true) {
                    if (licenseExpiredDialog != null) {
                        licenseExpiredDialog?.dismiss()
                    }
                    val title = getString(R.string.title_license_expired)
                    val message = getString(R.string.message_license_expired)
                    val positiveLabel = getString(R.string.ok)
                    val negativeLabel = getString(R.string.later)
                    licenseExpiredDialog = ViewUtils.showDialog(
                        title,
                        message,
                        positiveLabel,
                        negativeLabel,
                        object : FragmentAlertDialog.DialogListener {
                            // Uses the same plans-screen navigation as the LICENSE_EXPIRED intent.
                            // It requires EXTRA_SECURITY_KEY_ID in the bundle when the button is
                            // pressed.
                            override fun onPositiveButtonClicked() {
                                if (navController.currentDestination?.id != R.id.subscriptionPlansFragment) {
                                    val securityKeyId =
                                        bundle.getString("EXTRA_SECURITY_KEY_ID")!!
                                    navController.navigate(
                                        R.id.subscriptionPlansFragment, bundleOf(
                                            "securityKeyId" to securityKeyId,
                                            "currentPlan" to viewModel.getSecurityKeyPlan(
                                                securityKeyId
                                            ).value,
                                            "shouldDisablePrevious" to true
                                        )
                                    )
                                }
                            }

                            override fun onNegativeButtonClicked() {}
                        },
                        supportFragmentManager
                    )
                }
            }
        }
    }
}
