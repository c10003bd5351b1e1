/*
 * Converts an EC2 public key between its CBOR map form and five public fields. fromCborData checks
 * the map type, then reads each label with readInteger or readBytes, which throw a CtapException
 * carrying the status to answer with. toCborData turns the fields back into a map through
 * integer(), which picks the CBOR integer type from the sign. The fields are public and may be set
 * directly before toCborData, and nothing here checks kty or crv against particular values.
 */
package com.melrario.authenticator.fido.ctap2.dictionaries;

import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.NegativeInteger;
import co.nstant.in.cbor.model.UnsignedInteger;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.enumerations.COSEAlgorithmIdentifier;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * An EC2 COSE_Key (RFC 8152): kty (1), alg (3), crv (-1), x (-2) and y (-3). toCborData writes the
 * labels in that order, which is the CTAP2 canonical order for these keys.
 */
public class COSEKey implements Dictionary {
    /**
     * Positive labels are UnsignedInteger and negative ones are NegativeInteger, the major type a
     * decoder gives each label, so dataMap.get finds the decoded entries.
     */
    private static final UnsignedInteger LABEL_KTY = new UnsignedInteger(1);
    private static final UnsignedInteger LABEL_ALG = new UnsignedInteger(3);
    private static final NegativeInteger LABEL_CRV = new NegativeInteger(-1);
    private static final NegativeInteger LABEL_X = new NegativeInteger(-2);
    private static final NegativeInteger LABEL_Y = new NegativeInteger(-3);

    public BigInteger kty;
    public COSEAlgorithmIdentifier alg;
    public BigInteger crv;
    public byte[] x;
    public byte[] y;

    /**
     * kty, crv, x and y are required. alg is optional, as in the platform's keyAgreement, and an
     * alg that is not listed in COSEAlgorithmIdentifier is left null.
     */
    @Override
    public COSEKey fromCborData(DataItem data) throws CtapException {
        if (data == null) {
            throw new CtapException("COSE_Key is missing.", CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!data.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("COSE_Key is of type NOT a MAP.", CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map dataMap = (Map) data;

        // Labels are read in the order kty, alg, crv, x, y, so the first missing or mistyped one
        // decides the status. Fields assigned before a throw stay set on this instance.
        this.kty = readInteger(dataMap.get(LABEL_KTY), "kty", true);

        BigInteger algValue = readInteger(dataMap.get(LABEL_ALG), "alg", false);
        this.alg = algValue == null ? null : COSEAlgorithmIdentifier.ofValue(algValue);

        this.crv = readInteger(dataMap.get(LABEL_CRV), "crv", true);
        this.x = readBytes(dataMap.get(LABEL_X), "x");
        this.y = readBytes(dataMap.get(LABEL_Y), "y");

        return this;
    }

    private static BigInteger readInteger(DataItem item, String name, boolean required) throws CtapException {
        if (item == null) {
            if (required) {
                throw new CtapException(String.format("COSE_Key '%s' is missing.", name), CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
            }
            return null;
        }

        if (item.getMajorType().equals(MajorType.UNSIGNED_INTEGER)) {
            // Major type 0 gives a value of zero or more and major type 1 a negative one. An alg
            // of -7 comes through the second branch as BigInteger -7, and a kty of 2 through the
            // first.
            return ((UnsignedInteger) item).getValue();
        }

        if (item.getMajorType().equals(MajorType.NEGATIVE_INTEGER)) {
            return ((NegativeInteger) item).getValue();
        }

        // Any other type, such as a byte or text string where an integer belongs, is rejected
        // rather than skipped, even for the optional alg.
        throw new CtapException(String.format("COSE_Key '%s' is not from type INTEGER.", name), CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
    }

    private static byte[] readBytes(DataItem item, String name) throws CtapException {
        if (item == null) {
            throw new CtapException(String.format("COSE_Key '%s' is missing.", name), CtapStatus.CTAP2_ERR_MISSING_PARAMETER);
        }

        if (!item.getMajorType().equals(MajorType.BYTE_STRING)) {
            throw new CtapException(String.format("COSE_Key '%s' is not from type BYTE_STRING.", name), CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        return ((ByteString) item).getBytes();
    }

    /**
     * The sign picks the type: -7 becomes NegativeInteger(-7), while 2 and 0 become
     * UnsignedInteger. value must not be null, since signum would throw, which is why toCborData
     * checks each field first.
     */
    private static DataItem integer(BigInteger value) {
        return value.signum() < 0 ? new NegativeInteger(value) : new UnsignedInteger(value);
    }

    /**
     * Null fields are left out of the map.
     */
    @Override
    public DataItem toCborData() {
        // Entries are put in label order kty, alg, crv, x, y, and a new field needs to go in its
        // canonical place.
        Map map = new Map();

        if (this.kty != null) {
            map.put(LABEL_KTY, integer(this.kty));
        }

        if (this.alg != null) {
            map.put(LABEL_ALG, integer(this.alg.getValue()));
        }

        if (this.crv != null) {
            map.put(LABEL_CRV, integer(this.crv));
        }

        if (this.x != null) {
            map.put(LABEL_X, new ByteString(this.x));
        }

        if (this.y != null) {
            map.put(LABEL_Y, new ByteString(this.y));
        }

        return map;
    }

    @Override
    public String toString() {
        // x and y print as lists of signed decimal bytes, and a null array prints as null.
        return "COSEKey{" +
                "kty=" + kty +
                ", alg=" + alg +
                ", crv=" + crv +
                ", x=" + Arrays.toString(x) +
                ", y=" + Arrays.toString(y) +
                '}';
    }
}
