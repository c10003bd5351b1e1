/*
 * Shared flow for screens that answer a consent request. A subclass supplies a
 * UserPresenceViewModel and passes requests to onUserPresenceChanged (an OK/Cancel dialog) or
 * onUserVerificationChanged (a BiometricPrompt allowing weak biometrics or the device credential).
 * Each answer is sent through the view model and then handed to the subclass's finish hooks. A
 * global PROCEDURE_CANCELLATION receiver lives from onCreate to onDestroy and ends whichever
 * request is open; verificationOngoing decides which hook it calls.
 */
package com.melrario.authenticator.presentation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.broadcast.BroadcastType;
import com.melrario.authenticator.broadcast.JBroadcastReceiver;
import com.melrario.authenticator.fido.ProcedureCancellationType;
import com.melrario.authenticator.model.UserIssue;
import com.melrario.authenticator.model.UserPresenceIntent;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;

import java.util.Collections;
import java.util.List;

/**
 * Base for the screens that answer a consent request: asks for presence with a dialog and for
 * verification with the biometric prompt, and closes the request when the procedure is cancelled.
 */
public abstract class UserPresenceActivity extends BaseActivity {

  /**
   * May be null. Every send checks for null, so without a view model a dialog or prompt still
   * finishes but no answer is broadcast.
   */
  protected UserPresenceViewModel userPresenceViewModel;
  /**
   * Only the latest dialog is kept; a new presence request dismisses the previous one first.
   */
  protected FragmentAlertDialog confirmDialog;
  /**
   * Kept so the cancellation receiver can call cancelAuthentication on it.
   */
  protected BiometricPrompt biometricPrompt;
  /**
   * True while a biometric prompt answers a verification request.
   */
  private boolean verificationOngoing = false;
  /**
   * The null check in onDestroy covers an onCreate that never reached registration.
   */
  private JBroadcastReceiver cancellationReceiver;

  /**
   * Subclass hook after a presence answer or a cancellation. idle is true when the request was not
   * foregrounded. Only the cancellation receiver passes a cancellationType.
   */
  protected abstract void finishUserPresence(boolean idle, UserIssue issue,
      ProcedureCancellationType cancellationType);

  /**
   * Called after a success (issue null), after an error (issue holds the error text), or after a
   * cancellation (idle false, issue null).
   */
  protected abstract void finishUserVerification(boolean idle, UserIssue issue);

  protected abstract void finishAuthenticatorReset();

  /**
   * Shorthand for a presence ended by the user's answer: no issue and no cancellation type.
   */
  protected void finishUserPresence(boolean idle) {
    finishUserPresence(idle, null, null);
  }

  public UserPresenceViewModel getUserPresenceViewModel() {
    return userPresenceViewModel;
  }

  public void setUserPresenceViewModel(UserPresenceViewModel userPresenceViewModel) {
    this.userPresenceViewModel = userPresenceViewModel;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here so a cancellation reaches the activity for its whole lifetime, not only
    // while it is in front.
    registerCancellationReceiver();
  }

  @Override
  protected void onDestroy() {
    if (cancellationReceiver != null) {
      cancellationReceiver.unregisterReceiver();
    }
    super.onDestroy();
  }

