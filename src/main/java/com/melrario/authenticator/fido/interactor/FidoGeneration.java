/*
 * Lists the two FIDO protocol generations, U2F_V2 and FIDO_2_0, that FidoMessage uses to choose
 * its message text.
 */
package com.melrario.authenticator.fido.interactor;

public enum FidoGeneration {
    U2F_V2, FIDO_2_0
}
