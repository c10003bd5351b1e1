/*
 * Receives connectivity events; both flags default to true, and isConnected reads
 * NetworkStateHolder.
 */
package com.telvilio.network.monitoring

interface NetworkConnectivityListener {

    fun isConnected(): Boolean = NetworkStateHolder.isConnected()

    val shouldBeCalled: Boolean
        get() = true

    val checkOnResume: Boolean
        get() = true

    fun networkConnectivityChanged(event: Event)
}
