package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.DataItem;

import com.melrario.authenticator.fido.ctap2.CtapException;

/**
 * A CTAP2 structure that is read from and written to its CBOR form. fromCborData fills this
 * instance and returns it, or throws a CtapException carrying the status to answer with.
 */
public interface Dictionary {

    Dictionary fromCborData(DataItem data) throws CtapException;

    DataItem toCborData();
}
