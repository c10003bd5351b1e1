/*
 * Reads and writes the relying-party map of a CTAP2 request, with optional 'name' and 'icon'
 * strings and a required 'id' string. fromCborData checks the keys in the order name, icon, id,
 * throwing a CtapException with a CTAP status at the first missing or mistyped one. It stores
 * values as it goes, so a failure can leave earlier fields set. toCborData emits only non-null
 * fields, and getLabel picks a label for display.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;

public class PublicKeyCredentialRpEntity implements Dictionary{
    public String name;
    public String icon;
    /**
     * Required on parse; it is the only key whose absence makes fromCborData fail.
     */
    public String id;

    @Override
    public PublicKeyCredentialRpEntity fromCborData(DataItem data) throws CtapException {
        //Validate the input data
        if (data == null) {
            throw new CtapException("Request with 'rp' parameter is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!data.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("'rp' is of type NOT a MAP.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map dataMap = (Map) data;

        DataItem termRp = dataMap.get(new UnicodeString("name"));

        // Optional key: if it is absent the field keeps its current value, but if it is present
        // with the wrong type parsing fails.
        if (termRp != null) {
            //Validate this field
            if (!termRp.getMajorType().equals(MajorType.UNICODE_STRING)) {
                throw new CtapException("'rp.name' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }
            //Cast it to the field
            this.name = ((UnicodeString) termRp).getString();
        }

        termRp = dataMap.get(new UnicodeString("icon"));

        if (termRp != null) {
            //Validate this field
            if (!termRp.getMajorType().equals(MajorType.UNICODE_STRING)) {
                throw new CtapException("'rp.icon' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
            }
            //Cast it to the field
            this.icon = ((UnicodeString) termRp).getString();
        }

        // id is checked last, so a mistyped name or icon is reported before a missing id.
        termRp = dataMap.get(new UnicodeString("id"));

        //Validate this field
        if (termRp == null) {
            throw new CtapException("'rp.id' is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!termRp.getMajorType().equals(MajorType.UNICODE_STRING)) {
            throw new CtapException("'rp.id' is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }
        //Cast it to the field
        this.id = ((UnicodeString) termRp).getString();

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

        if (this.id != null) {
            map.put(new UnicodeString("id"), new UnicodeString(this.id));
        }

        return map;
    }
    
    /**
     * Prefers name and falls back to id; it returns null only when neither is set, e.g. on an
     * instance that was never parsed.
     */
    public String getLabel() {
        if (this.name != null) {
            return this.name;
        }

        if (this.id != null) {
            return this.id;
        }
        return null;
    }
}
