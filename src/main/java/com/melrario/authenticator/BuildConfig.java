package com.melrario.authenticator;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.neshane.authenticator";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "idmelon";
    public static final int VERSION_CODE = 230017107;
    public static final String VERSION_NAME = "1.71.7";
}
