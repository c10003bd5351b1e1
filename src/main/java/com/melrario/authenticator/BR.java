/*
 * Fixed integer ids from 0 to 6, one for each bindable name, which layouts and the mapper use to
 * identify bound variables.
 */
package com.melrario.authenticator;

public class BR {
    public static final int _all = 0;
    public static final int account = 1;
    public static final int hasAgreed = 2;
    public static final int isSystemicCredential = 3;
    public static final int securityKeyActivationType = 4;
    public static final int viewModel = 5;
    public static final int workspaceType = 6;
}
