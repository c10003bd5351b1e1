/*
 * Turns the authenticator's consent needs into prompts for the person holding the device and
 * routes their answers back to listener callbacks. For each interactive request (presence,
 * verification, proximity, location, credential or security-key choice, reset), it builds texts
 * and a channel from string resources, generates a new action string and registers a one-shot
 * broadcast receiver for that action. It then wakes the device and hands a request model to
 * UserConsentLauncher. The answer comes back as a broadcast with extras, and the receiver
 * dismisses the notification, calls the listener and unregisters itself. Notice-style methods only
 * send a request, with no receiver and no callback, and cancel detaches the receiver held in the
 * shared mReceiver field before sending a cancellation request.
 */
package com.melrario.authenticator.fido.consent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcastReceiver;
import com.melrario.authenticator.fido.ProcedureCancellationType;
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
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;
import com.melrario.authenticator.lockscreen.LockScreenUtils;
import com.melrario.authenticator.notification.NotificationWrapper;
import com.melrario.authenticator.update.NotifyRepo;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one receiver at a time in mReceiver. Starting a second interactive request before the
 * first is answered replaces the reference, so cancel reaches only the newest one.
 */
public class UserConsentImpl implements UserConsent {

    /**
     * Receiver of the most recent interactive request, null until the first one. It is not cleared
     * when a receiver unregisters itself after an answer, so it may refer to a prompt that was
     * already answered.
     */
    private JBroadcastReceiver mReceiver;

    /**
     * Application context used for string resources, the receivers, waking the device and
     * cancelling notifications. The application context lives as long as the process, so keeping
     * it does not hold on to an Activity.
     */
    private final Context mContext;

    /**
     * Launcher that turns each request model into a visible prompt or notice; every public prompt
     * and notice method here ends in one of its onAction calls.
     */
    private final UserConsentLauncher userConsentLauncher;

    /**
     * mContext keeps the application context, while the launcher is fetched from its shared
     * getInstance with the context exactly as passed in.
     */
    public UserConsentImpl(Context context) {
        mContext = context.getApplicationContext();
        userConsentLauncher = UserConsentLauncher.getInstance(context);
    }

    /**
     * The answer comes entirely from LockScreenUtils.isDeviceSecure for the application context.
     */
    @Override
    public boolean isDeviceSecure() {
        return LockScreenUtils.isDeviceSecure(mContext);
    }

    /**
     * User verification is reported as applicable exactly when isDeviceSecure returns true, with
     * no other condition.
     */
    @Override
    public boolean isUserVerificationApplicable() {
        return isDeviceSecure();
    }

