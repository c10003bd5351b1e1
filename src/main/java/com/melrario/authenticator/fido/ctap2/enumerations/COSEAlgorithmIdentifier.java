/*
 * Maps each algorithm constant to its signed integer identifier, stored as a BigInteger so lookups
 * take a BigInteger; ofValue scans the constants in declaration order and returns the first equal
 * one.
 */
package com.melrario.authenticator.fido.ctap2.enumerations;

import java.math.BigInteger;

public enum COSEAlgorithmIdentifier {
    /**
     * ECDSA with SHA-256
     */
    ES256(BigInteger.valueOf(-7)),

    /**
     * ECDSA with SHA-384
     */
    ES384(BigInteger.valueOf(-35)),

    /**
     * ECDSA with SHA-512
     */
    ES512(BigInteger.valueOf(-36)),

    /**
     * RSASSA-PKCS1-v1_5 with SHA-256
     */
    RS256(BigInteger.valueOf(-257)),

    EC256(BigInteger.valueOf(-25));

    private final BigInteger value;

    COSEAlgorithmIdentifier(BigInteger value) {
        this.value = value;
    }

    public BigInteger getValue() {
        return value;
    }

    public static COSEAlgorithmIdentifier ofValue(BigInteger algValaue) {
        for (COSEAlgorithmIdentifier v : values()) {
            if (v.value.equals(algValaue)) {
                return v;
            }
        }

        // Reached for any unmatched value, including a null argument, because
        // BigInteger.equals(null) is false; callers must handle the null result.
        return null;
    }
}
