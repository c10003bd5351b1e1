package com.melrario.authenticator.fido.ctap2.enumerations;

public enum OptionParameter {
    /**
     * Makes a public key credential source or use a pre-existing credential for signing.
     */
    RK("rk"),

    /**
     * Requests a user presence test to be performed as an authorization gesture.
     */
    UP("up"),

    /**
     * Requests a user verification test to be performed as an authorization gesture.
     */
    UV("uv");

    private final String value;

    OptionParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches only the exact lowercase key. It returns null for any other string, including null.
     */
    public static OptionParameter ofValue(String algValue) {
        for (OptionParameter v : values()) {
            if (v.value.equals(algValue)) {
                return v;
            }
        }

        return null;
    }

    /**
     * Lets the option parsers skip unknown keys instead of rejecting them.
     */
    public static boolean isSupportedOption(String algValue) {
        return ofValue(algValue) != null;
    }
}
