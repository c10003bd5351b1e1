/*
 * Decides how each consent request or alert from the authenticator reaches the user: as an
 * activity started at once, or as a notification. The choice depends on whether the app is in the
 * foreground, whether the device is locked, and whether the platform is below Android 10 (Q). Each
 * package-level onAction method picks a branch and hands the request to a matching open…Activity
 * or display…Notification helper, which packs the request fields into a Bundle under EXTRA_ keys.
 * Policy-checked, cancellation and unlock results need no screen and go back as broadcasts
 * confined to this package. One shared instance holds the application context, the most recently
 * built notification, and a receiver for ACTION_USER_PRESENT that is used while waiting for the
 * user to unlock.
 */
package com.melrario.authenticator.fido.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcastReceiver;
import com.melrario.authenticator.broadcast.JBroadcaster;
import com.melrario.authenticator.fido.Constants;
import com.melrario.authenticator.fido.Interfaces;
import com.melrario.authenticator.fido.consent.model.BluetoothErrorRequest;
import com.melrario.authenticator.fido.consent.model.CancelRequest;
import com.melrario.authenticator.fido.consent.model.CredentialSelectionRequest;
import com.melrario.authenticator.fido.consent.model.DeviceIsNotSecureRequest;
import com.melrario.authenticator.fido.consent.model.LicenseExpiredRequest;
import com.melrario.authenticator.fido.consent.model.NeedToUpgradeRequest;
import com.melrario.authenticator.fido.consent.model.OfflineAccessErrorRequest;
import com.melrario.authenticator.fido.consent.model.PolicyErrorRequest;
import com.melrario.authenticator.fido.consent.model.ResetAuthenticatorRequest;
import com.melrario.authenticator.fido.consent.model.SecurityKeySelectionRequest;
import com.melrario.authenticator.fido.consent.model.UnlockDeviceRequest;
import com.melrario.authenticator.fido.consent.model.UserLocationRequest;
import com.melrario.authenticator.fido.consent.model.UserNotificationRequest;
import com.melrario.authenticator.fido.consent.model.UserPresenceRequest;
import com.melrario.authenticator.fido.consent.model.UserProximityRequest;
import com.melrario.authenticator.fido.consent.model.UserVerificationRequest;
import com.melrario.authenticator.httpFido.HttpFidoControlPoint;
import com.melrario.authenticator.lockscreen.LockScreenUtils;
import com.melrario.authenticator.lockscreen.RequestUnlockDeviceActivity;
import com.melrario.authenticator.notification.ActionType;
import com.melrario.authenticator.notification.NotificationWrapper;
import com.melrario.authenticator.presentation.accountSelection.AccountSelectionActivity;
import com.melrario.authenticator.presentation.biometricAuthentication.BiometricAuthenticationActivity;
import com.melrario.authenticator.presentation.bluetoothProximity.BluetoothProximityActivity;
import com.melrario.authenticator.presentation.location.UserLocationActivity;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.securityKeySelection.SecurityKeySelectionActivity;
import com.melrario.authenticator.presentation.upa.PresenceAlertActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private. Each onAction method reads
 * foreground, lock and SDK state at call time, so the same kind of request can take a different
 * path on the next call.
 */
class UserConsentLauncher {

    /**
     * Created lazily by getInstance. Nothing shown ever resets it, so once built it lasts as long
     * as the process.
     */
    private static UserConsentLauncher INSTANCE;
    /**
     * Created once per instance. openKeyguard registers it with a listener, and
     * onActionProcedureCancellation unregisters it.
     */
    private final ScreenStateChangesReceiver mReceiver;
    /**
     * Evaluates to 30000. It is passed to setTimeout only for the user notification and the six
     * consent prompts (presence, verification, proximity, location, credential selection and
     * security key selection). The upgrade, license, reset, Bluetooth, policy, offline and
     * device-not-secure notifications set no timeout.
     */
    private final long notificationTimeout = 30 * 1000;
    private final Context context;
    /**
     * Holds only the last notification built, because every display method and
     * onActionUserNotification overwrite it. Cancellation can therefore only reach this one. It
     * stays null until the first notification is built, which is why onActionProcedureCancellation
     * checks for null.
     */
    private NotificationWrapper mNotificationWrapper;

    private UserConsentLauncher(Context context) {
        // The application context is kept rather than the caller's, because the singleton outlives
        // any activity passed in. Since it is not an activity context, every startActivity call
        // below must add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.mReceiver = new ScreenStateChangesReceiver(context, BroadcastType.GLOBAL);
    }

