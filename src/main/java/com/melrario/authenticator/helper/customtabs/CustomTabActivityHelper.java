/*
 * Manages a Custom Tabs connection over its lifecycle. bindCustomTabsService starts an
 * asynchronous bind. The private ServiceConnection forwards the result to onServiceConnected,
 * which stores the client, warms up the browser and tells the registered ConnectionCallback. Once
 * connected, getSession lazily opens a session, and mayLaunchUrl uses it to hint likely URLs.
 * unbindCustomTabsService or a disconnect clears the client and the session. openCustomTab is
 * static and works whether or not a connection exists.
 */
package com.melrario.authenticator.helper.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

/**
 * Keeps the connection to the Custom Tabs service of the user's browser and opens links in a
 * Custom Tab, or in the browser when no Custom Tabs provider is installed.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {
    /**
     * Cached by getSession and dropped whenever the client goes away, since a session belongs to
     * one connection.
     */
    private CustomTabsSession mCustomTabsSession;
    /**
     * Non-null only between onServiceConnected and a disconnect or unbind; the other methods use
     * it as the connected flag.
     */
    private CustomTabsClient mClient;
    /**
     * Set once a bind is attempted; unbindCustomTabsService checks it to know whether there is
     * anything to unbind.
     */
    private CustomTabsServiceConnection mConnection;
    private ConnectionCallback mConnectionCallback;

    /**
     * Opens the URL in a Custom Tab when a provider is installed, else in whatever handles
     * ACTION_VIEW for it.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent,
            Uri uri) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Pinning the package sends the launch to the chosen provider instead of letting the
            // system pick one.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) return;
        // Android does not call onServiceDisconnected for an unbind, so the fields are cleared
        // here and the ConnectionCallback is not notified.
        activity.unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
        mConnection = null;
    }

    /**
     * A new session once the service is connected, null before.
     */
    @Nullable
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            // newSession(null) registers no navigation callback; if it returns null the field
            // stays null, and the next call tries again.
            mCustomTabsSession = mClient.newSession(null);
        }
        return mCustomTabsSession;
    }

    public void setConnectionCallback(@Nullable ConnectionCallback connectionCallback) {
        this.mConnectionCallback = connectionCallback;
    }

    public void bindCustomTabsService(Activity activity) {
        if (mClient != null) return;

        String packageName = CustomTabsClient.getPackageName(activity, null);
        // With no provider the helper stays unbound, so getSession returns null and mayLaunchUrl
        // returns false.
        if (packageName == null) return;

        mConnection = new ServiceConnection(this);
        // The client arrives later, through ServiceConnection, in onServiceConnected.
        CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection);
    }

    public boolean mayLaunchUrl(Uri uri) {
        if (mClient == null) return false;
        CustomTabsSession session = getSession();
        // This is only a hint for the browser to preload the URL; it also returns false when no
        // session could be made.
        return session != null && session.mayLaunchUrl(uri, null, null);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
        // Asks the browser to start its process ahead of the first launch; the argument is the
        // flags value, here none.
        mClient.warmup(0L);
        if (mConnectionCallback != null) mConnectionCallback.onCustomTabsConnected();
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
        mCustomTabsSession = null;
        if (mConnectionCallback != null) mConnectionCallback.onCustomTabsDisconnected();
    }

    /**
     * Told when the Custom Tabs service connects or disconnects.
     */
    public interface ConnectionCallback {
        /**
         * Called after the client is stored and warmed up, so getSession returns a session when
         * called from inside it.
         */
        void onCustomTabsConnected();

        /**
         * Called after the client and session are cleared; an unbind does not trigger it.
         */
        void onCustomTabsDisconnected();
    }

    /**
     * Holds its callback weakly, so the bound service does not keep the helper alive.
     */
    private static class ServiceConnection extends CustomTabsServiceConnection {
        private final WeakReference<ServiceConnectionCallback> mConnectionCallback;

        ServiceConnection(ServiceConnectionCallback connectionCallback) {
            mConnectionCallback = new WeakReference<>(connectionCallback);
        }

        @Override
        public void onCustomTabsServiceConnected(@NonNull ComponentName name,
                @NonNull CustomTabsClient client) {
            // Null once the helper has been garbage-collected; the event is then ignored.
            ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
            if (connectionCallback != null) connectionCallback.onServiceConnected(client);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
            if (connectionCallback != null) connectionCallback.onServiceDisconnected();
        }
    }
}
