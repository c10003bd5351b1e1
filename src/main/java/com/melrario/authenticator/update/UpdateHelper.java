/*
 * Drives in-app updates through AppUpdateManager. When a flow cannot start, it falls back to a
 * dialog or a notification, depending on whether the app is in the foreground.
 * checkForOptionalUpdate publishes a downloaded or newly available flexible update to UpdateRepo
 * observers, skipping versions the user already declined. requestForUpdate then starts the
 * immediate or flexible flow on a given activity. For flexible updates, each request replaces and
 * registers the single listener field, and that listener offers a restart once the download
 * finishes. UpdateAlertDialog keeps its callbacks in fields and copies its inputs into arguments,
 * so a recreated copy can rebuild itself.
 */
package com.melrario.authenticator.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.melrario.authenticator.R;
import com.melrario.authenticator.app.App;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.model.UpdateStatus;
import com.melrario.authenticator.notification.ActionType;
import com.melrario.authenticator.notification.NotificationWrapper;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;
import com.melrario.authenticator.presentation.splash.SplashActivity;

public class UpdateHelper implements UpdateHelperInterface {

    /**
     * Picked once when the class loads, so every update notification shown here uses the same id
     * for the life of the process.
     */
    public static int notificationId = NotificationWrapper.generateRandomId();
    /**
     * Passed with every update flow started here, so the starting activity can recognise the
     * flow's result.
     */
    public static final int UPDATE_REQUEST_CODE = 99;

