/*
 * Decodes the map input of an extension into a COSEKey and two salt byte arrays, and encodes them
 * back. fromCborData hands the keyAgreement entry to COSEKey.fromCborData, whose CtapException
 * passes through unchanged, and reads both salts with readBytes. toCborData writes only the
 * non-null fields under labels 1, 2 and 3.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;

/**
 * The platform's input of an extension in a GetAssertion request. For hmac-secret it is the map
 * {1: keyAgreement (COSE_Key), 2: saltEnc, 3: saltAuth}. An extension whose input is not a map
 * (a boolean, for instance) leaves every field null, so unknown extensions pass through.
 */
public class ExtensionContext implements Dictionary {
    private static final UnsignedInteger KEY_AGREEMENT = new UnsignedInteger(1);
    private static final UnsignedInteger SALT_ENC = new UnsignedInteger(2);
    private static final UnsignedInteger SALT_AUTH = new UnsignedInteger(3);

    public COSEKey keyAgreementKey;
    public byte[] saltEnc;
    public byte[] saltAuth;

    @Override
    public ExtensionContext fromCborData(DataItem data) throws CtapException {
        // Nothing is read or reset here, so the fields keep whatever they held before, which is
        // null on a fresh instance.
        if (data == null || !data.getMajorType().equals(MajorType.MAP)) {
            return this;
        }

        Map dataMap = (Map) data;

        // Once the input is a map, all three entries are required. keyAgreement is checked first,
        // so a map missing everything answers about keyAgreement with MISSING_PARAMETER.
        DataItem keyAgreement = dataMap.get(KEY_AGREEMENT);
        if (keyAgreement == null) {
            throw new CtapException("Extension input with 'keyAgreement' field is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }
        this.keyAgreementKey = new COSEKey().fromCborData(keyAgreement);

        // Salt lengths are not checked here, so a byte string of any length, including an empty
        // one, is accepted.
        this.saltEnc = readBytes(dataMap.get(SALT_ENC), "saltEnc");
        this.saltAuth = readBytes(dataMap.get(SALT_AUTH), "saltAuth");

        return this;
    }

    /**
     * A missing entry gives MISSING_PARAMETER and any non-byte-string gives CBOR_UNEXPECTED_TYPE,
     * with the field name in the message.
     */
    private static byte[] readBytes(DataItem item, String name) throws CtapException {
        if (item == null) {
            throw new CtapException(String.format("Extension input with '%s' field is missing.", name), CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!item.getMajorType().equals(MajorType.BYTE_STRING)) {
            throw new CtapException(String.format("Extension input with '%s' field is not from type BYTE_STRING.", name), CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        return ((ByteString) item).getBytes();
    }

    @Override
    public DataItem toCborData() {
        // Keys go in the order 1, 2, 3, and a field left null is simply absent from the map.
        Map map = new Map();

        if (this.keyAgreementKey != null) {
            map.put(KEY_AGREEMENT, this.keyAgreementKey.toCborData());
        }

        if (this.saltEnc != null) {
            map.put(SALT_ENC, new ByteString(this.saltEnc));
        }

        if (this.saltAuth != null) {
            map.put(SALT_AUTH, new ByteString(this.saltAuth));
        }

        return map;
    }
}