    /**
     * Asks the person to approve a presence check and reports through upListener: onUserPresent
     * with the verified flag on approval, onUserDenied otherwise. Registration and authentication
     * prompts prefer title and body from NotifyRepo when set; duplication and reset prompts always
     * use fixed resources. Any other type returns at once with no prompt, no receiver and no
     * callback.
     */
    @Override
    public void userPresence(
            String securityKeyName,
            UserConsentType type,
            String origin,
            String user,
            UpListener upListener
    ) {
        Logger.d(Log.WARN, String.format("userPresence: type= %s, origin= %s, user= %s", type, origin, user));

        String messageTitle;
        String messageBody;
        String channelId;
        String channelTitle;

        // Each handled case fills all four values; the channel id and title choose the
        // notification channel the prompt is posted on.
        switch (type) {

            case FIDO2_REGISTRATION:
                // Title and body fall back independently. For example, a NotifyRepo title with a
                // null body gives the custom title over the registration body formatted with
                // origin and user.
                messageTitle = NotifyRepo.getInstance().getMessageTitle() != null ? NotifyRepo.getInstance().getMessageTitle() : mContext.getString(R.string.title_registration);
                messageBody = NotifyRepo.getInstance().getMessageBody() != null ? NotifyRepo.getInstance().getMessageBody() : String.format(mContext.getString(R.string.message_registration_uv), origin, user);
                channelId = mContext.getString(R.string.registration_channel_id);
                channelTitle = mContext.getString(R.string.registration_channel_title);
                break;

            case FIDO2_AUTHENTICATION:
                messageTitle = NotifyRepo.getInstance().getMessageTitle() != null ? NotifyRepo.getInstance().getMessageTitle() : mContext.getString(R.string.title_authentication);
                // With a null user, the shorter authentication text formatted with origin alone is
                // used; otherwise origin and user both fill the complete text.
                messageBody = NotifyRepo.getInstance().getMessageBody() != null ? NotifyRepo.getInstance().getMessageBody() : (user != null
                        ? String.format(mContext.getString(R.string.message_authentication_uv_complete), origin, user)
                        : String.format(mContext.getString(R.string.message_authentication_uv), origin));
                channelId = mContext.getString(R.string.authentication_channel_id);
                channelTitle = mContext.getString(R.string.authentication_channel_title);
                break;

            // Uses the exclude-list text with no origin or user, posted on the registration
            // channel, and ignores NotifyRepo.
            case CREDENTIAL_DUPLICATION:
                messageTitle = mContext.getString(R.string.title_registration);
                messageBody = mContext.getString(R.string.message_exclude_list);
                channelId = mContext.getString(R.string.registration_channel_id);
                channelTitle = mContext.getString(R.string.registration_channel_title);
                break;

            case AUTHENTICATOR_RESET:
                messageTitle = mContext.getString(R.string.title_reset);
                messageBody = mContext.getString(R.string.message_reset_up);
                channelId = mContext.getString(R.string.reset_channel_id);
                channelTitle = mContext.getString(R.string.reset_channel_title);
                break;

            // Unhandled types return before the receiver is created, so nothing is registered and
            // upListener is never called.
            default:
                return;
        }

        // A new action string per request ties the answering broadcast to this prompt. It travels
        // to the launcher inside the request and is the only action the receiver listens for.
        String sourceAction = NotificationWrapper.generateRandomAction();
        // Replaces any earlier receiver reference; the anonymous receiver captures type, origin,
        // user and upListener for its callback.
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with any other action are ignored and leave the receiver registered.
                if (intent.getAction().equals(sourceAction)) {

                    // The notification is dismissed before the listener runs; a broadcast without
                    // the id extra cancels notification id 0.
                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
                    // Approval is read from EXTRA_CONFIRMED, and an absent extra counts as denial.
                    if (intent.getBooleanExtra("EXTRA_CONFIRMED", false)) {

                        Logger.d(Log.WARN, String.format("userPresence: onReceive: user approved. verified= %s, type= %s, origin= %s, user= %s", intent.getBooleanExtra("EXTRA_VERIFIED", false), type, origin, user));
                        // Observable.just with no scheduler runs the callback synchronously on the
                        // thread delivering the broadcast. onUserPresent gets EXTRA_VERIFIED,
                        // false when absent, so an approval without that extra yields
                        // onUserPresent(false).
                        Observable.just(1).subscribe(integer -> upListener.onUserPresent(intent.getBooleanExtra("EXTRA_VERIFIED", false)));

                    } else {

                        Logger.d(Log.WARN, String.format("userPresence: onReceive: user denied. type= %s, origin= %s, user= %s", type, origin, user));
                        Observable.just(1).subscribe(integer -> upListener.onUserDenied());

                    }

                    // Detaches the receiver after one handled answer, so each prompt drives its
                    // listener once.
                    unregisterReceiver();

                }
            }

        };
        // Registered before the launcher shows the prompt, so the receiver is in place before any
        // answer can be broadcast.
        mReceiver.registerReceiver();

        // Waking comes after registration and before the launch; every interactive method here
        // keeps this same order.
        LockScreenUtils.awakeDevice(mContext);
        UserPresenceRequest userPresenceRequest;
        // The request carries security key name, origin and user besides the texts, plus
        // sourceAction, which the answering broadcast must use to reach the receiver above.
        userConsentLauncher.onActionUserPresence(userPresenceRequest = new UserPresenceRequest(
                messageTitle,
                messageBody,
                securityKeyName,
                origin,
                user,
                channelId,
                channelTitle,
                sourceAction
        )
        );
    }

    /**
     * Like userPresence, but the answer is read from EXTRA_VERIFIED alone and the texts always
     * come from resources, never from NotifyRepo. CREDENTIAL_DUPLICATION is not handled here and
     * falls to the early return with any other unlisted type.
     */
    @Override
    public void userVerification(UserConsentType type, String origin, String user, UvListener uvListener) {
        Logger.d(Log.WARN, String.format("userVerification: type= %s, origin= %s, user= %s", type, origin, user));

        String messageTitle;
        String messageBody;
        String channelId;
        String channelTitle;

        switch (type) {

            case FIDO2_REGISTRATION:
                messageTitle = mContext.getString(R.string.title_registration);
                messageBody = String.format(mContext.getString(R.string.message_registration_uv), origin, user);
                channelId = mContext.getString(R.string.registration_channel_id);
                channelTitle = mContext.getString(R.string.registration_channel_title);
                break;

            case FIDO2_AUTHENTICATION:
                messageTitle = mContext.getString(R.string.title_authentication);
                messageBody = user != null
                        ? String.format(mContext.getString(R.string.message_authentication_uv_complete), origin, user)
                        : String.format(mContext.getString(R.string.message_authentication_uv), origin);
                channelId = mContext.getString(R.string.authentication_channel_id);
                channelTitle = mContext.getString(R.string.authentication_channel_title);
                break;

            case AUTHENTICATOR_RESET:
                messageTitle = mContext.getString(R.string.title_reset);
                // Reset here uses the verification reset text, where userPresence uses the
                // presence reset text.
                messageBody = mContext.getString(R.string.message_reset_uv);
                channelId = mContext.getString(R.string.reset_channel_id);
                channelTitle = mContext.getString(R.string.reset_channel_title);
                break;

            default:
                return;
        }

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));

                    // EXTRA_CONFIRMED is not consulted; a broadcast without EXTRA_VERIFIED counts
                    // as denial.
                    if (intent.getBooleanExtra("EXTRA_VERIFIED", false)) {

                        Logger.d(Log.WARN, String.format("userVerification: onReceive: user verified. type= %s, origin= %s, user= %s", type, origin, user));
                        Observable.just(1).subscribe(
                                integer -> {
                                    // The origin is added to the verification cache before
                                    // onUserVerified runs, so code reacting to the callback
                                    // already sees it; a denial adds nothing.
                                    CacheManager.INSTANCE.addToVerificationCacheMap(origin);
                                    uvListener.onUserVerified();
                                }
                        );

                    } else {

                        Logger.d(Log.WARN, String.format("userVerification: onReceive: user denied. type= %s, origin= %s, user= %s", type, origin, user));
                        Observable.just(1).subscribe(integer -> uvListener.onUserDenied());

                    }

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        // The verification request carries no origin, user or key name, only texts, channel and
        // sourceAction.
        userConsentLauncher.onActionUserVerification(
                new UserVerificationRequest(
                        messageTitle,
                        messageBody,
                        channelId,
                        channelTitle,
                        sourceAction
                )
        );
    }

    /**
     * Prompts for a proximity check with the given security key and reports onDeviceFound on
     * confirmation or onUserDenied otherwise. Only registration and authentication types are
     * handled; any other type returns without a prompt or callback.
     */
    @Override
    public void userProximity(UserConsentType type, String origin, String user, String securityKeyId, ProximityListener proximityListener) {
        Logger.d(Log.WARN, "userProximity: ");

        String messageTitle;
        String messageBody;
        String channelId;
        String channelTitle;

        switch (type) {

            case FIDO2_REGISTRATION:
                messageTitle = mContext.getString(R.string.title_registration);
                messageBody = String.format(mContext.getString(R.string.message_registration_uv), origin, user);
                channelId = mContext.getString(R.string.registration_channel_id);
                channelTitle = mContext.getString(R.string.registration_channel_title);
                break;

            case FIDO2_AUTHENTICATION:
                messageTitle = mContext.getString(R.string.title_authentication);
                messageBody = user != null
                        ? String.format(mContext.getString(R.string.message_authentication_uv_complete), origin, user)
                        : String.format(mContext.getString(R.string.message_authentication_uv), origin);
                channelId = mContext.getString(R.string.authentication_channel_id);
                channelTitle = mContext.getString(R.string.authentication_channel_title);
                break;

            default:
                return;
        }

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
                    // Confirmation comes from EXTRA_CONFIRMED; an absent extra leads to
                    // onUserDenied.
                    if (intent.getBooleanExtra("EXTRA_CONFIRMED", false)) {

                        // EXTRA_VERIFIED is only logged here; onDeviceFound takes no arguments.
                        Logger.d(Log.WARN, String.format("userProximity: onReceive: device found. verified= %s", intent.getBooleanExtra("EXTRA_VERIFIED", false)));
                        Observable.just(1).subscribe(integer -> proximityListener.onDeviceFound());

                    } else {

                        Logger.d(Log.WARN, "userProximity: onReceive: device not found");
                        Observable.just(1).subscribe(integer -> proximityListener.onUserDenied());

                    }

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        // securityKeyId travels in the request, while origin and user reach the prompt only
        // through the formatted body.
        userConsentLauncher.onActionUserProximity(
                new UserProximityRequest(
                        messageTitle,
                        messageBody,
                        securityKeyId,
                        channelId,
                        channelTitle,
                        sourceAction
                )
        );
    }

    /**
     * Asks for the location and reports coordinates through userLocationListener on confirmation,
     * or onUserLocationNotFound otherwise. Only registration and authentication types produce a
     * prompt; other types return with no callback.
     */
    @Override
    public void userLocation(UserConsentType type, String origin, String user, UserLocationListener userLocationListener) {
        Logger.d(Log.WARN, "userLocation: ");

        String messageTitle;
        String messageBody;
        String channelId;
        String channelTitle;

        switch (type) {

            case FIDO2_REGISTRATION:
                messageTitle = mContext.getString(R.string.title_registration);
                messageBody = String.format(mContext.getString(R.string.message_registration_uv), origin, user);
                channelId = mContext.getString(R.string.registration_channel_id);
                channelTitle = mContext.getString(R.string.registration_channel_title);
                break;

            case FIDO2_AUTHENTICATION:
                messageTitle = mContext.getString(R.string.title_authentication);
                messageBody = user != null
                        ? String.format(mContext.getString(R.string.message_authentication_uv_complete), origin, user)
                        : String.format(mContext.getString(R.string.message_authentication_uv), origin);
                channelId = mContext.getString(R.string.authentication_channel_id);
                channelTitle = mContext.getString(R.string.authentication_channel_title);
                break;

            default:
                return;
        }

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
                    if (intent.getBooleanExtra("EXTRA_CONFIRMED", false)) {

                        Logger.d(Log.WARN, String.format("userLocation: onReceive: location found. verified= %s", intent.getBooleanExtra("EXTRA_VERIFIED", false)));
                        // Coordinates default to 0.0 when the extras are absent, so a confirmed
                        // answer without EXTRA_LAT and EXTRA_LNG reports (0.0, 0.0) rather than
                        // the not-found callback.
                        Observable.just(1).subscribe(integer -> userLocationListener.onUserLocationFound(intent.getDoubleExtra("EXTRA_LAT", 0.0), intent.getDoubleExtra("EXTRA_LNG", 0.0)));

                    } else {

                        Logger.d(Log.WARN, "userLocation: onReceive: location not found");
                        Observable.just(1).subscribe(integer -> userLocationListener.onUserLocationNotFound());

                    }

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        userConsentLauncher.onActionUserLocation(
                new UserLocationRequest(
                        messageTitle,
                        messageBody,
                        channelId,
                        channelTitle,
                        sourceAction
                )
        );
    }

    /**
     * Shows the candidate credentials for origin and reports the chosen one. There is no deny
     * branch: any matching broadcast calls onCredentialSelected, with a null id or display name
     * when those extras are missing.
     */
    @Override
    public void selectCredential(String origin, List<String> credentials, boolean isPolicyChecked, CredentialSelectionListener credentialSelectionListener) {
        Logger.d(Log.WARN, String.format("selectCredential: origin= %s, credentials= %s", origin, credentials));

        // The texts do not depend on any request type; only the body is formatted, with origin.
        String messageTitle = mContext.getString(R.string.title_choose_credential);
        String messageBody = String.format(mContext.getString(R.string.message_choose_credential), origin);
        String channelId = mContext.getString(R.string.choose_credential_channel_id);
        String channelTitle = mContext.getString(R.string.choose_credential_channel_title);

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    Logger.d(Log.WARN, String.format("selectCredential: onReceive: credential selected. id= %s, displayName= %s, origin= %s", intent.getStringExtra("EXTRA_SELECTED_CREDENTIAL_ID"), intent.getStringExtra("EXTRA_SELECTED_CREDENTIAL_DISPLAY_NAME"), origin));
                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
                    String credentialId = intent.getStringExtra("EXTRA_SELECTED_CREDENTIAL_ID");
                    String credentialDisplayName = intent.getStringExtra("EXTRA_SELECTED_CREDENTIAL_DISPLAY_NAME");
                    Observable.just(1).subscribe(integer -> credentialSelectionListener.onCredentialSelected(credentialId, credentialDisplayName));

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        // isPolicyChecked and the credentials list go to the launcher inside the request; this
        // class does not read them itself.
        userConsentLauncher.onActionCredentialSelection(
                new CredentialSelectionRequest(
                        messageTitle,
                        messageBody,
                        channelId,
                        channelTitle,
                        sourceAction,
                        isPolicyChecked,
                        credentials
                )
        );
    }

    /**
     * Asks which security key to use and reports its id through onSecurityKeySelected. The texts
     * are always the registration ones, and as in selectCredential there is no deny branch: a
     * matching broadcast without the id extra reports null.
     */
    @Override
    public void selectSecurityKey(String origin, String user, SecurityKeySelectionListener securityKeySelectionListener) {
        Logger.d(Log.WARN, "selectSecurityKey: ");

        String messageTitle = mContext.getString(R.string.title_registration);
        String messageBody = String.format(mContext.getString(R.string.message_registration_uv), origin, user);
        String channelId = mContext.getString(R.string.registration_channel_id);
        String channelTitle = mContext.getString(R.string.registration_channel_title);

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    Logger.d(Log.WARN, String.format("selectSecurityKey: onReceive: security key selected. id= %s", intent.getStringExtra("EXTRA_SELECTED_SECURITY_KEY_ID")));
                    UserConsentImpl.this.cancelNotification(intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0));
                    String securityKeyId = intent.getStringExtra("EXTRA_SELECTED_SECURITY_KEY_ID");
                    Observable.just(1).subscribe(integer -> securityKeySelectionListener.onSecurityKeySelected(securityKeyId));

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        userConsentLauncher.onActionSecurityKeySelection(
                new SecurityKeySelectionRequest(
                        messageTitle,
                        messageBody,
                        channelId,
                        channelTitle,
                        sourceAction
                )
        );
    }

    /**
     * Notice only: builds the upgrade message on the attention channel with the key id and hands
     * it to the launcher. No receiver is registered, the device is not woken and nothing is
     * reported back.
     */
    @Override
    public void needToUpgrade(String securityKeyId) {
        Logger.d(Log.ERROR, String.format("needToUpgrade: securityKeyId= %s", securityKeyId));

        String title = mContext.getString(R.string.upgrade_your_plan);
        String message = mContext.getString(R.string.upgrade_your_plan_message);

        userConsentLauncher.onActionNeedToUpgrade(
                new NeedToUpgradeRequest(
                        title,
                        message,
                        securityKeyId,
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name)
                )
        );
    }

    /**
     * Notice on the attention channel; the ok and later labels travel in the request, and no
     * receiver is registered, so no choice comes back to this class.
     */
    @Override
    public void licenseExpired(String securityKeyId) {
        Logger.d(Log.ERROR, "licenseExpired: ");

        String title = mContext.getString(R.string.title_license_expired);
        String message = mContext.getString(R.string.message_license_expired);

        userConsentLauncher.onActionLicenseExpired(
                new LicenseExpiredRequest(
                        title,
                        message,
                        securityKeyId,
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name),
                        mContext.getString(R.string.ok),
                        mContext.getString(R.string.later)
                )
        );
    }

    /**
     * Asks for approval to reset the authenticator and calls onUserAccepted or onUserDenied.
     * Unlike the other prompts, the request holds only channel and sourceAction, and the receiver
     * cancels no notification when the answer arrives.
     */
    @Override
    public void resetAuthenticator(ResetListener resetListener) {
        Logger.d(Log.WARN, "resetAuthenticator: ");

        String sourceAction = NotificationWrapper.generateRandomAction();
        mReceiver = new JBroadcastReceiver(mContext, BroadcastType.GLOBAL) {

            @Override
            public List<String> getIntentActions() {
                List<String> intentActions = new ArrayList<>();
                intentActions.add(sourceAction);
                return intentActions;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(sourceAction)) {

                    // A broadcast without EXTRA_CONFIRMED counts as denial, so the reset is
                    // accepted only on an explicit true.
                    if (intent.getBooleanExtra("EXTRA_CONFIRMED", false)) {

                        Logger.d(Log.WARN, "resetAuthenticator: onReceive: user approved.");
                        Observable.just(1).subscribe(integer -> resetListener.onUserAccepted());

                    } else {

                        Logger.d(Log.WARN, "resetAuthenticator: onReceive: user denied.");
                        Observable.just(1).subscribe(integer -> resetListener.onUserDenied());

                    }

                    unregisterReceiver();

                }
            }

        };
        mReceiver.registerReceiver();

        LockScreenUtils.awakeDevice(mContext);
        userConsentLauncher.onActionResetAuthenticator(
                new ResetAuthenticatorRequest(
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name),
                        sourceAction
                )
        );
    }

    /**
     * Notice only, on the attention channel, with fixed resource texts; no receiver, no waking and
     * no callback.
     */
    @Override
    public void bluetoothIsNotAvailableOnPC() {
        Logger.d(Log.ERROR, "bluetoothIsNotAvailableOnPC: ");

        String title = mContext.getString(R.string.bluetooth_is_not_available_on_pc_title);
        String message = mContext.getString(R.string.bluetooth_is_not_available_on_pc_message);

        userConsentLauncher.onActionBluetoothIsNotAvailableOnPC(
                new BluetoothErrorRequest(
                        title,
                        message,
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name)
                )
        );
    }

    /**
     * Forwards straight to the launcher with no request model and no texts.
     */
    @Override
    public void policyChecked() {
        Logger.d(Log.ERROR, "policyChecked: ");
        userConsentLauncher.onActionPolicyChecked();
    }

    /**
     * Unlike the other notices, title and message come from the caller rather than from resources;
     * only the channel and the ok label are looked up here.
     */
    @Override
    public void policyError(String errorTitle, String errorMessage) {
        Logger.d(Log.ERROR, "policyError: ");

        userConsentLauncher.onActionPolicyError(
                new PolicyErrorRequest(
                        errorTitle,
                        errorMessage,
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name),
                        mContext.getString(R.string.ok)
                )
        );
    }

    /**
     * The request texts are the same for every limitationType; no receiver or callback is set up.
     */
    @Override
    public void offlineAccessLimitationReached(OfflineAccessLimitationType limitationType) {
        Logger.d(Log.ERROR, "offlineAccessMaxAttemptsReached: ");

        userConsentLauncher.onActionOfflineAccessLimitationReached(
                new OfflineAccessErrorRequest(
                        mContext.getString(R.string.connect_to_the_internet),
                        mContext.getString(R.string.offline_access_failed_message),
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name)
                )
        );

    }

    /**
     * Wakes the device and posts a notice under tagId with caller-supplied title and message on
     * the notify channel. A new action is generated for the request, but no receiver is registered
     * for it, so no answer comes back here.
     */
    @Override
    public void userNotification(int tagId, String title, String message) {

        LockScreenUtils.awakeDevice(mContext);
        userConsentLauncher.onActionUserNotification(
                new UserNotificationRequest(
                        tagId,
                        title,
                        message,
                        mContext.getString(R.string.notify_channel_id),
                        mContext.getString(R.string.notify_channel_title),
                        NotificationWrapper.generateRandomAction()
                )
        );

    }

    /**
     * The caller supplies sourceAction and no receiver is registered in this method, so any answer
     * on that action is not handled by this class.
     */
    @Override
    public void unlockDevice(String sourceAction) {

        LockScreenUtils.awakeDevice(mContext);
        userConsentLauncher.onActionUnlockDevice(new UnlockDeviceRequest(sourceAction));

    }

    /**
     * Notice only, on the attention channel, with fixed resource texts and no callback.
     */
    @Override
    public void deviceIsNotSecure() {
        Logger.d(Log.ERROR, "deviceIsNotSecure: ");

        userConsentLauncher.onActionDeviceIsNotSecure(
                new DeviceIsNotSecureRequest(
                        mContext.getString(R.string.device_is_not_secure_title),
                        mContext.getString(R.string.device_is_not_secure_message),
                        mContext.getString(R.string.attention_channel_id),
                        mContext.getString(R.string.attention_channel_name)
                )
        );
    }

    /**
     * Forwards to the three-argument cancel with tagId 0.
     */
    @Override
    public void cancel(CtapCommand ctapCommand, ProcedureCancellationType cancellationType) {
        Logger.d(Log.ERROR, String.format("cancel: command= %s, cancellationType= %s", ctapCommand, cancellationType));

        cancel(ctapCommand, cancellationType, 0);
    }

    /**
     * Detaches the current receiver first, so the pending prompt's listener is cut off before the
     * cancellation request is sent. Both the notification and activity flags are always set to
     * true.
     */
    @Override
    public void cancel(CtapCommand ctapCommand, ProcedureCancellationType cancellationType, int tagId) {
        Logger.d(Log.ERROR, String.format("cancel: command= %s, cancellationType= %s, tagId= %s", ctapCommand, cancellationType, tagId));

        cancelReceiver();
        cancelProcedure(ctapCommand, cancellationType, tagId, true, true);

    }

    /**
     * Acts only on the latest receiver and does nothing before the first prompt. Since mReceiver
     * is never cleared, it may also reach a receiver that already unregistered itself after its
     * answer.
     */
    private void cancelReceiver() {
        if (mReceiver != null) {
            Logger.d(Log.ERROR, "cancelReceiver: ");
            mReceiver.unregisterReceiver();
        }
    }

    /**
     * Wraps the arguments in a CancelRequest for the launcher; its only caller passes true for
     * both flags.
     */
    private void cancelProcedure(CtapCommand ctapCommand, ProcedureCancellationType cancellationType, int tagId, boolean notificationCancelled, boolean activityCancelled) {
        Logger.d(Log.ERROR, String.format("cancelProcedure: ctapCommand= %s, cancellationType= %s, tagId= %s, notificationCancelled= %s, activityCancelled= %s", ctapCommand, cancellationType, tagId, notificationCancelled, activityCancelled));

        userConsentLauncher.onActionProcedureCancellation(
                new CancelRequest(
                        cancellationType,
                        ctapCommand,
                        tagId,
                        notificationCancelled,
                        activityCancelled
                )
        );

    }

    /**
     * Each receiver calls this with the id from EXTRA_NOTIFICATION_ID, or 0 when that extra is
     * absent.
     */
    private void cancelNotification(int notificationId) {
        Logger.d(Log.ERROR, String.format("cancelNotification: notificationId= %s", notificationId));

        NotificationWrapper.cancel(mContext, notificationId);

    }

}
