package com.melrario.authenticator.fido.consent;

import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;

import java.util.List;

/**
 * Consent prompts shown to the user. These methods return void, so results arrive later through
 * the listener argument, not as return values. A caller must not assume the listener is called
 * before the method returns.
 */
public interface UserConsent {

    /**
     *
     * @return
     * Returns true if the device is password protected or using a PIN or biometrics authentication.
     */
    boolean isDeviceSecure();

    /**
     * Performs action in case device is not secure.
     */
    void deviceIsNotSecure();

    /**
     * Asks user to unlock device.
     */
    void unlockDevice(String passphraseMessage);

    /**
     * Performs action in case license is expired.
     */
    void licenseExpired(String reason);

    /**
     * Performs action if application version need to upgrade.
     */
    void needToUpgrade(String reason);

    /**
     *
     * @return
     * Returns true if user verification is applicable for current authenticator configuration,
     * and it needs to be done, and otherwise, false.
     */
    boolean isUserVerificationApplicable();

    /**
     * Asks the user for user verification. Returns user's consent result.
     * @param userConsentType the purpose for user verification.
     * @param origin origin of requested FIDO operation.
     * @param relyingPartyId relying party ID of request FIDO operation.
     */
    void userVerification(UserConsentType userConsentType, String origin, String relyingPartyId,  UvListener uvListener);

    /**
     * Asks user's presence. Returns user's consent result.
     * @param userConsentType the purpose for user's presence.
     * @param origin origin of requested FIDO operation.
     * @param relyingPartyId relying party ID of request FIDO operation.
     */
    void userPresence(String message, UserConsentType userConsentType, String origin, String relyingPartyId,  UpListener upListener);

    /**
     * Asks user's location. Returns user's consent result.
     * @param userConsentType the purpose for user location.
     * @param origin origin of requested FIDO operation.
     * @param relyingPartyId relying party ID of request FIDO operation.
     */
    void userLocation(UserConsentType userConsentType, String origin, String relyingPartyId,  UserLocationListener userLocationListener);

    /**
     * Asks user's proximity to authenticator. Returns user's consent result.
     * @param userConsentType the purpose for user proximity.
     * @param origin origin of requested FIDO operation.
     * @param relyingPartyId relying party ID of request FIDO operation.
     * @param securityKeyId the security key the request is made with.
     */
    void userProximity(UserConsentType userConsentType, String origin, String relyingPartyId, String securityKeyId, ProximityListener proximityListener);

    /**
     *
     * @param title user notification title.
     * @param body user notification body.
     * @param notificationId identifier of user notification.
     */
    void userNotification(int notificationId, String title, String body);

    /**
     *  Asks user for selecting an authenticator. Returns user's consent result.
     * @param origin origin of requested FIDO operation.
     * @param relyingPartyId relying party ID of request FIDO operation.
     */
    void selectSecurityKey(String origin, String relyingPartyId, SecurityKeySelectionListener selectionListener);

    /**
     *  Asks user for selecting a credentialId. Returns user's consent result.
     * @param origin origin of requested FIDO operation.
     * @param credentialIds credential IDs to choose from.
     * @param isUserVerified true if user is verified, else false.
     */
    void selectCredential(String origin, List<String> credentialIds, boolean isUserVerified, CredentialSelectionListener credentialSelectionListener);

    /**
     *  Asks user for authenticator reset. Returns user's consent result.
     */
    void resetAuthenticator(ResetListener resetListener);

    /**
     * call to check policies confirmation.
     */
    void policyChecked();

    /**
     * Reports a policy failure with a title and a message for the user.
     */
    void policyError(String title, String message);


    /**
     *
     * @param ctapAid CTAP AID
     * @param cancellationType the reason for cancellation
     */
    void cancel(CtapCommand ctapAid, ProcedureCancellationType cancellationType);

    /**
     * Same as the two-argument cancel, but also carries a numeric error code for the cancellation.
     */
    void cancel(CtapCommand ctapAid, ProcedureCancellationType cancellationType, int errorCode);

    /**
     * Called when the PC side has no Bluetooth available.
     */
    void bluetoothIsNotAvailableOnPC();

    /**
     * Called when offline access can no longer be used; the reason gives the kind of limit
     * reached.
     */
    void offlineAccessLimitationReached(OfflineAccessLimitationType reason);
}
