/*
 * Describes one tappable notification action and turns it into an Intent or PendingIntent on
 * demand. The type picks the Intent shape: BROADCAST makes an implicit Intent whose action is
 * value, while START_ACTIVITY and START_SERVICE target the class in content. getPendingIntent goes
 * through the private getIntent overload, which builds the Intent for the type, adds the
 * notification id and is then wrapped with a random request code. The confirmation flags are set
 * by chained setters after construction and only affect broadcast Intents.
 */
package com.melrario.authenticator.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.ThreadLocalRandom;

public class Action {
    private final ActionType type;
    private final String label;
    private final String value;
    /**
     * Target component for activity and service actions; broadcast Intents never read it, so
     * callers pass null for them.
     */
    private final Class<?> content;
    private final Bundle extras;
    /**
     * When true, broadcast Intents carry EXTRA_CONFIRMED with the value of confirmed; when false,
     * confirmed is not sent at all.
     */
    private boolean forConfirmation;
    private boolean confirmed;


    public Action(ActionType type, String label, String value, Class<?> content, Bundle extras) {
        this.type = type;
        this.label = label;
        this.value = value;
        this.content = content;
        this.extras = extras;
    }

    public Action setForConfirmation(boolean forConfirmation) {
        this.forConfirmation = forConfirmation;
        return this;
    }

    public Action setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null only for a type outside the three cases; each case adds the notification id, so
     * the receiver can tell which notification fired.
     */
    public PendingIntent getPendingIntent(Context context, int notificationId) {
        switch (type) {
            case BROADCAST:
                return getBroadcastPendingIntent(context, notificationId);
            case START_ACTIVITY:
                return getActivityPendingIntent(context, notificationId);
            case START_SERVICE:
                return getServicePendingIntent(context, notificationId);
        }
        return null;
    }

    private Intent getIntent(Context context, int notificationId) {
        Intent intent = null;
        switch (type) {
            case BROADCAST:
                intent = getBroadcastIntent(context);
                break;
            case START_ACTIVITY:
                intent = getActivityIntent(context);
                break;
            case START_SERVICE:
                intent = getServiceIntent(context);
                break;
        }
        if (intent != null) {
            intent.putExtra(NotificationWrapper.EXTRA_NOTIFICATION_ID, notificationId);
        }
        return intent;
    }

    /**
     * Differs from the private overload only by leaving out EXTRA_NOTIFICATION_ID.
     */
    public Intent getIntent(Context context) {
        Intent intent = null;
        switch (type) {
            case BROADCAST:
                intent = getBroadcastIntent(context);
                break;
            case START_ACTIVITY:
                intent = getActivityIntent(context);
                break;
            case START_SERVICE:
                intent = getServiceIntent(context);
                break;
        }
        return intent;
    }

    private PendingIntent getBroadcastPendingIntent(Context context, int notificationId) {
        // The random request code keeps apart PendingIntents whose Intents match in action and
        // component but differ in extras, such as YES and NO broadcasts sharing one action; with
        // FLAG_UPDATE_CURRENT a shared code would overwrite the earlier one's extras.
        // FLAG_IMMUTABLE stops the Intent from being filled in by whoever fires it.
        return PendingIntent.getBroadcast(context, generateRandomCode(), getIntent(context, notificationId), PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent getBroadcastIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(value);
        if (forConfirmation) {
            intent.putExtra(NotificationWrapper.EXTRA_CONFIRMED, confirmed);
        }
        // A null or empty bundle is skipped, so the receiver finds no EXTRA_BUNDLE rather than an
        // empty one.
        if (extras != null && !extras.isEmpty()) {
            intent.putExtra(NotificationWrapper.EXTRA_BUNDLE, extras);
        }
        return intent;
    }

    private PendingIntent getActivityPendingIntent(Context context, int notificationId) {
        return  PendingIntent.getActivity(context, generateRandomCode(), getIntent(context, notificationId), PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent getActivityIntent(Context context) {
        Intent intent = new Intent(context, content);
        intent.setAction(value);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity in the task
        // and finishes the activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null && !extras.isEmpty()) {
            intent.putExtra(NotificationWrapper.EXTRA_BUNDLE, extras);
        }
        return intent;
    }

    private PendingIntent getServicePendingIntent(Context context, int notificationId) {
        return PendingIntent.getService(context, generateRandomCode(), getIntent(context, notificationId), PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent getServiceIntent(Context context) {
        Intent intent = new Intent(context, content);
        intent.setAction(value);
        if (extras != null && !extras.isEmpty()) {
            intent.putExtra(NotificationWrapper.EXTRA_BUNDLE, extras);
        }
        return intent;
    }

    private static final int generateRandomCode() {
        // The upper bound is exclusive, so codes run from 1000 through 9999.
        return ThreadLocalRandom.current().nextInt(1000,10000);
    }
}
