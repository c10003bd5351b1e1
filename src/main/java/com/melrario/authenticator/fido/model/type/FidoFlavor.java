/*
 * Maps the two FIDO flavors to integer codes and back, so a flavor can be stored as a number.
 */
package com.melrario.authenticator.fido.model.type;

public enum FidoFlavor {
    SOLO(0),
    SYMPHONY(1);

    private final Integer value;

    FidoFlavor(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public static FidoFlavor ofValue(Integer value) {
        // Scans constants in declaration order; ofValue(0) gives SOLO, and an unmatched code or
        // null gives null.
        for (FidoFlavor fidoFlavor : FidoFlavor.values()) {
            if (fidoFlavor.value == value) {
                return fidoFlavor;
            }
        }
        return null;
    }
}
