package com.telvilio.network.monitoring

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Holds the state of the default network. The application registers it once; from then on a
 * callback keeps the state current and posts each change to [NetworkEvent].
 */
object NetworkStateHolder : NetworkState {

    private var connectivityManager: ConnectivityManager? = null

    @Volatile
    private var currentNetwork: Network? = null

    @Volatile
    private var connected: Boolean? = null

    override val network: Network
        get() = currentNetwork ?: connectivityManager?.activeNetwork
            ?: throw IllegalStateException("No network is known")

    override val linkProperties: LinkProperties?
        get() = (currentNetwork ?: connectivityManager?.activeNetwork)?.let {
            connectivityManager?.getLinkProperties(it)
        }

    override val networkCapabilities: NetworkCapabilities?
        get() = (currentNetwork ?: connectivityManager?.activeNetwork)?.let {
            connectivityManager?.getNetworkCapabilities(it)
        }

    /**
     * Until the callback has reported, the active network's state is read directly. Before
     * registration nothing is known, and a request is let through to fail on its own.
     */
    override fun isConnected(): Boolean {
        connected?.let { return it }
        val manager = connectivityManager ?: return true
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun registerConnectivityBroadcaster(application: Application) {
        if (connectivityManager != null) return
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = manager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                currentNetwork = network
                connected = true
                NetworkEvent.notify(Event.NetworkConnectivityEvent(this@NetworkStateHolder))
            }

            override fun onLost(network: Network) {
                if (currentNetwork == network) currentNetwork = null
                connected = false
                NetworkEvent.notify(Event.NetworkConnectivityEvent(this@NetworkStateHolder))
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                currentNetwork = network
                NetworkEvent.notify(Event.NetworkCapabilitiesEvent(this@NetworkStateHolder, null))
            }

            override fun onLinkPropertiesChanged(network: Network, properties: LinkProperties) {
                currentNetwork = network
                NetworkEvent.notify(Event.LinkPropertiesEvent(this@NetworkStateHolder, null))
            }
        })
    }
}
