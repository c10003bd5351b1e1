/*
 * Contract for requesting paired PCs, with results delivered through an AllPairedPcCallBack.
 */
package com.melrario.authenticator.httpFido.pairedPc;

public interface AllPairedPcInterface {
    void getAllPairedPc(String authorization, Integer skip, AllPairedPcCallBack listener);
}
