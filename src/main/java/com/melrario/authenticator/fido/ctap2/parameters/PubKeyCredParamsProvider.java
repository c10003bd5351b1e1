/*
 * Reads the required 'pubKeyCredParams' array into PublicKeyCredentialParameter objects in array
 * order. A missing item throws CTAP2_ERR_MISSING_PARAMETER and a non-array throws
 * CTAP2_ERR_CBOR_UNEXPECTED_TYPE. Elements rejected as unsupported algorithms are skipped, and any
 * other parse error aborts the call.
 */
package com.melrario.authenticator.fido.ctap2.parameters;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialParameter;

import java.util.ArrayList;
import java.util.List;

public class PubKeyCredParamsProvider {
    public static List<PublicKeyCredentialParameter> fromCborData(DataItem item) throws CtapException {
        if (item == null) {
            throw new CtapException("Request with 'pubKeyCredParams' parameter is missing.",
                    CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        // must be from type ARRAY
        if (!item.getMajorType().equals(MajorType.ARRAY)) {
            throw new CtapException("Request with 'pubKeyCredParams' parameter is not from type ARRAY.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        List<PublicKeyCredentialParameter> keyCredentialParameters = new ArrayList<>();

        List<DataItem> keyCredentialParameterList = ((Array) item).getDataItems();
        // An index loop is used so the catch block can tell whether the failing element is the
        // last one.
        for (int i = 0; i < keyCredentialParameterList.size(); i++) {
            try {
                DataItem publicKeyCredentialParameter = keyCredentialParameterList.get(i);

                keyCredentialParameters.add(new PublicKeyCredentialParameter().fromCborData(publicKeyCredentialParameter));
            } catch (CtapException e) {
                // If there are PublicKeyCredentialParameters with alg values that the authenticator does not support
                // these will be skipped. But if there are no PublicKeyCredentialParameters with "alg" field set to a
                // supported algorithm throw an exception with status CTAP2_ERR_UNSUPPORTED_ALGORITHM
                if (e.getErrorCode() == CtapStatus.CTAP2_ERR_UNSUPPORTED_ALGORITHM &&
                        e.getMessage().equals("UNSUPPORTED_ALG")) {
                    // The error fires only when the last element fails and nothing was accepted:
                    // [bad, bad] throws at i=1, [bad, good] and [good, bad] both return [good],
                    // and an empty array returns an empty list without error.
                    if (keyCredentialParameters.size() == 0 && i == keyCredentialParameterList.size() - 1) {
                        throw new CtapException("No PublicKeyCredentialParameter with 'alg' field is set to " +
                                "supported by the authenticator algorithm.", CtapStatus.CTAP2_ERR_UNSUPPORTED_ALGORITHM);
                    }
                } else {
                    // Any other error, including unsupported-algorithm errors with other messages,
                    // propagates unchanged.
                    throw e;
                }
            }
        }

        return keyCredentialParameters;
    }
}
