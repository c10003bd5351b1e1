/*
 * Collects notification settings through chained setters and turns them into a posted Android
 * notification. The calls must run in this order: setContext and the text setters, then the action
 * methods, then build, then show or cancel. Each action method copies the current title, body and
 * labels into that action's extras at the moment it runs. build turns every Action into a
 * PendingIntent tied to the notification id and creates the channel on Android O and later. show
 * posts the prepared Notification and cancel removes it, both through the NotificationManager that
 * build obtained.
 */
package com.melrario.authenticator.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.lockscreen.LockScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class NotificationWrapper {
    /**
     * Intent extra keys shared with the receivers of the action Intents; Action writes
     * EXTRA_CONFIRMED, EXTRA_BUNDLE and EXTRA_NOTIFICATION_ID under these names.
     */
    public static final String EXTRA_CONFIRMED = "EXTRA_CONFIRMED";
    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_MESSAGE_TITLE = "EXTRA_MESSAGE_TITLE";
    public static final String EXTRA_MESSAGE_BODY = "EXTRA_MESSAGE_BODY";
    public static final String EXTRA_POSITIVE_ACTION_LABEL = "EXTRA_POSITIVE_ACTION_LABEL";
    public static final String EXTRA_NEGATIVE_ACTION_LABEL = "EXTRA_NEGATIVE_ACTION_LABEL";

    /**
     * A boolean that build stores in the notification's own extras, not in any action Intent.
     */
    public static final String AUTO_FIRE_WHEN_APP_RESUMED = "AUTO_FIRE_WHEN_APP_RESUMED";
    /**
     * Stays 0 until build or show replaces it with a random id from 1 to 1000; no setter changes
     * it.
     */
    private int notificationId;
    private String messageTitle;
    private String messageBody;
    private String positiveLabel;
    private String negativeLabel;
    private int iconId;
    private int soundId;
    private String channelId;
    private String channelTitle;
    private Action mainAction;
    private Action dismissAction;
    private List<Action> subActions;
    private boolean hasProgress;
    private boolean autoFireWhenAppResumed;
    /**
     * Milliseconds; 0 or a negative value means no timeout is applied.
     */
    private long timeout;
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;


    public NotificationWrapper() {
        notificationId = 0;
        // Default button labels; change them before addPositiveAction, addNegativeAction or
        // setDismissAction, because those copy the label current at the time.
        positiveLabel = "YES";
        negativeLabel = "NO";
        hasProgress = false;
        autoFireWhenAppResumed = false;
        timeout = 0L;
    }

    public NotificationWrapper setContext(Context context) {
        this.context = context;
        return this;
    }

    public NotificationWrapper setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
        return this;
    }

    public NotificationWrapper setMessageBody(String messageBody) {
        this.messageBody = messageBody;
        return this;
    }

    public NotificationWrapper setPositiveLabel(String positiveLabel) {
        this.positiveLabel = positiveLabel;
        return this;
    }

    public NotificationWrapper setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }

    public NotificationWrapper setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public NotificationWrapper setSoundId(int soundId) {
        this.soundId = soundId;
        return this;
    }

    public NotificationWrapper setChannel(String channelId, String channelTitle) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        return this;
    }

    public NotificationWrapper setHasIndeterminateProgress(boolean hasProgress) {
        this.hasProgress = hasProgress;
        return this;
    }

    public NotificationWrapper setAutoFireWhenAppResumed(boolean autoFireWhenAppResumed) {
        this.autoFireWhenAppResumed = autoFireWhenAppResumed;
        return this;
    }

    public NotificationWrapper setTimeout(long timeoutInMillis) {
        this.timeout = timeoutInMillis;
        return this;
    }

    public NotificationWrapper setMainAction(ActionType type, String label, String value, Class<?> content, Bundle extras) {
        mainAction = new Action(type, label, value, content, getTotalExtra(extras));
        return this;
    }

    public NotificationWrapper addSubAction(ActionType type, String label, String value, Class<?> content, Bundle extras) {
        if (subActions == null) {
            subActions = new ArrayList<>();
        }
        subActions.add(new Action(type, label, value, content, getTotalExtra(extras)));
        return this;
    }

    public NotificationWrapper addPositiveAction(String value) {
        if (subActions == null) {
            subActions = new ArrayList<>();
        }
        // A broadcast with EXTRA_CONFIRMED true. Sub-actions keep their insertion order, which
        // build uses as the button order.
        subActions.add(new Action(ActionType.BROADCAST, positiveLabel, value, null, getTotalExtra(null)).setForConfirmation(true).setConfirmed(true));
        return this;
    }

    public NotificationWrapper addNegativeAction(String value) {
        if (subActions == null) {
            subActions = new ArrayList<>();
        }
        subActions.add(new Action(ActionType.BROADCAST, negativeLabel, value, null, getTotalExtra(null)).setForConfirmation(true).setConfirmed(false));
        return this;
    }

    public NotificationWrapper setDismissAction(String value) {
        // Swiping the notification away fires the same kind of broadcast as the NO button, with
        // EXTRA_CONFIRMED false; build does not use this action's label, because it becomes a
        // delete intent.
        dismissAction = new Action(ActionType.BROADCAST, negativeLabel, value, null, getTotalExtra(null)).setForConfirmation(true).setConfirmed(false);
        return this;
    }

    /**
     * Writes into the caller's bundle, so a Bundle passed to setMainAction or addSubAction gains
     * these four keys. Values are copied at call time: calling setMessageTitle after
     * addPositiveAction leaves that action's EXTRA_MESSAGE_TITLE at the old value, or null if none
     * was set. The result is never empty, so Action always attaches it as EXTRA_BUNDLE.
     */
    private Bundle getTotalExtra (Bundle extras) {
        if (extras == null) extras = new Bundle();
        extras.putString(EXTRA_MESSAGE_TITLE, messageTitle);
        extras.putString(EXTRA_MESSAGE_BODY, messageBody);
        extras.putString(EXTRA_POSITIVE_ACTION_LABEL, positiveLabel);
        extras.putString(EXTRA_NEGATIVE_ACTION_LABEL, negativeLabel);
        return extras;
    }


    public NotificationWrapper build() {
        // context must be set first, and channelId too, since both the builder and the O+ channel
        // use it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putBoolean(AUTO_FIRE_WHEN_APP_RESUMED, autoFireWhenAppResumed);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setSmallIcon(iconId)
                .setColor(context.getResources().getColor(R.color.logoColor, context.getTheme()))
                .setExtras(bundle)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Choosing the id before the actions are built makes every PendingIntent carry the same id
        // that show() later posts under.
        if (notificationId == 0) {
            notificationId = generateRandomId();
        }
        // Indeterminate progress replaces the PRIORITY_MAX set above with PRIORITY_LOW.
        if (hasProgress) {
            builder.setProgress(0,  0, true)
                    .setPriority(NotificationCompat.PRIORITY_LOW);
        }

        if (mainAction != null) {
            builder.setContentIntent(mainAction.getPendingIntent(context, notificationId));
        }
        if (dismissAction != null) {
            builder.setDeleteIntent(dismissAction.getPendingIntent(context, notificationId));
        }
        if (subActions != null) {
            for (Action action : subActions) {
                // Icon resource 0 gives the button no icon; each getPendingIntent call draws a
                // fresh random request code.
                builder.addAction(new NotificationCompat.Action(0, action.getLabel(), action.getPendingIntent(context, notificationId)));
            }
        }
        if (timeout > 0L) {
            // The system removes the notification once this many milliseconds pass; for example,
            // 30000 clears it after 30 seconds if it is still shown.
            builder.setTimeoutAfter(timeout);
        }
        notification = builder.build();

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so build
            // can run repeatedly with the same channelId.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return this;
    }

    public void show() {
        // show() needs build() to have run first, because notificationManager and notification are
        // only set there.
        if (notificationId == 0) {
           notificationId = generateRandomId();
        }
        show(notificationId);
    }

    public void show(int id) {
        Logger.d(Log.ERROR, String.format("NotificationWrapper : show: notificationId= %s", id));
        notificationManager.notify( id, notification);
        LockScreenUtils.awakeDevice(context);
    }

    public void cancel() {
        // Uses the id chosen in build or show; before either runs, it is 0.
        cancel(notificationId);
    }

    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    public static void cancel(Context context, int id) {
        // Ids at or below 0 are ignored; generateRandomId never produces them.
        if (id > 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        }
    }

    public static int generateRandomId() {
        // Bounds 1 and 1001 give ids 1 through 1000, because the upper bound is exclusive.
        return ThreadLocalRandom.current().nextInt(1,1001);
    }

    public static String generateRandomAction() {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            // 97 is 'a', and nextFloat stays below 1, so the offset runs from 0 to 25 and each
            // char is a lowercase letter; for example, 0.5 gives 13, which is 'n'.
            char c = (char)(97 + (int)(random.nextFloat() * 26));
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

}
