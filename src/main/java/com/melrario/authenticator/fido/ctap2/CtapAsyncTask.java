/*
 * Runs the first given command's processCommand on AsyncTask's background thread; any extra
 * commands are ignored and no result is returned.
 */
package com.melrario.authenticator.fido.ctap2;

import android.os.AsyncTask;

import com.melrario.authenticator.fido.ctap2.commands.Command;

public class CtapAsyncTask extends AsyncTask<Command, Void, Void> {
    @Override
    protected Void doInBackground(Command... commands) {
        if (commands != null && commands.length > 0) {
            commands[0].processCommand();
        }

        return null;
    }
}
