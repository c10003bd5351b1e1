package com.telvilio.network.monitoring

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI

interface NetworkState {

    /**
     * The Network object currently serving this network
     */
    val network: Network

    /**
     * This network's LinkProperties
     */
    val linkProperties: LinkProperties?

    /**
     * This network's NetworkCapabilities
     */
    val networkCapabilities: NetworkCapabilities?

    /**
     * Check if network is connected or not [Boolean]
     */
    fun isConnected(): Boolean

    /**
     * This network Interface Name
     */
    fun getInterfaceName(): String? = linkProperties?.interfaceName

    /**
     * Check if the network uses [TRANSPORT_WIFI]
     */
    fun isWifi(): Boolean = networkCapabilities?.hasTransport(TRANSPORT_WIFI) ?: false

    /**
     * Check if the network uses [TRANSPORT_CELLULAR]
     */
    fun isMobile(): Boolean = networkCapabilities?.hasTransport(TRANSPORT_CELLULAR) ?: false
}
