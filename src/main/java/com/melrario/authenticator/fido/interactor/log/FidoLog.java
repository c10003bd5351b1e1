/*
 * Empty marker interface that lets FidoError and FidoInfo constants be handled as one type.
 */
package com.melrario.authenticator.fido.interactor.log;

public interface FidoLog {
}
