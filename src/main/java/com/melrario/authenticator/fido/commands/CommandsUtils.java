/*
 * Returns bytes decoded by Converter from one constant hexadecimal string, so every call yields
 * equal contents.
 */
package com.melrario.authenticator.fido.commands;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.helper.AndroidUDID;
import com.melrario.authenticator.helper.Converter;

public class CommandsUtils {
    public static byte[] getAaguid() {
        AndroidUDID.getAndroidId(App.getAppContext());
        return Converter.decodeFromHexadecimal("39a5647e1853446ca1f6a79bae9f5bc7");
    }
}
