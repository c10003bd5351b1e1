/*
 * Links consent requests to their answers. onNewIntent parses a launching intent into a
 * UserPresenceIntent and publishes it on the presence or the verification LiveData, which a
 * UserPresenceActivity observes. Each send method builds a broadcast whose action is the request's
 * source action, limits it to this app's package and sends it through JBroadcaster as GLOBAL. No
 * record is kept of which requests were answered.
 */
package com.melrario.authenticator.presentation.base;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcaster;
import com.melrario.authenticator.model.UserPresenceIntent;

/**
 * Reads consent requests from the launching intents and answers them by broadcasting the result
 * on the request's source action, where UserConsentImpl waits for it.
 */
public class UserPresenceViewModel extends ViewModel {

  /**
   * setValue is used, so onNewIntent must run on the main thread. A new request replaces the last
   * one, and observers see only the latest.
   */
  private final MutableLiveData<UserPresenceIntent> userPresenceStream = new MutableLiveData<>();
  private final MutableLiveData<UserPresenceIntent> userVerificationStream = new MutableLiveData<>();

  public LiveData<UserPresenceIntent> getUserPresenceStream() {
    return userPresenceStream;
  }

  public LiveData<UserPresenceIntent> getUserVerificationStream() {
    return userVerificationStream;
  }

  /**
   * USER_PRESENCE and USER_VERIFICATION intents are passed on to their streams; any other action
   * is left to the screen.
   */
  public void onNewIntent(Intent intent) {
    // An intent without an action has nothing to route by and is dropped before parsing.
    if (intent == null || intent.getAction() == null) {
      return;
    }
    // Parsed before the switch, so an intent with another action is parsed and then discarded.
    UserPresenceIntent request = new UserPresenceIntent.Builder().setIntent(intent).build();
    switch (intent.getAction()) {
      case "USER_PRESENCE":
        userPresenceStream.setValue(request);
        break;
      case "USER_VERIFICATION":
        userVerificationStream.setValue(request);
        break;
      default:
        break;
    }
  }

  /**
   * confirmed and verified go out as separate extras. A denial from the dialog, for example, sends
   * EXTRA_CONFIRMED false and EXTRA_VERIFIED false.
   */
  public void sendUserPresenceResult(Context context, String sourceAction, boolean confirmed,
      boolean verified) {
    Intent intent = buildResultIntent(context, sourceAction);
    if (intent == null) {
      return;
    }
    intent.putExtra("EXTRA_CONFIRMED", confirmed);
    intent.putExtra("EXTRA_VERIFIED", verified);
    sendResult(context, intent);
  }

  /**
   * Verification answers carry only EXTRA_VERIFIED, with no EXTRA_CONFIRMED.
   */
  public void sendUserVerificationResult(Context context, String sourceAction, boolean verified) {
    Intent intent = buildResultIntent(context, sourceAction);
    if (intent == null) {
      return;
    }
    intent.putExtra("EXTRA_VERIFIED", verified);
    sendResult(context, intent);
  }

  /**
   * The coordinates are only written on approval.
   */
  public void sendUserLocationResult(Context context, String sourceAction, boolean confirmed,
      Double lat, Double lng) {
    Intent intent = buildResultIntent(context, sourceAction);
    if (intent == null) {
      return;
    }
    intent.putExtra("EXTRA_CONFIRMED", confirmed);
    // Both coordinates must be present. Confirmed with lat set and lng null sends EXTRA_CONFIRMED
    // true and no coordinates.
    if (confirmed && lat != null && lng != null) {
      intent.putExtra("EXTRA_LAT", lat.doubleValue());
      intent.putExtra("EXTRA_LNG", lng.doubleValue());
    }
    sendResult(context, intent);
  }

  public void sendUserProximityResult(Context context, String sourceAction, boolean confirmed) {
    Intent intent = buildResultIntent(context, sourceAction);
    if (intent == null) {
      return;
    }
    intent.putExtra("EXTRA_CONFIRMED", confirmed);
    // A proximity answer always sends EXTRA_VERIFIED false, whether confirmed or not.
    intent.putExtra("EXTRA_VERIFIED", false);
    sendResult(context, intent);
  }

  /**
   * Null when there is no source action to answer.
   */
  private Intent buildResultIntent(Context context, String sourceAction) {
    if (sourceAction == null) {
      Logger.e(5, "sendResult: no source action");
      return null;
    }
    // The source action doubles as the reply action, so the waiting side receives the reply by
    // listening for the action it sent.
    Intent intent = new Intent(sourceAction);
    // setPackage limits delivery to receivers inside this app.
    intent.setPackage(context.getPackageName());
    return intent;
  }

  private void sendResult(Context context, Intent intent) {
    Logger.d(5, String.format("sendResult: action= %s", intent.getAction()));
    JBroadcaster.sendBroadcast(context, intent, BroadcastType.GLOBAL);
  }
}
