/*
 * Parses and serializes one entry of a CBOR pubKeyCredParams list, which is a map holding a 'type'
 * string and an 'alg' integer. fromCborData checks the item's shape first, then type, then alg. It
 * throws a CtapException with a CTAP status at the first problem, fills the public fields in place
 * and returns this. toCborData writes back only the fields that are set.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnicodeString;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;
import com.melrario.authenticator.fido.ctap2.enumerations.PublicKeyCredentialType;

public class PublicKeyCredentialParameter implements Dictionary {
    /**
     * Null until fromCborData reaches a string that PublicKeyCredentialType.ofValue recognizes; if
     * a later alg check throws, this stays set.
     */
    public PublicKeyCredentialType type;
    public COSEAlgorithmIdentifier alg;

    @Override
    public PublicKeyCredentialParameter fromCborData(DataItem data) throws CtapException {
        // A non-map item is rejected before any field is written, so this failure leaves the
        // object untouched.
        if (!data.getMajorType().equals(MajorType.MAP))
            throw new CtapException("pubKeyCredParams contains an item of type NOT a MAP.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);

        Map dataMap = (Map) data;

        DataItem temp = dataMap.get(new UnicodeString("type"));

        if (temp == null) {
            throw new CtapException("PublicKeyCredentialParameter with 'type' field is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!temp.getMajorType().equals(MajorType.UNICODE_STRING)) {
            throw new CtapException("PublicKeyCredentialParameter with 'type' field is not from type UNICODE_STRING.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        this.type = PublicKeyCredentialType.ofValue(((UnicodeString) temp).getString());

        // An unrecognized type string is reported as an unsupported algorithm rather than a type
        // error, so the entry is handled like one the authenticator cannot use.
        if (this.type == null) {
            throw new CtapException("PublicKeyCredentialParameter with 'type' field is NOT set to 'public-key'.", CtapStatus.CTAP2_ERR_UNSUPPORTED_ALGORITHM);
        }

        temp = dataMap.get(new UnicodeString("alg"));
        
        if (temp == null) {
            throw new CtapException("PublicKeyCredentialParameter with 'alg' field is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }
        
        // CBOR splits integers by sign into two major types, so both must be accepted; e.g. -7
        // arrives as NEGATIVE_INTEGER, while a non-negative identifier arrives as
        // UNSIGNED_INTEGER.
        if (!temp.getMajorType().equals(MajorType.NEGATIVE_INTEGER) && !temp.getMajorType().equals(MajorType.UNSIGNED_INTEGER)) {
            throw new CtapException("PublicKeyCredentialParameter with 'alg' field is not from type INTEGER.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        // The cast is chosen by the same major-type test as above, so each branch only sees the
        // type it casts to.
        this.alg = COSEAlgorithmIdentifier.ofValue(
                temp.getMajorType().equals(MajorType.NEGATIVE_INTEGER)
                        ? ((NegativeInteger) temp).getValue()
                        : ((UnsignedInteger) temp).getValue());

        // A well-formed integer with no matching identifier ends up here, as distinct from the
        // wrong-type case above.
        if (this.alg == null) {
            throw new CtapException("UNSUPPORTED_ALG",CtapStatus.CTAP2_ERR_UNSUPPORTED_ALGORITHM);
        }
        return this;
    }
    
    @Override
    public DataItem toCborData() {
        Map map = new Map();
        
        // Null fields, e.g. on an instance that was never parsed, are left out instead of being
        // written as CBOR null.
        if (this.type != null) {
            map.put(new UnicodeString("type"), new UnicodeString(this.type.getValue()));            
        }

        if (this.alg != null) {
            map.put(new UnicodeString("alg"), new NegativeInteger(this.alg.getValue()));
        }
        return map;
    }

    @Override
    public String toString() {
        return "PublicKeyCredentialParameter{" +
                "type=" + type +
                ", alg=" + alg +
                '}';
    }
}