    /**
     * Created from the application context when each helper is constructed. A helper made by a
     * recreated dialog therefore gets its own manager.
     */
    private final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(App.getAppContext());
    /**
     * Holds the listener last built for a flexible request, so it can be unregistered before a
     * replacement is made. It stays null until the first flexible request.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = null;

    @Override
    public void checkForOptionalUpdate() {
        Logger.d(6, "checkForOptionalUpdate: ");

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Logger.d(6, "checkForOptionalUpdate: success");
            // An already downloaded update is announced on every check, without the
            // declined-version test below.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                UpdateRepo.getInstance().setUpdateStatus(UpdateStatus.UPDATE_AVAILABLE).setUpdateVersion(String.valueOf(appUpdateInfo.availableVersionCode())).notifyToUpdate();

            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                Logger.d(6, "checkForOptionalUpdate: update available.");
                // The version the user last declined. The update is announced only if it is newer:
                // with "12" stored, code 13 notifies observers but 12 does not. When nothing is
                // stored, the value counts as older.
                String notifiedVersion = SharedPreferencesHelper.getLastNotifiedUpdateVersion();
                String newVersion = String.valueOf(appUpdateInfo.availableVersionCode());
                if (isNewerVersion(notifiedVersion, newVersion)) {
                    UpdateRepo.getInstance().setUpdateStatus(UpdateStatus.UPDATE_AVAILABLE).setUpdateVersion(String.valueOf(appUpdateInfo.availableVersionCode())).notifyToUpdate();
                }
            }
        }).addOnFailureListener(e -> {
            // Handle failures in getting the app update info.
            Logger.e(6, "checkForOptionalUpdate: ", e);
        });
    }


    @Override
    public void requestForUpdate(final AppCompatActivity currentActivity, final UpdateStatus updateStatus, final String url, final String version) {
        Logger.d(6, String.format("requestForUpdate: updateStatus= %s, url= %s, version= %s", updateStatus, url, version));

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Logger.d(6, String.format("requestForUpdate: updateAvailability= %s, installStatus= %s", appUpdateInfo.updateAvailability(), appUpdateInfo.installStatus()));
            // A running update is resumed as IMMEDIATE whatever status was requested.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                Logger.d(6, "requestForUpdate: update is already running. resuming.");
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, currentActivity, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    // When the flow cannot launch, the app's visibility picks the fallback: the
                    // in-app dialog when visible, otherwise the notification.
                    if (App.Companion.isAppForegrounded()) {
                        showUpdateDialog(currentActivity, updateStatus, url, version);
                    } else {
                        showUpdateNotification(updateStatus);
                    }
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                if (App.Companion.isAppForegrounded()) {
                    showUpdateSnackbar(currentActivity);
                } else {
                    appUpdateManager.completeUpdate();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(updateStatus == UpdateStatus.UPDATE_REQUIRED ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE)) {
                // Reached when an update exists and the matching type is allowed. UPDATE_REQUIRED
                // maps to IMMEDIATE and any other status to FLEXIBLE, so a required update that
                // only allows FLEXIBLE starts nothing.
                Logger.d(6, "requestForUpdate: update available.");

                if (updateStatus == UpdateStatus.UPDATE_AVAILABLE) {
                    // Only the flexible type needs an install-state listener. The previous one is
                    // removed first, so repeated requests leave one listener registered.
                    unregisterInstallStateListener();
                    initializeInstallStateListener(currentActivity, appUpdateInfo.availableVersionCode());
                    appUpdateManager.registerListener(installStateUpdatedListener);
                }

                try {
                    Logger.d(6, "requestForUpdate: update started.");
                    // Uses the same status-to-type mapping as the condition above. On a launch
                    // failure it takes the same fallback as the resume branch.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateStatus == UpdateStatus.UPDATE_REQUIRED ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE, currentActivity, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    if (App.Companion.isAppForegrounded()) {
                        showUpdateDialog(currentActivity, updateStatus, url, version);
                    } else {
                        showUpdateNotification(updateStatus);
                    }
                }
            }
        }).addOnFailureListener(e -> {
            Logger.e(6, "requestForUpdate: update failed.", e);
        });
    }

    /**
     * Title and negative label depend on the status: required gives Exit, otherwise Cancel. The
     * message and positive label are the same in both cases. Any failure while building or showing
     * the dialog falls back to the notification.
     */
    @Override
    public void showUpdateDialog(AppCompatActivity currentActivity, UpdateStatus updateStatus, String url, String version) {
        try {
            UpdateAlertDialog updateAlertDialog;

            updateAlertDialog = new UpdateAlertDialog(currentActivity, updateStatus == UpdateStatus.UPDATE_REQUIRED ? currentActivity.getString(R.string.title_update_required) : currentActivity.getString(R.string.title_update_available),
                    currentActivity.getString(R.string.message_update_required),
                    currentActivity.getString(R.string.update),
                    updateStatus == UpdateStatus.UPDATE_REQUIRED ? currentActivity.getString(R.string.exit) : currentActivity.getString(R.string.cancel),
                    updateStatus,
                    new DialogListener() {
                        @Override
                        public void onPositiveButtonClicked(Dialog dialog) {
                            dialog.dismiss();
                            intentToStore();
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                            //For Optional Update
                            if (updateStatus == UpdateStatus.UPDATE_AVAILABLE) {
                                // Storing the declined version makes checkForOptionalUpdate skip
                                // it, and anything not newer, from then on.
                                SharedPreferencesHelper.setLastNotifiedUpdateVersion(version);
                            } else {
                                // Declining a required update finishes the activity and removes
                                // its task.
                                exitApp(currentActivity);
                            }
                        }
                    });
            // onCreate reads these arguments back when the dialog is recreated without its fields.
            Bundle arguments = new Bundle();
            arguments.putSerializable("updateStatus", updateStatus);
            arguments.putString("url", url);
            arguments.putString("version", version);
            updateAlertDialog.setArguments(arguments);
            updateAlertDialog.show(currentActivity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
            showUpdateNotification(updateStatus);
        }
    }


    /**
     * Started from the application context, which has no activity task, so FLAG_ACTIVITY_NEW_TASK
     * is set on both the store intent and the web intent.
     */
    private static void intentToStore() {
        final String appPackageName = App.getAppContext().getPackageName(); //id of app

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // No store app installed: fall back to the web listing.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }

    private static void exitApp(AppCompatActivity currentActivity) {
        currentActivity.finishAndRemoveTask();
    }

    /**
     * Compares dot-separated integer parts left to right and pads the shorter version with zeros.
     * "1.2" against "1.10" is true because 2 < 10, while "1.2" against "1.2.0" is false because
     * every part ties. A null on either side returns true. A part that is not an integer returns
     * false.
     */
    private static boolean isNewerVersion(String oldVersion, String newVersion) {
        Logger.d(6, String.format("isNewerVersion: oldVersion= %s, newVersion= %s", oldVersion, newVersion));
        if (oldVersion == null || newVersion == null) {
            return true;
        }
        try {
            String[] oldVersionArray = oldVersion.split("\\.");
            String[] newVersionArray = newVersion.split("\\.");

            int length = Math.max(oldVersionArray.length, newVersionArray.length);

            for (int i = 0; i < length; i++) {
                int oldVersionNumber = i < oldVersionArray.length ? Integer.parseInt(oldVersionArray[i]) : 0;
                int newVersionNumber = i < newVersionArray.length ? Integer.parseInt(newVersionArray[i]) : 0;

                if (oldVersionNumber < newVersionNumber) {
                    return true;
                } else if (oldVersionNumber > newVersionNumber) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Only builds the listener; requestForUpdate registers it. DOWNLOADED leads to the snackbar or
     * completeUpdate, as in requestForUpdate. On other states, the listener removes itself once
     * the install is reported or once the stored declined version is no longer older than
     * versionCode.
     */
    private void initializeInstallStateListener(AppCompatActivity currentActivity, int versionCode) {
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                long bytesDownloaded = state.bytesDownloaded();
                long totalBytesToDownload = state.totalBytesToDownload();
            } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Logger.d(6, "initializeInstallStateListener: update downloaded.");
                if (App.Companion.isAppForegrounded()) {
                    showUpdateSnackbar(currentActivity);
                } else {
                    appUpdateManager.completeUpdate();
                }
            } else if (state.installStatus() == InstallStatus.INSTALLED
                    || isNewerVersion(SharedPreferencesHelper.getLastNotifiedUpdateVersion(), String.valueOf(versionCode)) == false ) {
                unregisterInstallStateListener();
            }
        };

    }

    /**
     * Unregisters the current listener but keeps it in the field until the next request replaces
     * it.
     */
    private void unregisterInstallStateListener() {
        if (installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Indefinite snackbar on the activity's content view. It stays until the user taps Restart,
     * which calls completeUpdate.
     */
    private void showUpdateSnackbar(AppCompatActivity currentActivity) {

        Snackbar snackbar =
                Snackbar.make(currentActivity.findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(ContextCompat.getColor(App.getAppContext(), R.color.colorSecondary));
        snackbar.show();
    }

    /**
     * The positive callback gets the dialog so it can dismiss it. The negative callback runs on
     * the negative button and on cancel.
     */
    public interface DialogListener {
        void onPositiveButtonClicked(Dialog dialog);

        void onNegativeButtonClicked();
    }

    /**
     * The activity and listener live only in fields of this instance, so a copy recreated through
     * the no-argument constructor has neither.
     */
    public static class UpdateAlertDialog extends FragmentAlertDialog {
        private final AppCompatActivity appCompatActivity;
        private final String title;
        private final String message;
        private final String positiveButtonText;
        private final String negativeButtonText;
        private final UpdateStatus updateStatus;
        private final UpdateHelper.DialogListener dialogListener;

        public UpdateAlertDialog(AppCompatActivity appCompatActivity, String title, String message, String positiveButtonText, String negativeButtonText, UpdateStatus updateStatus, UpdateHelper.DialogListener dialogListener) {
            this.appCompatActivity = appCompatActivity;
            this.title = title;
            this.message = message;
            this.positiveButtonText = positiveButtonText;
            this.negativeButtonText = negativeButtonText;
            this.updateStatus = updateStatus;
            this.dialogListener = dialogListener;
        }

        /**
         * The system recreates a shown dialog through this constructor, after a rotation or a
         * process restore.
         */
        public UpdateAlertDialog() {
            this(null, null, null, null, null, null, null);
        }

        /**
         * A recreated copy has neither activity nor listener: it closes, and the helper shows the
         * same update again, from the arguments, on the new activity.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (appCompatActivity == null) {
                // Turning off showsDialog stops the fragment from calling onCreateDialog, which
                // would need the null activity.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                Bundle arguments = requireArguments();
                // Going through showUpdateDialog means a failure here also falls back to the
                // notification.
                new UpdateHelper().showUpdateDialog((AppCompatActivity) requireActivity(),
                        (UpdateStatus) arguments.getSerializable("updateStatus"),
                        arguments.getString("url"), arguments.getString("version"));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Back press and outside touch cancel the dialog only when the update is not required.
            // A null title is shown as empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
            builder.setTitle(title == null ? "" : title).setCancelable(updateStatus != UpdateStatus.UPDATE_REQUIRED)
                    .setMessage(message).setPositiveButton(positiveButtonText, null)
                    .setNegativeButton(negativeButtonText, (DialogInterface dialog1, int which) -> {
                        // A button press dismisses rather than cancels, so onCancel does not also
                        // fire and the callback runs once.
                        dialogListener.onNegativeButtonClicked();
                        dismiss();
                    });
            AlertDialog dialog = builder.create();
            // Set on show because the button exists only then. Replacing its click listener
            // removes the automatic dismiss, leaving closing to onPositiveButtonClicked.
            dialog.setOnShowListener(d -> ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> dialogListener.onPositiveButtonClicked(dialog)));
            dialog.setCanceledOnTouchOutside(updateStatus != UpdateStatus.UPDATE_REQUIRED);
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling counts as declining, so an optional update stores its version just as
            // Cancel does.
            dialogListener.onNegativeButtonClicked();
        }
    }

    /**
     * Uses the same title choice as the dialog. Its main action starts SplashActivity with
     * "ACTION_UPDATE", and it is always shown under notificationId.
     */
    public static void showUpdateNotification(UpdateStatus updateStatus) {
        new NotificationWrapper()
                .setContext(App.getAppContext())
                .setMessageTitle(updateStatus == UpdateStatus.UPDATE_REQUIRED ? App.getAppContext().getString(R.string.title_update_required) : App.getAppContext().getString(R.string.title_update_available))
                .setMessageBody(App.getAppContext().getString(R.string.message_update_required))
                .setIconId(R.drawable.ic_notification)
                .setSoundId(RingtoneManager.TYPE_NOTIFICATION)
                .setChannel(App.getAppContext().getString(R.string.notify_channel_id), App.getAppContext().getString(R.string.notify_channel_title))
                .setMainAction(ActionType.START_ACTIVITY, null, "ACTION_UPDATE", SplashActivity.class, null)
                .build()
                .show(notificationId);
    }
}
