package com.melrario.authenticator.helper.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * A callback for when the service is connected or disconnected.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     *
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);

    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
