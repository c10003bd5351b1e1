/*
 * Keeps a sticky background service that refreshes security key data whenever a suitable network
 * connects. In onCreate it injects its dependencies and then registers a callback for networks
 * that have internet capability over wifi or cellular. Each time that callback reports an
 * available network, any running update is cancelled and securityKeyDataUpdater.updateAll is
 * launched on the IO dispatcher. In onDestroy the service unregisters the callback and cancels the
 * last update job.
 */
package com.melrario.authenticator.securityKeyDataUpdater

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.IBinder
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SecurityKeyDataUpdaterService : Service() {

    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var securityKeyDataUpdater: SecurityKeyDataUpdater

    /**
     * Holds only the most recent update coroutine, which is replaced on every network availability
     * event.
     */
    private var updateJob: Job? = null
    private val connectivityManager by lazy {
        getSystemService(ConnectivityManager::class.java) as ConnectivityManager
    }
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // This can fire once for each matching network that connects, and each call restarts the
        // update.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger.d(6, "SecurityKeyDataUpdaterService network is available")
            updateSecurityKeysData()
        }
    }


    override fun onCreate() {
        // Injection comes first so that applicationScope and securityKeyDataUpdater are set before
        // the callback registered below can use them.
        App.injector.inject(this)
        super.onCreate()
        Logger.d(6, "SecurityKeyDataUpdaterService created")
        // When a request lists more than one transport type, a network with any one of them
        // matches, so either wifi or cellular qualifies.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(6, "SecurityKeyDataUpdaterService destroyed")
        connectivityManager.unregisterNetworkCallback(networkCallback)
        updateJob?.cancel()
    }

    private fun updateSecurityKeysData() {
        // Cancelling first means overlapping network events leave at most one update running;
        // cancellation only takes effect at suspension points.
        updateJob?.cancel()
        // The job runs in the injected application scope rather than a scope owned by the service,
        // which is why onDestroy cancels it explicitly.
        updateJob = applicationScope.launch(Dispatchers.IO) {
            try {
               securityKeyDataUpdater.updateAll()
            }
            catch (error: Exception) {
                // Failures are only printed, so one bad update does not end the scope or the
                // service.
                error.printStackTrace()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding is not supported, so the service can only be started.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

}
