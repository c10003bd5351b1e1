/*
 * Returns a random UUID in its standard hyphenated text form.
 */
package com.melrario.authenticator.helper;

import java.util.UUID;

public class AndroidUUID {
    public static String genRandomUuid() {
        return UUID.randomUUID().toString();
    }
}
