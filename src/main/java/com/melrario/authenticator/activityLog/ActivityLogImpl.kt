/*
 * Sends activity logs to the server, keeps them locally when a direct send fails, and uploads the
 * stored ones later. sendToServer builds the record through ActivityLogHelper and posts it on
 * applicationScope; a failure after the build inserts it into ActivityLogRepository. sync goes
 * through the stored logs grouped by security key and sends each key's logs in batches of up to
 * eachRequestLogLimit with that key's token. isSyncInProgress keeps to one sync coroutine at a
 * time.
 */
package com.melrario.authenticator.activityLog

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.ActivityLogRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.CtapCommandType
import com.melrario.authenticator.model.api.SendActivityLogRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivityLogImpl
@Inject
constructor(
    private val applicationScope: CoroutineScope,
    private val helper: ActivityLogHelper,
    private val activityLogRepository: ActivityLogRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val skmService: SKMService
) : ActivityLogInterface {

    // Batch size for each sync request. For example, 40 stored logs for one key go out as 15, 15
    // and 10.
    private val eachRequestLogLimit = 15
    // @Volatile makes the write in the coroutine's finally block visible to later sync callers on
    // other threads.
    @Volatile
    private var isSyncInProgress = false
    override fun sendToServer(
        credentialId: String,
        ctapCommandType: CtapCommandType,
        shouldShowLog: Boolean
    ) {
        // Returns at once; the lookups and the network call run on applicationScope.
        applicationScope.launch {
            val log =
                helper.createActivityLogModel(
                    credentialId,
                    ctapCommandType,
                    shouldShowLog
                )

            // Only the token lookup and the post are inside the try, so a failure while building
            // the log does not store it.
            try {

                // A missing security key makes the !! throw inside the try, so the log is stored
                // for a later sync.
                val token =
                    securityKeyRepository.getAsync(log.securityKeyId)!!.token

                skmService.sendActivityLog(
                    token,
                    SendActivityLogRequest(listOf(helper.mapLogModelToApiModel(log)))
                )

            } catch (ex: Exception) {
                ex.printStackTrace()
                // if for some reason post log call fails, add log to local database to sync later with
                // server
                activityLogRepository.insert(log)
            }
        }
    }

    // @Synchronized makes the check and set of the flag atomic between concurrent callers. The
    // flag stays set until the launched coroutine finishes.
    @Synchronized
    override fun sync() {
        // Returns without syncing while a sync is running.
        if (isSyncInProgress) {
            return
        }
        isSyncInProgress = true

        applicationScope.launch {
            try {

                // Each key has its own token, so logs are batched per key and never mixed in one
                // request.
                val deviceIdList =
                    activityLogRepository.getDistinctSecurityKeyIds()

                deviceIdList.forEach {
                    var count: Int
                    count =
                        activityLogRepository.getCount(it)
                    // send stored logs in batches until none are left for this key
                    while (count > 0) {
                        Logger.d(
                            6,
                            "sync: syncing activity logs."
                        )

                        val logs = activityLogRepository.getFirstN(it, eachRequestLogLimit)

                        val credential =
                            securityKeyRepository.getAsync(it)

                        // The token comes from the key being synced, not from each log.
                        skmService.sendActivityLog(
                            credential!!.token,
                            SendActivityLogRequest(logs.map { log ->
                                helper.mapLogModelToApiModel(
                                    log
                                )
                            })
                        )
                        // The delete runs only after the send returns without throwing, so a
                        // failed batch stays stored for the next sync.
                        activityLogRepository.delete(logs)
                        // The count is read again after the delete, so the loop ends once this key
                        // has no stored logs left.
                        count =
                            activityLogRepository.getCount(it)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Clearing the flag lets later sync calls run again, after a failure too; keys not
                // yet reached wait until then.
                isSyncInProgress = false
            }
        }
    }
}
