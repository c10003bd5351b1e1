/*
 * Downloads every paired PC page by page and then replaces the stored list. syncPairedPc resets
 * the shared counters and list, then syncAlgorithm requests a page, adds it to collectedPcs,
 * reports progress and calls itself with the next skip until total is reached. The final page
 * launches a coroutine that clears the repository and inserts everything collected.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc

import com.melrario.authenticator.data.PairedPcRepository
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcCallBack
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcImpl
import com.melrario.authenticator.httpFido.pairedPc.AllPairedPcInterface
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.model.api.AllPairedPcResponseModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncPairedPcProvider @Inject  constructor(val pairedPcRepository: PairedPcRepository,private val applicationScope: CoroutineScope):
    SyncPairedPcProviderInterface {

    var allPairedPc: AllPairedPcInterface = AllPairedPcImpl()
    private var nextSkip: Int = 0
    private var percentageSkipValue = 0
    private val collectedPcs = mutableListOf<PairedPc>()

    /**
     * The fields must be reset first because they persist on this instance between syncs.
     */
    override fun syncPairedPc(pairedToken: String, callBack: SyncPairedPcProviderCallBack) {
        val skip = 0
        nextSkip = 0
        percentageSkipValue = 0
        collectedPcs.clear()
        syncAlgorithm(pairedToken, callBack, skip)
    }

    private fun syncAlgorithm(pairedToken: String, callBack: SyncPairedPcProviderCallBack, skip: Int) {
        allPairedPc.getAllPairedPc(pairedToken,skip,object : AllPairedPcCallBack{
            override fun onSuccess(data: AllPairedPcResponseModel) {
                // limit is read from each response, so the next request skips past everything
                // received so far.
                nextSkip += data.limit
                data.apps.mapTo(collectedPcs) { item -> PairedPc(item._id,item.PCName,item.os,item.smartphone,item.version,item.ip,item.location) }
                if (data.total > nextSkip) {
                    // number of pages, rounded up
                    val round = data.total / data.limit
                    // Example: total 25 and limit 10 give round 2 plus a remainder, so 3 pages.
                    // Each non-final page adds 100 / 3 = 33, giving 33 and then 66 before the
                    // final page reports 100.
                    val roundValue = if (data.total.toDouble() / data.limit - round > 0) {
                        round + 1
                    } else {
                        round
                    }
                    percentageSkipValue +=  100 / roundValue
                    callBack.onListPerEveryServerCall(data.apps)
                    callBack.onUpdateProgress(percentageSkipValue)
                    syncAlgorithm(pairedToken, callBack, nextSkip)
                } else {
                    // The copy gives the coroutine a fixed list to insert.
                    val pcs = collectedPcs.toList()
                    // The launch is not awaited, so onComplete can run before the delete and
                    // inserts finish.
                    applicationScope.launch {
                        pairedPcRepository.deleteAllPairedPcs()
                        for (pairedPc in pcs) {
                            pairedPcRepository.insert(pairedPc)
                        }
                    }
                    callBack.onListPerEveryServerCall(data.apps)
                    callBack.onUpdateProgress(100)
                    callBack.onComplete(data,)
                }
            }

            override fun onFailed() {
                // On failure the repository is left untouched and progress is set to 100.
                callBack.onUpdateProgress(100)
                callBack.onFailed()
            }

            override fun onNetworkConnection() {
                callBack.onUpdateProgress(100)
                callBack.onNetworkError()
            }
        })
    }
}
