/*
 * Reads and writes the user map of a CTAP2 request, with optional 'name', 'icon' and 'displayName'
 * strings and a required 'id' byte string. fromCborData checks the keys in the order name, icon,
 * id, displayName, throwing a CtapException with a CTAP status at the first missing or mistyped
 * one. It fills the public fields as it goes, so earlier fields may already be set when it fails.
 * toCborData writes back only non-null fields and keeps id as bytes; getLabel and toString render
 * the entity for display.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.helper.Converter;

public class PublicKeyCredentialUserEntity implements Dictionary {
    public String name;
    public String icon;
    /**
     * Opaque bytes, not text, and the only required key; wherever a string is needed it is
     * rendered as hexadecimal.
     */
    public byte[] id;
    public String displayName;

    @Override
    public PublicKeyCredentialUserEntity fromCborData(DataItem data) throws CtapException {
        //Validate the input data
        if (data == null) {
            throw new CtapException("Request with 'user' parameter is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!data.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("'user' is of type NOT a MAP.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map dataMap = (Map) data;

        DataItem termUser = dataMap.get(new UnicodeString("name"));

        // Optional key: if it is absent the field keeps its current value, but if it is present
        // with the wrong type parsing fails.
        if (termUser != null) {
            //Validate this field
            if (!termUser.getMajorType().equals(MajorType.UNICODE_STRING)) {
                throw new CtapException("'user.name' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }
            //Cast it to the field
            this.name = ((UnicodeString) termUser).getString();
        }

        termUser = dataMap.get(new UnicodeString("icon"));

        if (termUser != null) {
            //Validate this field
            if (!termUser.getMajorType().equals(MajorType.UNICODE_STRING)) {
                throw new CtapException("'user.icon' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }
            //Cast it to the field
            this.icon = ((UnicodeString) termUser).getString();
        }

        termUser = dataMap.get(new UnicodeString("id"));

        //Validate this field
        if (termUser == null) {
            throw new CtapException("'user.id' is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        // Unlike the other keys, id must be a BYTE_STRING, so a text id is rejected with an
        // unexpected-type status.
        if (!termUser.getMajorType().equals(MajorType.BYTE_STRING)) {
            throw new CtapException("'user.id' is not from type BYTE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }
        //Cast it to the field
        this.id = ((ByteString) termUser).getBytes();

        // displayName is checked after id, so a missing id is reported even when displayName is
        // also mistyped.
        termUser = dataMap.get(new UnicodeString("displayName"));

        if (termUser != null) {
            //Validate this field
            if (!termUser.getMajorType().equals(MajorType.UNICODE_STRING)) {
                throw new CtapException("'user.displayName' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }
            //Cast it to the field
            this.displayName = ((UnicodeString) termUser).getString();
        }

        return this;
    }
    
    @Override
    public DataItem toCborData() {
        Map map = new Map();

        if (this.name != null) {
            map.put(new UnicodeString("name"), new UnicodeString(this.name));
        }

        if (this.icon != null) {
            map.put(new UnicodeString("icon"), new UnicodeString(this.icon));
        }

        // id goes back out as a ByteString, keeping the same major type that fromCborData
        // requires.
        if (this.id != null) {
            map.put(new UnicodeString("id"), new ByteString(this.id));
        }

        if (this.displayName != null) {
            map.put(new UnicodeString("displayName"), new UnicodeString(this.displayName));
        }

        return map;
    }
    
    /**
     * Falls back from displayName to name and then to id as hex; e.g. with only id {0x0A, 0xFF}
     * set, it returns the hex text of those two bytes, and null if nothing is set.
     */
    public String getLabel() {
        if (this.displayName != null) {
            return this.displayName;
        }

        if (this.name != null) {
            return this.name;
        }

        if (this.id != null) {
            return Converter.encodeToHexadecimal(this.id);
        }
        return null;
    }

    @Override
    public String toString() {
        // id is hex-encoded so the bytes print as readable text rather than as an array reference.
        return "PublicKeyCredentialUserEntity{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", id=" + Converter.encodeToHexadecimal(id) +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
