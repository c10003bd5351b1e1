/*
 * Maps a CtapCommand to its handler object, taking each one from AbstractSingleton.getInstance so
 * that repeated requests of one kind reuse the same instance and the state it keeps.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.fido.ctap2.consts.CtapCommand;

public class CommandFactory {

    private static Command command;

    /**
     * Synchronized because the result passes through the shared static field. A null command
     * returns null without touching that field.
     */
    public static synchronized Command getCommand(CtapCommand ctapCommand) {
        if (ctapCommand == null) {
            return null;
        }

        switch (ctapCommand) {
            case AUTHENTICATOR_MAKE_CREDENTIAL:
                command = AbstractSingleton.getInstance(MakeCredential.class);
                break;
            case AUTHENTICATOR_GET_ASSERTION:
                command = AbstractSingleton.getInstance(GetAssertion.class);
                break;
            case AUTHENTICATOR_GET_INFO:
                command = AbstractSingleton.getInstance(GetInfo.class);
                break;
            case AUTHENTICATOR_CLIENT_PIN:
                command = AbstractSingleton.getInstance(ClientPin.class);
                break;
            case AUTHENTICATOR_RESET:
                command = AbstractSingleton.getInstance(Reset.class);
                break;
            case AUTHENTICATOR_GET_NEXT_ASSERTION:
                command = AbstractSingleton.getInstance(GetNextAssertion.class);
                break;
            default:
                break;
        }

        return command;
    }
}