  /**
   * Approve answers confirmed and carries the request's verified flag; deny answers not confirmed.
   */
  protected void onUserPresenceChanged(UserPresenceIntent request) {
    if (request == null) {
      return;
    }
    Logger.d(5, String.format("onUserPresenceChanged: sourceAction= %s", request.getSourceAction()));
    // A missing EXTRA_FOREGROUNDED reads as false, so such a request gives idle = true.
    final boolean idle = !request.isForegrounded();
    // Keeps one dialog on screen when a second request arrives. The earlier request gets no answer
    // from this dialog.
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    // Tapping outside does not dismiss it, so a stray touch cannot drop the request without an
    // answer.
    confirmDialog = new FragmentAlertDialog()
        .setTitle(request.getTitle())
        .setMessage(request.getBody())
        .setPositiveButton(getString(R.string.ok))
        .setNegativeButton(getString(R.string.cancel))
        .setCanceledOnTapOutside(false)
        .setListener(new FragmentAlertDialog.DialogListener() {
          @Override
          public void onPositiveButtonClicked() {
            if (userPresenceViewModel != null) {
              // Approval passes on the request's verified flag. For example, a request built with
              // EXTRA_VERIFIED true answers confirmed=true, verified=true.
              userPresenceViewModel.sendUserPresenceResult(getApplicationContext(),
                  request.getSourceAction(), true, request.isVerified());
            }
            finishUserPresence(idle);
          }

          @Override
          public void onNegativeButtonClicked() {
            // Denial sends verified false, whatever the request carried.
            if (userPresenceViewModel != null) {
              userPresenceViewModel.sendUserPresenceResult(getApplicationContext(),
                  request.getSourceAction(), false, false);
            }
            finishUserPresence(idle);
          }
        });
    confirmDialog.show(getSupportFragmentManager(), null);
  }

  /**
   * Biometrics or the device credential verify the user; an error or cancel answers not verified.
   */
  protected void onUserVerificationChanged(UserPresenceIntent request) {
    if (request == null) {
      return;
    }
    Logger.d(5, String.format("onUserVerificationChanged: sourceAction= %s", request.getSourceAction()));
    final boolean idle = !request.isForegrounded();
    // Set before the prompt exists, so the callbacks and the cancellation receiver agree that a
    // verification is open.
    verificationOngoing = true;
    biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
        new BiometricPrompt.AuthenticationCallback() {
          @Override
          public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            // The flag makes the callbacks answer at most once. After a cancellation has already
            // finished the verification, a late success is ignored.
            if (!verificationOngoing) {
              return;
            }
            verificationOngoing = false;
            if (userPresenceViewModel != null) {
              userPresenceViewModel.sendUserVerificationResult(getApplicationContext(),
                  request.getSourceAction(), true);
            }
            finishUserVerification(idle, null);
          }

          @Override
          public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            if (!verificationOngoing) {
              return;
            }
            verificationOngoing = false;
            if (userPresenceViewModel != null) {
              userPresenceViewModel.sendUserVerificationResult(getApplicationContext(),
                  request.getSourceAction(), false);
            }
            finishUserVerification(idle, new UserIssue(errString.toString()));
          }
        });
    // Falls back to the app name because PromptInfo cannot be built without a title.
    String title = request.getTitle() != null ? request.getTitle() : getString(R.string.app_name);
    // No negative button is set. With DEVICE_CREDENTIAL allowed, the builder rejects one, and the
    // prompt offers the device credential instead.
    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
        .setTitle(title)
        .setSubtitle(request.getBody())
        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK
            | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        .build();
    biometricPrompt.authenticate(promptInfo);
  }

  /**
   * PROCEDURE_CANCELLATION ends the open request without an answer: the procedure no longer waits.
   */
  private void registerCancellationReceiver() {
    Context context = getApplicationContext();
    cancellationReceiver = new JBroadcastReceiver(context, BroadcastType.GLOBAL) {
      @Override
      public List<String> getIntentActions() {
        return Collections.singletonList("PROCEDURE_CANCELLATION");
      }

      @Override
      public void onReceive(Context context, Intent intent) {
        // May be null when the broadcast carries no type; it is passed on unchanged.
        ProcedureCancellationType cancellationType =
            (ProcedureCancellationType) intent.getSerializableExtra("EXTRA_CANCELLATION_TYPE");
        Logger.d(5, String.format("onReceive: procedure cancelled. cancellationType= %s", cancellationType));
        // An open verification takes priority. The flag is cleared before cancelAuthentication, so
        // any error callback that the cancel triggers is ignored.
        if (verificationOngoing) {
          verificationOngoing = false;
          if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
          }
          // A cancellation always reports idle false, whatever the request's foreground flag was.
          finishUserVerification(false, null);
        } else {
          // The presence dialog is not dismissed here; that is left to the subclass's
          // finishUserPresence.
          finishUserPresence(false, null, cancellationType);
        }
      }
    };
    cancellationReceiver.registerReceiver();
  }
}
