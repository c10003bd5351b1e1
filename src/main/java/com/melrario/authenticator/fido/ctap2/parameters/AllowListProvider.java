/*
 * Turns the CBOR 'allowList' array of a GetAssertion request into PublicKeyCredentialDescriptor
 * objects. Each element is parsed in order with PublicKeyCredentialDescriptor.fromCborData, and
 * any CtapException it throws propagates.
 */
package com.melrario.authenticator.fido.ctap2.parameters;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialDescriptor;

import java.util.ArrayList;
import java.util.List;

public class AllowListProvider {
    public static List<PublicKeyCredentialDescriptor> fromCborData(DataItem item) throws CtapException {
        if (item == null) {
            // An absent parameter yields null, while an empty CBOR array yields an empty list, so
            // callers can tell the two apart.
            return null;
        }

        // must be from type ARRAY
        if (!item.getMajorType().equals(MajorType.ARRAY)) {
            throw new CtapException("GetAssertion request with 'allowList' parameter is not from type ARRAY.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        List<PublicKeyCredentialDescriptor> allowList = new ArrayList<>();

        List<DataItem> publicKeyCredentialDescriptorList = ((Array) item).getDataItems();
        for (DataItem publicKeyCredentialDescriptor : publicKeyCredentialDescriptorList) {
            // Array order is kept and duplicate descriptors are not removed.
            allowList.add(new PublicKeyCredentialDescriptor().fromCborData(publicKeyCredentialDescriptor));
        }

        return allowList;
    }
}
