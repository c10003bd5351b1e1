/*
 * Decodes a credential descriptor map, keyed by the text strings "type", "id" and "transports",
 * into enum and byte fields, and encodes them back. fromCborData checks the entries in that order
 * and throws a CtapException with MISSING_PARAMETER or CBOR_UNEXPECTED_TYPE at the first problem.
 * It maps strings through the ofValue lookups of PublicKeyCredentialType and
 * AuthenticatorTransport. toCborData writes back only non-null fields, so an unknown type that was
 * read in is not written out.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.Array;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.enumerations.AuthenticatorTransport;
import com.melrario.authenticator.fido.ctap2.enumerations.PublicKeyCredentialType;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of allowList or excludeList, and the 'credential' of a GetAssertion response. type and
 * id are required; transports is optional. A type other than "public-key" leaves type null and an
 * unknown transport is skipped, so newer platforms' values do not fail the request.
 */
public class PublicKeyCredentialDescriptor implements Dictionary {
    public PublicKeyCredentialType type;
    public byte[] id;
    public List<AuthenticatorTransport> transports;

    @Override
    public PublicKeyCredentialDescriptor fromCborData(DataItem data) throws CtapException {
        if (data == null) {
            throw new CtapException("PublicKeyCredentialDescriptor is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!data.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("PublicKeyCredentialDescriptor is of type NOT a MAP.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map dataMap = (Map) data;

        // Keys are CBOR text strings, so an integer or byte-string key is not found by this
        // lookup.
        DataItem temp = dataMap.get(new UnicodeString("type"));

        if (temp == null) {
            throw new CtapException("PublicKeyCredentialDescriptor with 'type' field is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!temp.getMajorType().equals(MajorType.UNICODE_STRING)) {
            throw new CtapException("PublicKeyCredentialDescriptor with 'type' field is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        // The string's CBOR type is checked, but the mapped value is not: "other" leaves type
        // null, while id and transports are still read and required as usual.
        this.type = PublicKeyCredentialType.ofValue(((UnicodeString) temp).getString());

        temp = dataMap.get(new UnicodeString("id"));

        if (temp == null) {
            throw new CtapException("PublicKeyCredentialDescriptor with 'id' field is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!temp.getMajorType().equals(MajorType.BYTE_STRING)) {
            throw new CtapException("PublicKeyCredentialDescriptor with 'id' field is not from type BYTE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        // An id of any length is accepted, including an empty one.
        this.id = ((ByteString) temp).getBytes();

        temp = dataMap.get(new UnicodeString("transports"));

        // Without a transports entry the field stays as it was, which is null on a fresh instance.
        // An empty array gives an empty list instead, which toCborData then writes out as an empty
        // array.
        if (temp != null) {
            if (!temp.getMajorType().equals(MajorType.ARRAY)) {
                throw new CtapException("PublicKeyCredentialDescriptor with 'transports' field is not from type ARRAY.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }

            this.transports = new ArrayList<>();
            for (DataItem transport : ((Array) temp).getDataItems()) {
                // A non-string item fails the whole descriptor, while an unknown name is only
                // dropped: ["usb", "smart-card"] gives [USB]. Duplicates are kept, so ["usb",
                // "usb"] gives [USB, USB].
                if (!transport.getMajorType().equals(MajorType.UNICODE_STRING)) {
                    throw new CtapException("PublicKeyCredentialDescriptor 'transports' contains an item NOT from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
                }
                AuthenticatorTransport authenticatorTransport = AuthenticatorTransport.ofValue(((UnicodeString) transport).getString());
                if (authenticatorTransport != null) {
                    this.transports.add(authenticatorTransport);
                }
            }
        }

        return this;
    }

    /**
     * Null fields are left out of the map.
     */
    @Override
    public DataItem toCborData() {
        // Entries go in the order id, type, transports, each only when its field is non-null.
        Map map = new Map();

        if (this.id != null) {
            map.put(new UnicodeString("id"), new ByteString(this.id));
        }

        if (this.type != null) {
            map.put(new UnicodeString("type"), new UnicodeString(this.type.getValue()));
        }

        if (this.transports != null) {
            Array array = new Array();
            // Each transport is written under its lowercase name from getValue, so a list read in
            // and written out keeps only the recognised names.
            for (AuthenticatorTransport transport : this.transports) {
                array.add(new UnicodeString(transport.getValue()));
            }
            map.put(new UnicodeString("transports"), array);
        }

        return map;
    }
}
