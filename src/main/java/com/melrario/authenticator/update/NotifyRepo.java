/*
 * Holds one shared notification payload (title, body, extra bundle and type) and broadcasts it
 * through java.util.Observable. Callers store data with setNotifyData or setNotifyType and then
 * call notifyToShowDialog. Observers get no argument and read the current values back through the
 * getters, so a later set call overwrites what they see.
 */
package com.melrario.authenticator.update;

import android.os.Bundle;

import com.melrario.authenticator.app.logger.Logger;

import java.util.Observable;

public class NotifyRepo extends Observable {
    private static NotifyRepo INSTANCE = null;

    private NotifyType notifyType;
    private String messageTitle, messageBody;
    private Bundle extra;

    /**
     * Created lazily on the first call. Every later call returns that same instance.
     */
    public static NotifyRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotifyRepo();
        }

        return INSTANCE;
    }

    private NotifyRepo() {
    }

    public void setNotifyData(String title, String message, Bundle extra, NotifyType notifyType) {
        Logger.d(6, String.format("setNotifyData: title= %s, message= %s, notifyType= %s", title, message, notifyType));
        this.messageTitle = title;
        this.messageBody = message;
        this.extra = extra;
        this.notifyType = notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public void notifyToShowDialog() {
        // notifyObservers does nothing unless the changed flag is set first. It clears the flag
        // after notifying.
        setChanged();
        notifyObservers();
    }


    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public Bundle getExtra() {
        return extra;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }


    public enum NotifyType {
        REMOTE_OBR,
        LOCAL_OBR_SUCCESS,
        LOCAL_OBR_FAILED,
        LOCAL_OBR_STARTED,
        CTAP_COMMAND,
        UPDATE_WORKSPACE,
        DISMISS_DIALOGS;

        /**
         * Maps an ordinal back to its constant. For example, 4 gives CTAP_COMMAND, while 7 or -1
         * gives null. Reordering the constants changes the mapping.
         */
        public static NotifyType ofValue(int i) {
            for (NotifyType type : NotifyType.values()) {
                if (i == type.ordinal()) {
                    return type;
                }
            }
            return null;
        }
    }
}
