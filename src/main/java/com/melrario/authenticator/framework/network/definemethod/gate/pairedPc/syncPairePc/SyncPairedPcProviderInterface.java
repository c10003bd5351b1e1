/*
 * Single-method contract for starting a paired-PC sync for a device ID, with results delivered
 * through the given callback.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.pairedPc.syncPairePc;

public interface SyncPairedPcProviderInterface {
 void syncPairedPc(String deviceId, SyncPairedPcProviderCallBack callBack);
}
