/*
 * Shares one pending update (status, url, version) between the code that detects it and the
 * observers that show it. Setters return the instance so calls chain, as UpdateHelper does.
 * notifyToUpdate broadcasts with no argument, leaving observers to read the getters.
 */
package com.melrario.authenticator.update;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.model.UpdateStatus;

import java.util.Observable;

public class UpdateRepo extends Observable {
    private static UpdateRepo INSTANCE = null;

    private UpdateStatus updateStatus = null;
    /**
     * Starts empty rather than null. The getters return null only if null was set.
     */
    private String url = "";
    private String version = "";


    public static UpdateRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UpdateRepo();
        }

        return INSTANCE;
    }

    private UpdateRepo() {
    }


    /**
     * Returns INSTANCE rather than this. The private constructor makes them the same object.
     */
    public UpdateRepo setUpdateStatus(UpdateStatus updateStatus) {
        Logger.d(6, String.format("setUpdateStatus: updateStatus= %s", updateStatus));
        this.updateStatus = updateStatus;
        return INSTANCE;
    }

    public UpdateRepo setUpdateUrl(String updateUrl){
        this.url = updateUrl;
        return INSTANCE;
    }
    public UpdateRepo setUpdateVersion(String updateVersion){
        this.version = updateVersion;
        return INSTANCE;
    }

    public void notifyToUpdate() {
        // Without setChanged, notifyObservers would notify nobody.
        setChanged();
        notifyObservers();
    }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateUrl(){ return url;}

    public String getUpdateVersion(){ return version;}
}
