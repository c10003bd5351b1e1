/*
 * Contract for starting a pairing request whose outcome arrives through a PairingCallBack.
 */
package com.melrario.authenticator.httpFido.pair;

import com.melrario.authenticator.domain.gate.fidoHttp.pair.PairingRequestBodyModel;

public interface PairingInterface {
    void pair(String authorization, PairingRequestBodyModel requestBodyModel, PairingCallBack pairingCallBack);
}