    /**
     * Marked synchronized so that two threads racing through the first call cannot build two
     * instances. Only the first caller's context is used, and contexts passed on later calls are
     * ignored.
     */
    public static synchronized UserConsentLauncher getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new UserConsentLauncher(context);
        }
        return INSTANCE;
    }

    /**
     * Presence routing works as follows. If the app is in the foreground, the activity opens with
     * foregrounded=true. If the app is in the background, the device is unlocked and the SDK is
     * below Q, the activity opens directly. If the app is in the background and unlocked on Q or
     * later, a notification is posted with verified=false. If the device is locked, on any SDK, a
     * notification is posted with verified=true. Example: background, unlocked, SDK 28 leads to
     * openPresenceAlertActivity(request, false, false).
     */
    void onActionUserPresence(UserPresenceRequest upRequest) {
        Logger.d(5, String.format("onActionUserPresence: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        // The foreground test comes first, so a foregrounded app always gets the activity, even
        // when the device reports locked.
        if (App.Companion.isAppForegrounded()) {
            openPresenceAlertActivity(upRequest, true, false);
        } else if (!LockScreenUtils.isDeviceLocked(context)) {
            // From Android 10 (Q) the platform restricts starting activities from the background.
            // That is why this branch splits on the SDK level, and why Q and later fall back to a
            // notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                openPresenceAlertActivity(upRequest, false, false);
            } else {
                displayUserPresenceNotification(upRequest, false);
            }
        } else {
            // verified is true here only because this is the locked branch. The value travels into
            // EXTRA_VERIFIED of the notification bundle.
            displayUserPresenceNotification(upRequest, true);
        }
    }

    /**
     * Verification differs from presence only when the device is locked. Below Q it opens the
     * keyguard with requestUnlockDevice=true and reports the unlock itself as verified. On Q and
     * later it posts the notification with lockScreen=true. Example: background, locked, SDK 28
     * leads to openKeyguard(source, true).
     */
    void onActionUserVerification(UserVerificationRequest uvRequest) {
        Logger.d(5, String.format("onActionUserVerification: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        if (App.Companion.isAppForegrounded()) {
            openUserVerificationActivity(uvRequest, true);
        } else if (!LockScreenUtils.isDeviceLocked(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                openUserVerificationActivity(uvRequest, false);
            } else {
                displayUserVerificationNotification(uvRequest, false);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // No biometric activity is started on this path. The result reaches the source
                // action later, only when ACTION_USER_PRESENT arrives through the openKeyguard
                // listener.
                openKeyguard(uvRequest.getSourceAction(), true);
            } else {
                displayUserVerificationNotification(uvRequest, true);
            }
        }
    }

    /**
     * Uses a flatter rule than presence. Foreground opens the activity. Background with the device
     * locked or SDK at Q or above posts a notification. Otherwise (background, unlocked, below Q)
     * the activity opens. Example: background, unlocked, SDK 30 gives a notification, because the
     * SDK test alone makes the condition true.
     */
    void onActionUserProximity(UserProximityRequest upRequest) {
        Logger.d(5, String.format("onActionUserProximity: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        if (App.Companion.isAppForegrounded()) {
            openBluetoothProximityActivity(upRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayBluetoothProximityNotification(upRequest);
        } else {
            openBluetoothProximityActivity(upRequest);
        }
    }

    /**
     * Same three-way rule as proximity. Unlike most handlers, it logs no foreground or lock state.
     */
    void onActionUserLocation(UserLocationRequest ulRequest) {
        Logger.d(5, "onActionUserLocation:");

        if (App.Companion.isAppForegrounded()) {
            openUserLocationActivity(ulRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayUserLocationNotification(ulRequest);
        } else {
            openUserLocationActivity(ulRequest);
        }
    }

    /**
     * The outcomes match presence, but the notification does not vary with lock state. The locked
     * case and the unlocked Q-or-later case post the identical notification.
     */
    void onActionCredentialSelection(CredentialSelectionRequest csRequest) {
        Logger.d(5, String.format("onActionCredentialSelection: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        if (App.Companion.isAppForegrounded()) {
            openCredentialSelectionActivity(csRequest);
        } else if (!LockScreenUtils.isDeviceLocked(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                openCredentialSelectionActivity(csRequest);
            } else {
                displayCredentialSelectionNotification(csRequest);
            }
        } else {
            displayCredentialSelectionNotification(csRequest);
        }
    }

    /**
     * Same routing as credential selection. Locked and unlocked Q-or-later cases both post the
     * same security key notification.
     */
    void onActionSecurityKeySelection(SecurityKeySelectionRequest sksRequest) {
        Logger.d(5, String.format("onActionSecurityKeySelection: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        if (App.Companion.isAppForegrounded()) {
            openSecurityKeySelectionActivity(sksRequest);
        } else if (!LockScreenUtils.isDeviceLocked(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                openSecurityKeySelectionActivity(sksRequest);
            } else {
                displaySecurityKeySelectionNotification(sksRequest);
            }
        } else {
            displaySecurityKeySelectionNotification(sksRequest);
        }
    }

    /**
     * Follows the flat proximity rule. Both the notification and the activity route to
     * MainActivity under the NEED_TO_UPGRADE action.
     */
    void onActionNeedToUpgrade(NeedToUpgradeRequest ntuRequest) {
        Logger.d(5, String.format("onActionNeedToUpgrade: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openNeedToUpgradeActivity(ntuRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayNeedToUpgradeNotification(ntuRequest);
        } else {
            openNeedToUpgradeActivity(ntuRequest);
        }
    }

    /**
     * Same flat rule. The activity path hands MainActivity both action labels, while the
     * notification path uses only the positive one.
     */
    void onActionLicenseExpired(LicenseExpiredRequest leRequest) {
        Logger.d(5, String.format("onActionLicenseExpired: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openLicenseExpiredActivity(leRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayLicenseExpiredNotification(leRequest);
        } else {
            openLicenseExpiredActivity(leRequest);
        }
    }

    /**
     * Same flat rule. Both paths take their title and body text from string resources rather than
     * from the request.
     */
    void onActionResetAuthenticator(ResetAuthenticatorRequest raRequest) {
        Logger.d(5, String.format("onActionResetAuthenticator: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openResetAuthenticatorActivity(raRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayResetAuthenticatorNotification(raRequest);
        } else {
            openResetAuthenticatorActivity(raRequest);
        }
    }

    /**
     * Same flat rule. The notification is tap-only, with no sub action.
     */
    void onActionBluetoothIsNotAvailableOnPC(BluetoothErrorRequest beRequest) {
        Logger.d(5, String.format("onActionBluetoothIsNotAvailableOnPC: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openBluetoothIsNotAvailableOnPCActivity(beRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayBluetoothIsNotAvailableOnPCNotification(beRequest);
        } else {
            openBluetoothIsNotAvailableOnPCActivity(beRequest);
        }
    }

    /**
     * Has no UI and makes no foreground or lock check. It only announces POLICY_CHECKED to
     * receivers in this package.
     */
    void onActionPolicyChecked() {
        Logger.d(5, "onActionPolicyChecked:");

        Intent sourceIntent = new Intent();
        sourceIntent.setAction("POLICY_CHECKED");
        sourceIntent.setPackage(context.getPackageName());

        JBroadcaster.sendBroadcast(context, sourceIntent, BroadcastType.GLOBAL);
    }

    /**
     * Same flat rule. Both paths route to MainActivity under the POLICY_ERROR action.
     */
    void onActionPolicyError(PolicyErrorRequest peRequest) {
        Logger.d(5, String.format("onActionPolicyError: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openPolicyErrorActivity(peRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayPolicyErrorNotification(peRequest);
        } else {
            openPolicyErrorActivity(peRequest);
        }
    }

    /**
     * Same flat rule. The extras are only the title and the body.
     */
    void onActionOfflineAccessLimitationReached(OfflineAccessErrorRequest oaeRequest) {
        Logger.d(5, String.format("onActionOfflineAccessLimitationReached: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openOfflineAccessLimitationReachedActivity(oaeRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayOfflineAccessLimitationReachedNotification(oaeRequest);
        } else {
            openOfflineAccessLimitationReachedActivity(oaeRequest);
        }
    }

    /**
     * Unwinds an ongoing procedure in three independent steps: stop any unlock wait, optionally
     * cancel the notification, and optionally tell open screens and clear the shared flags.
     */
    void onActionProcedureCancellation(CancelRequest cRequest) {
        Logger.d(5, String.format("onActionProcedureCancellation: isAppForegrounded= %s, notificationCanceled= %s, cancellationType= %s", App.Companion.isAppForegrounded(), cRequest.getNotificationCancelled(), cRequest.getType()));

        // Runs on every cancellation, before anything else, so that an ACTION_USER_PRESENT
        // arriving after cancellation does not fire the openKeyguard callback and send
        // verified=true for a procedure that no longer exists.
        mReceiver.unregisterReceiver();

        // Acts only when the request asks for it and a notification has been built. A tag id of 0
        // calls cancel() with no id. Any other value is passed to cancel(tagId); for example, 103
        // matches the number the policy error notification is shown with.
        if (cRequest.getNotificationCancelled() && mNotificationWrapper != null) {
            if (cRequest.getTagId() == 0) {
                mNotificationWrapper.cancel();
            } else {
                mNotificationWrapper.cancel(cRequest.getTagId());
            }
        }

        // Sends PROCEDURE_CANCELLATION carrying the cancellation type and the CTAP command,
        // restricted to this package.
        if (cRequest.getActivityCancelled()) {
            Intent sourceIntent = new Intent();
            sourceIntent.setAction("PROCEDURE_CANCELLATION");
            sourceIntent.setPackage(context.getPackageName());
            sourceIntent.putExtra("EXTRA_CANCELLATION_TYPE", cRequest.getType());
            sourceIntent.putExtra("EXTRA_CTAP_COMMAND", cRequest.getCtapCommand());

            JBroadcaster.sendBroadcast(context, sourceIntent, BroadcastType.GLOBAL);

            // These static flags in Constants are cleared only on the activity-cancel path. A
            // cancellation that only removes a notification leaves them unchanged.
            Constants.IS_UP_UV_ONGOING = false;
            Constants.IS_CREDENTIAL_SELECTION_ONGOING = false;
        }
    }

    /**
     * Acts only in the background; when the app is foregrounded, nothing happens. Unlike the
     * consent prompts, it has no negative action and no auto-fire flag. It is shown with the
     * request's tag id, which a later CancelRequest can pass to cancel.
     */
    void onActionUserNotification(UserNotificationRequest unRequest) {
        Logger.d(5, String.format("onActionUserNotification: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (!App.Companion.isAppForegrounded()) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_SOURCE_ACTION", unRequest.getSourceAction());

            mNotificationWrapper = new NotificationWrapper()
                    .setContext(context)
                    .setMessageTitle(unRequest.getTitle())
                    .setMessageBody(unRequest.getBody())
                    .setIconId(R.drawable.ic_notification)
                    .setSoundId(2)
                    .setTimeout(notificationTimeout)
                    .setChannel(unRequest.getChannelId(), unRequest.getChannelTitle())
                    .setMainAction(ActionType.START_ACTIVITY, null, "USER_NOTIFICATION", MainActivity.class, bundle)
                    .build();

            mNotificationWrapper.show(unRequest.getTagId());
        }
    }

    /**
     * No foreground check is made. If the device is locked, it waits for the unlock without
     * launching any activity (requestUnlockDevice=false). If it is unlocked, it answers
     * verified=true at once.
     */
    void onActionUnlockDevice(UnlockDeviceRequest unlockDeviceRequest) {
        Logger.d(5, String.format("onActionUnlockDevice: isAppForegrounded= %s, isDeviceLocked= %s", App.Companion.isAppForegrounded(), LockScreenUtils.isDeviceLocked(context)));

        if (LockScreenUtils.isDeviceLocked(context)) {
            openKeyguard(unlockDeviceRequest.getSourceAction(), false);
        } else {
            sendVerificationResponse(unlockDeviceRequest.getSourceAction(), true);
        }
    }

    /**
     * Same flat rule as the other alerts. Its notification is shown with the number 106.
     */
    void onActionDeviceIsNotSecure(DeviceIsNotSecureRequest deviceIsNotSecureRequest) {
        Logger.d(5, String.format("onActionDeviceIsNotSecure: isAppForegrounded= %s", App.Companion.isAppForegrounded()));

        if (App.Companion.isAppForegrounded()) {
            openDeviceIsNotSecureActivity(deviceIsNotSecureRequest);
        } else if (LockScreenUtils.isDeviceLocked(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayDeviceIsNotSecureNotification(deviceIsNotSecureRequest);
        } else {
            openDeviceIsNotSecureActivity(deviceIsNotSecureRequest);
        }
    }

    // Display User Presence notification.
    private void displayUserPresenceNotification(UserPresenceRequest upRequest, boolean verified) {
        // The main tap action and the "YES" sub action both start PresenceAlertActivity under
        // USER_PRESENCE. The sub action gets a clone, so the two actions do not share one Bundle
        // object. addNegativeAction receives the source action string, the same string
        // sendVerificationResponse uses as a broadcast action.
        Logger.d(5, String.format("displayUserPresenceNotification: origin= %s, user= %s, verified= %s", upRequest.getOrigin(), upRequest.getUser(), verified));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", upRequest.getSourceAction());
        bundle.putString("EXTRA_SECURITY_KEY_NAME", upRequest.getSecurityKeyName());
        bundle.putString("EXTRA_ORIGIN", upRequest.getOrigin());
        bundle.putString("EXTRA_USER", upRequest.getUser());
        bundle.putBoolean("EXTRA_VERIFIED", verified);

        // Only for the pairing tool interface: location and IP are read from the
        // HttpFidoControlPoint singleton when the notification is posted. Other interfaces leave
        // these keys out.
        if (Constants.INTERFACE == Interfaces.PAIRING_TOOL) {
            bundle.putString("EXTRA_LOCATION", HttpFidoControlPoint.getInstance().location);
            bundle.putString("EXTRA_IP", HttpFidoControlPoint.getInstance().ip);
        }

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(upRequest.getTitle())
                .setMessageBody(upRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(upRequest.getChannelId(), upRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "USER_PRESENCE", PresenceAlertActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, "YES", "USER_PRESENCE", PresenceAlertActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(upRequest.getSourceAction())
                .build();

        // Shown without an id, unlike the alert kinds, so the no-id cancel() path in
        // onActionProcedureCancellation is the one that matches it.
        mNotificationWrapper.show();
    }

    // Start Presence Alert Activity.
    private void openPresenceAlertActivity(UserPresenceRequest upRequest, boolean foregrounded, boolean verified) {
        // The activity bundle also carries the title, the body and foregrounded, which the
        // notification bundle does not. Both shown callers pass verified=false, so EXTRA_VERIFIED
        // is always false on this path.
        Logger.d(5, String.format("openPresenceAlertActivity: origin= %s, user= %s, foregrounded= %s, verified= %s", upRequest.getOrigin(), upRequest.getUser(), foregrounded, verified));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", upRequest.getSourceAction());
        bundle.putString("EXTRA_MESSAGE_TITLE", upRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", upRequest.getBody());
        bundle.putBoolean("EXTRA_FOREGROUNDED", foregrounded);
        bundle.putString("EXTRA_SECURITY_KEY_NAME", upRequest.getSecurityKeyName());
        bundle.putString("EXTRA_ORIGIN", upRequest.getOrigin());
        bundle.putString("EXTRA_USER", upRequest.getUser());
        bundle.putBoolean("EXTRA_VERIFIED", verified);

        if (Constants.INTERFACE == Interfaces.PAIRING_TOOL) {
            bundle.putString("EXTRA_LOCATION", HttpFidoControlPoint.getInstance().location);
            bundle.putString("EXTRA_IP", HttpFidoControlPoint.getInstance().ip);
        }

        Intent intent = new Intent(context, PresenceAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.putExtra("EXTRA_BUNDLE", bundle);

        // Because context is the application context, starting an activity without
        // FLAG_ACTIVITY_NEW_TASK would throw an AndroidRuntimeException.
        context.startActivity(intent);
    }

    // Display User Verification notification.
    private void displayUserVerificationNotification(UserVerificationRequest uvRequest, boolean lockScreen) {
        // EXTRA_LOCK_SCREEN is true only from the locked, Q-or-later branch of
        // onActionUserVerification. Like presence, it uses the clone-per-action pattern and a
        // literal "YES" label.
        Logger.d(5, String.format("displayUserPresenceNotification: lockScreen= %s", lockScreen));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", uvRequest.getSourceAction());
        bundle.putBoolean("EXTRA_LOCK_SCREEN", lockScreen);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(uvRequest.getTitle())
                .setMessageBody(uvRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(uvRequest.getChannelId(), uvRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "USER_VERIFICATION", BiometricAuthenticationActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, "YES", "USER_VERIFICATION", BiometricAuthenticationActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(uvRequest.getSourceAction())
                .build();

        mNotificationWrapper.show();
    }

    // Start Biometric Authentication Activity.
    private void openUserVerificationActivity(UserVerificationRequest uvRequest, boolean foregrounded) {
        // Unlike the presence activity, this sets the USER_VERIFICATION action and
        // FLAG_ACTIVITY_CLEAR_TOP. If a BiometricAuthenticationActivity is already in the task,
        // the activities above it are cleared instead of another copy being stacked on top.
        // isHomeAlive is only logged.
        Logger.d(5, String.format("openUserVerificationActivity: foregrounded= %s , isHomeAlive= %s", foregrounded, App.Companion.isHomeAlive()));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", uvRequest.getSourceAction());
        bundle.putString("EXTRA_MESSAGE_TITLE", uvRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", uvRequest.getBody());
        bundle.putBoolean("EXTRA_FOREGROUNDED", foregrounded);

        Intent intent = new Intent(context, BiometricAuthenticationActivity.class);
        intent.setAction("USER_VERIFICATION");
        // setFlags replaces all flags and addFlags then adds CLEAR_TOP. Reversing the two calls
        // would wipe CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Bluetooth Proximity notification.
    private void displayBluetoothProximityNotification(UserProximityRequest upRequest) {
        // Adds OK and Cancel labels from resources. The positive label doubles as the sub action
        // text, and the bundle carries the security key id for the activity.
        Logger.d(5, "displayBluetoothProximityNotification:");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", upRequest.getSourceAction());
        bundle.putString("EXTRA_SECURITY_KEY_ID", upRequest.getSecurityKeyId());

        String positiveLabel = context.getString(R.string.ok);
        String negativeLabel = context.getString(R.string.cancel);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(upRequest.getTitle())
                .setMessageBody(upRequest.getBody())
                .setPositiveLabel(positiveLabel)
                .setNegativeLabel(negativeLabel)
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(upRequest.getChannelId(), upRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "USER_PROXIMITY", BluetoothProximityActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, positiveLabel, "USER_PROXIMITY", BluetoothProximityActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(upRequest.getSourceAction())
                .build();

        mNotificationWrapper.show();
    }

    // Start Bluetooth Proximity Activity.
    private void openBluetoothProximityActivity(UserProximityRequest upRequest) {
        Logger.d(5, "openBluetoothProximityActivity:");

        // Uses the same two extras as the proximity notification, so BluetoothProximityActivity
        // reads the same keys whichever path launched it.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", upRequest.getSourceAction());
        bundle.putString("EXTRA_SECURITY_KEY_ID", upRequest.getSecurityKeyId());

        Intent intent = new Intent(context, BluetoothProximityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display User Location notification.
    private void displayUserLocationNotification(UserLocationRequest ulRequest) {
        // The only extra is the source action. Labels and routing follow the proximity
        // notification pattern.
        Logger.d(5, "displayUserLocationNotification:");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", ulRequest.getSourceAction());

        String positiveLabel = context.getString(R.string.ok);
        String negativeLabel = context.getString(R.string.cancel);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(ulRequest.getTitle())
                .setMessageBody(ulRequest.getBody())
                .setPositiveLabel(positiveLabel)
                .setNegativeLabel(negativeLabel)
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(ulRequest.getChannelId(), ulRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "USER_LOCATION", UserLocationActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, positiveLabel, "USER_LOCATION", UserLocationActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(ulRequest.getSourceAction())
                .build();

        mNotificationWrapper.show();
    }

    // Start User Location Activity.
    private void openUserLocationActivity(UserLocationRequest ulRequest) {
        // Carries the same single extra as the location notification, so the activity reads the
        // same key from either path.
        Logger.d(5, "openUserLocationActivity:");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", ulRequest.getSourceAction());

        Intent intent = new Intent(context, UserLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Credential Selection notification.
    private void displayCredentialSelectionNotification(CredentialSelectionRequest csRequest) {
        // The cast requires getEligibleCredentials to return an ArrayList, or it throws
        // ClassCastException. A null list passes the cast unchanged. The policy-checked flag
        // travels with the list.
        Logger.d(5, String.format("displayCredentialSelectionNotification: eligibleCredentials= %s", csRequest.getEligibleCredentials()));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", csRequest.getSourceAction());
        bundle.putBoolean("EXTRA_POLICY_CHECKED", csRequest.isPolicyChecked());
        bundle.putStringArrayList("EXTRA_ELIGIBLE_CREDENTIALS", (ArrayList<String>) csRequest.getEligibleCredentials());

        String positiveLabel = context.getString(R.string.ok);
        String negativeLabel = context.getString(R.string.cancel);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(csRequest.getTitle())
                .setMessageBody(csRequest.getBody())
                .setPositiveLabel(positiveLabel)
                .setNegativeLabel(negativeLabel)
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(csRequest.getChannelId(), csRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "CREDENTIAL_SELECTION", AccountSelectionActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, positiveLabel, "CREDENTIAL_SELECTION", AccountSelectionActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(csRequest.getSourceAction())
                .build();

        mNotificationWrapper.show();
    }

    // Start Account Selection Activity.
    private void openCredentialSelectionActivity(CredentialSelectionRequest csRequest) {
        // Uses the same extras as the notification. CREDENTIAL_SELECTION with CLEAR_TOP mirrors
        // the verification activity, so an existing account selection screen is reused instead of
        // stacked.
        Logger.d(5, String.format("openCredentialSelectionActivity: eligibleCredentials= %s", csRequest.getEligibleCredentials()));

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", csRequest.getSourceAction());
        bundle.putBoolean("EXTRA_POLICY_CHECKED", csRequest.isPolicyChecked());
        bundle.putStringArrayList("EXTRA_ELIGIBLE_CREDENTIALS", (ArrayList<String>) csRequest.getEligibleCredentials());

        Intent intent = new Intent(context, AccountSelectionActivity.class);
        intent.setAction("CREDENTIAL_SELECTION");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Security Key Selection notification.
    private void displaySecurityKeySelectionNotification(SecurityKeySelectionRequest sksRequest) {
        // Carries only the source action. The sub action label is the literal "YES", as in
        // presence and verification, rather than a string resource.
        Logger.d(5, "displaySecurityKeySelectionNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", sksRequest.getSourceAction());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(sksRequest.getTitle())
                .setMessageBody(sksRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setTimeout(notificationTimeout)
                .setChannel(sksRequest.getChannelId(), sksRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "SECURITY_KEY_SELECTION", SecurityKeySelectionActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, "YES", "SECURITY_KEY_SELECTION", SecurityKeySelectionActivity.class, (Bundle) bundle.clone())
                .addNegativeAction(sksRequest.getSourceAction())
                .build();

        mNotificationWrapper.show();
    }

    // Start Security Key Selection Activity.
    private void openSecurityKeySelectionActivity(SecurityKeySelectionRequest sksRequest) {
        // Uses the SECURITY_KEY_SELECTION action with NEW_TASK and CLEAR_TOP, the same pattern as
        // credential selection.
        Logger.d(5, "openSecurityKeySelectionActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SOURCE_ACTION", sksRequest.getSourceAction());

        Intent intent = new Intent(context, SecurityKeySelectionActivity.class);
        intent.setAction("SECURITY_KEY_SELECTION");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Start Lock Screen Activity.
    private void openKeyguard(String source, boolean requestUnlockDevice) {
        // Starts RequestUnlockDeviceActivity only when requestUnlockDevice is true. In both cases
        // it then listens for ACTION_USER_PRESENT. The first such broadcast sends verified=true to
        // the source action and stops listening, so each call answers at most once.
        Logger.d(5, String.format("openKeyguard: requestUnlockDevice= %s", requestUnlockDevice));

        if (requestUnlockDevice) {
            Intent intent = new Intent(context, RequestUnlockDeviceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }

        // The lambda captures source. A later openKeyguard call replaces this listener through
        // startListening, so only the most recent source gets an answer.
        mReceiver.startListening(() -> {
            sendVerificationResponse(source, true);
            mReceiver.stopListening();
        });
    }

    // Display Need to upgrade notification.
    private void displayNeedToUpgradeNotification(NeedToUpgradeRequest ntuRequest) {
        // This notification has no timeout. The tap action gets the base bundle, and the "upgrade
        // now" action gets a copy that adds EXTRA_POSITIVE_BUTTON_CLICKED=true, so the two actions
        // differ only by that key.
        Logger.d(6, "displayNeedToUpgradeNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", ntuRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", ntuRequest.getBody());
        bundle.putString("EXTRA_SECURITY_KEY_ID", ntuRequest.getSecurityKeyId());

        // The copy constructor keeps the positive flag out of the bundle used by the main action.
        Bundle bundle_positive = new Bundle(bundle);
        bundle_positive.putBoolean("EXTRA_POSITIVE_BUTTON_CLICKED", true);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(ntuRequest.getTitle())
                .setMessageBody(ntuRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setChannel(ntuRequest.getChannelId(), ntuRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "NEED_TO_UPGRADE", MainActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, context.getString(R.string.upgrade_now), "NEED_TO_UPGRADE", MainActivity.class, bundle_positive)
                .build();

        // Shown with the fixed number 100, passed the way a tag id is. A CancelRequest with tag id
        // 100 reaches it only while this is the wrapper still held.
        mNotificationWrapper.show(100);
    }

    // Start Need to upgrade Activity.
    private void openNeedToUpgradeActivity(NeedToUpgradeRequest ntuRequest) {
        // The activity path has no positive-button flag. MainActivity receives the same title,
        // body and security key id under the NEED_TO_UPGRADE action.
        Logger.d(6, "openNeedToUpgradeActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", ntuRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", ntuRequest.getBody());
        bundle.putString("EXTRA_SECURITY_KEY_ID", ntuRequest.getSecurityKeyId());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("NEED_TO_UPGRADE");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display License expired notification.
    private void displayLicenseExpiredNotification(LicenseExpiredRequest leRequest) {
        // Follows the upgrade pattern, but the sub action label comes from the request instead of
        // a resource. It is also shown with 100, so a later license notification replaces the held
        // wrapper for cancellation.
        Logger.d(6, "displayLicenseExpiredNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", leRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", leRequest.getBody());
        bundle.putString("EXTRA_SECURITY_KEY_ID", leRequest.getSecurityKeyId());

        Bundle bundle_positive = new Bundle(bundle);
        bundle_positive.putBoolean("EXTRA_POSITIVE_BUTTON_CLICKED", true);

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(leRequest.getTitle())
                .setMessageBody(leRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setChannel(leRequest.getChannelId(), leRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "LICENSE_EXPIRED", MainActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, leRequest.getPositiveActionLabel(), "LICENSE_EXPIRED", MainActivity.class, bundle_positive)
                .build();

        mNotificationWrapper.show(100);
    }

    // Start License expired Activity.
    private void openLicenseExpiredActivity(LicenseExpiredRequest leRequest) {
        // Besides the notification's fields, this path adds the positive and negative labels. The
        // notification path uses only the positive label, and only as sub action text.
        Logger.d(6, "openLicenseExpiredActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", leRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", leRequest.getBody());
        bundle.putString("EXTRA_SECURITY_KEY_ID", leRequest.getSecurityKeyId());
        bundle.putString("EXTRA_POSITIVE_ACTION_LABEL", leRequest.getPositiveActionLabel());
        bundle.putString("EXTRA_NEGATIVE_ACTION_LABEL", leRequest.getNegativeActionLabel());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("LICENSE_EXPIRED");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Reset Authenticator notification.
    private void displayResetAuthenticatorNotification(ResetAuthenticatorRequest raRequest) {
        // The notification title and body come from notification string resources, while the
        // bundle carries the dialog strings for MainActivity. It has only a tap action, no
        // auto-fire and no timeout, and is shown with 101.
        Logger.d(6, "displayResetAuthenticatorNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", context.getString(R.string.reset_authenticator_dialog_title));
        bundle.putString("EXTRA_MESSAGE_BODY", context.getString(R.string.reset_authenticator_dialog_message));
        bundle.putString("EXTRA_SOURCE_ACTION", raRequest.getSourceAction());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(context.getString(R.string.reset_authenticator_notification_title))
                .setMessageBody(context.getString(R.string.reset_authenticator_notification_body))
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setChannel(raRequest.getChannelId(), raRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "RESET_AUTHENTICATOR", MainActivity.class, bundle)
                .build();

        mNotificationWrapper.show(101);
    }

    // Start Reset Authenticator Activity.
    private void openResetAuthenticatorActivity(ResetAuthenticatorRequest raRequest) {
        // The bundle matches the notification's, with the same dialog strings and source action,
        // so MainActivity gets identical extras under RESET_AUTHENTICATOR from either path.
        Logger.d(5, "openResetAuthenticatorActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", context.getString(R.string.reset_authenticator_dialog_title));
        bundle.putString("EXTRA_MESSAGE_BODY", context.getString(R.string.reset_authenticator_dialog_message));
        bundle.putString("EXTRA_SOURCE_ACTION", raRequest.getSourceAction());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("RESET_AUTHENTICATOR");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Bluetooth Is Not Available On PC notification.
    private void displayBluetoothIsNotAvailableOnPCNotification(BluetoothErrorRequest beRequest) {
        // Tap-only, with no auto-fire and no timeout. It is shown with 102.
        Logger.d(6, "displayBluetoothIsNotAvailableOnPCNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", beRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", beRequest.getBody());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(beRequest.getTitle())
                .setMessageBody(beRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setChannel(beRequest.getChannelId(), beRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "BLUETOOTH_IS_NOT_AVAILABLE_ON_PC", MainActivity.class, bundle)
                .build();

        mNotificationWrapper.show(102);
    }

    // Start Bluetooth Is Not Available On PC Activity.
    private void openBluetoothIsNotAvailableOnPCActivity(BluetoothErrorRequest beRequest) {
        // Carries the same two extras as the notification, under the
        // BLUETOOTH_IS_NOT_AVAILABLE_ON_PC action.
        Logger.d(6, "openBluetoothIsNotAvailableOnPCActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", beRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", beRequest.getBody());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("BLUETOOTH_IS_NOT_AVAILABLE_ON_PC");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Policy Error notification.
    private void displayPolicyErrorNotification(PolicyErrorRequest peRequest) {
        // Both the tap action and the positive sub action are given the same bundle object, so
        // they carry identical extras under POLICY_ERROR. It is shown with 103.
        Logger.d(6, "displayPolicyErrorNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", peRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", peRequest.getBody());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(peRequest.getTitle())
                .setMessageBody(peRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setChannel(peRequest.getChannelId(), peRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "POLICY_ERROR", MainActivity.class, bundle)
                .addSubAction(ActionType.START_ACTIVITY, peRequest.getPositiveActionLabel(), "POLICY_ERROR", MainActivity.class, bundle)
                .build();

        mNotificationWrapper.show(103);
    }

    // Start Policy Error Activity.
    private void openPolicyErrorActivity(PolicyErrorRequest peRequest) {
        // Title and body only, under the POLICY_ERROR action.
        Logger.d(6, "openPolicyErrorActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", peRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", peRequest.getBody());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("POLICY_ERROR");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Offline Access Limitation Reached notification.
    private void displayOfflineAccessLimitationReachedNotification(OfflineAccessErrorRequest oaeRequest) {
        // Auto-fire is set, there is no timeout and no sub action, and it is shown with 104.
        Logger.d(6, "displayOfflineAccessLimitationReachedNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", oaeRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", oaeRequest.getBody());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(oaeRequest.getTitle())
                .setMessageBody(oaeRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setChannel(oaeRequest.getChannelId(), oaeRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "OFFLINE_ACCESS_LIMITATION_REACHED", MainActivity.class, bundle)
                .build();

        mNotificationWrapper.show(104);
    }

    // Start Offline Access Limitation Reached Activity.
    private void openOfflineAccessLimitationReachedActivity(OfflineAccessErrorRequest oaeRequest) {
        // Title and body only, under the OFFLINE_ACCESS_LIMITATION_REACHED action.
        Logger.d(6, "openOfflineAccessLimitationReachedActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", oaeRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", oaeRequest.getBody());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("OFFLINE_ACCESS_LIMITATION_REACHED");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Display Device is not secure notification.
    private void displayDeviceIsNotSecureNotification(DeviceIsNotSecureRequest deviceIsNotSecureRequest) {
        // Auto-fire is set, there is no timeout and no sub action, and it is shown with 106.
        Logger.d(6, "displayDeviceIsNotSecureNotification: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", deviceIsNotSecureRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", deviceIsNotSecureRequest.getBody());

        mNotificationWrapper = new NotificationWrapper()
                .setContext(context)
                .setMessageTitle(deviceIsNotSecureRequest.getTitle())
                .setMessageBody(deviceIsNotSecureRequest.getBody())
                .setIconId(R.drawable.ic_notification)
                .setSoundId(2)
                .setAutoFireWhenAppResumed(true)
                .setChannel(deviceIsNotSecureRequest.getChannelId(), deviceIsNotSecureRequest.getChannelTitle())
                .setMainAction(ActionType.START_ACTIVITY, null, "DEVICE_IS_NOT_SECURE", MainActivity.class, bundle)
                .build();

        mNotificationWrapper.show(106);
    }

    // Start Device is not secure Activity.
    private void openDeviceIsNotSecureActivity(DeviceIsNotSecureRequest deviceIsNotSecureRequest) {
        // Title and body only, under the DEVICE_IS_NOT_SECURE action.
        Logger.d(6, "openDeviceIsNotSecureActivity: ");

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", deviceIsNotSecureRequest.getTitle());
        bundle.putString("EXTRA_MESSAGE_BODY", deviceIsNotSecureRequest.getBody());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Needed when started from background.
        intent.setAction("DEVICE_IS_NOT_SECURE");
        intent.putExtra("EXTRA_BUNDLE", bundle);

        context.startActivity(intent);
    }

    // Send final verification response to requester.
    private void sendVerificationResponse(String source, boolean verified) {
        // The broadcast action is the request's own source action string, so the requester
        // receives its answer on the action it supplied. setPackage confines delivery to this app.
        // Both shown callers pass true.
        Logger.d(5, String.format("sendVerificationResponse: sourceAction= %s, verified= %s", source, verified));

        Intent sourceIntent = new Intent();
        sourceIntent.setAction(source);
        sourceIntent.setPackage(context.getPackageName());
        sourceIntent.putExtra("EXTRA_VERIFIED", verified);

        JBroadcaster.sendBroadcast(context, sourceIntent, BroadcastType.GLOBAL);
    }

    /**
     * Static, so it holds no reference to the launcher. The JBroadcastReceiver base is given the
     * actions returned by getIntentActions when registerReceiver runs.
     */
    private static class ScreenStateChangesReceiver extends JBroadcastReceiver {
        /**
         * Non-null only between startListening and stopListening. onReceive ignores broadcasts
         * while it is null.
         */
        private ScreenStateChangesListener mListener;

        public ScreenStateChangesReceiver(Context context, BroadcastType broadcastType) {
            super(context, broadcastType);
        }

        @Override
        public List<String> getIntentActions() {
            // ACTION_USER_PRESENT is the platform broadcast sent once the user has passed the
            // keyguard, which is what ends the openKeyguard wait.
            List<String> intentActions = new ArrayList<>();
            intentActions.add(Intent.ACTION_USER_PRESENT);

            return intentActions;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_USER_PRESENT is registered, so the action is expected to be non-null.
            // The null check on mListener covers broadcasts that arrive after stopListening has
            // cleared it.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                if (mListener != null) {
                    Logger.d(5, "ScreenStateChangesReceiver: onReceive: user present.");
                    mListener.onUserPresent();
                }
            }
        }

        public void startListening(ScreenStateChangesListener listener) {
            // Stopping first drops any earlier listener and unregisters, so a second openKeyguard
            // call replaces the first rather than registering again on top of it.
            stopListening();

            mListener = listener;

            registerReceiver();
        }

        public void stopListening() {
            // The listener is cleared before unregistering, so a broadcast delivered in between
            // finds null and does nothing.
            mListener = null;

            unregisterReceiver();
        }

        /**
         * Called from onReceive on the user-present broadcast. The openKeyguard implementation
         * stops listening from inside this callback.
         */
        public interface ScreenStateChangesListener {
            void onUserPresent();
        }
    }
}
