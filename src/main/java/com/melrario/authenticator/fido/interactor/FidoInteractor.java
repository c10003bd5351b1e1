/*
 * Defines how callers publish FIDO log events and observe them as FidoMessage objects. Each
 * shorter dispatchMessage overload passes null for the generation, origin and user it lacks and
 * forwards to the four-argument form, which every implementation must supply.
 */
package com.melrario.authenticator.fido.interactor;

import com.melrario.authenticator.fido.interactor.log.FidoLog;

import io.reactivex.rxjava3.core.Observable;

public interface FidoInteractor {

    void dispatchMessage(FidoLog log, FidoGeneration generation, String origin, String user);

    default void dispatchMessage(FidoLog log, FidoGeneration generation, String origin) {
        dispatchMessage(log, generation, origin, null);
    }

    default void dispatchMessage(FidoLog log, FidoGeneration generation) {
        dispatchMessage(log, generation, null, null);
    }

    default void dispatchMessage(FidoLog log) {
        dispatchMessage(log, null, null, null);
    }

    Observable<FidoMessage> getMessageStream();

}
