/*
 * Wraps one FIDO log event with its generation, origin, user and creation time, and turns it into
 * notification text. isValid judges the message's age against a fixed window, and buildTagId
 * reduces the fields to an int. buildTitle and buildMessage choose their text by whether the log
 * is a FidoInfo or a FidoError. The consumed flag is the only mutable state, and callers set it.
 */
package com.melrario.authenticator.fido.interactor;

import android.content.Context;

import com.melrario.authenticator.R;
import com.melrario.authenticator.fido.interactor.log.FidoError;
import com.melrario.authenticator.fido.interactor.log.FidoInfo;
import com.melrario.authenticator.fido.interactor.log.FidoLog;

public class FidoMessage {

    /**
     * Age window for isValid, in the same unit as timestamp. FidoMessenger stamps messages with
     * System.currentTimeMillis, so this comes to 24 seconds.
     */
    public static final long VALIDITY_DURATION = 24000;
    public final FidoLog log;
    public final FidoGeneration generation;
    public final String origin;
    public final String user;
    public final long timestamp;
    /**
     * Starts false and changes only through setConsumed. It is left out of buildTagId, so marking
     * a message consumed does not change its tag.
     */
    private boolean consumed;

    public FidoMessage(FidoLog log, FidoGeneration generation, String origin, String user, long timestamp) {
        this.log = log;
        this.generation = generation;
        this.origin = origin;
        this.user = user;
        this.timestamp = timestamp;
    }

    /**
     * The comparison is strict: with timestamp 1000, a now of 24999 gives 23999 and is valid,
     * while a now of 25000 gives exactly 24000 and is not. A now earlier than timestamp gives a
     * negative difference and also counts as valid.
     */
    public boolean isValid(long now) {
        return now - this.timestamp < VALIDITY_DURATION;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    /**
     * Joins the non-null fields in a fixed order and hashes the result, so messages with equal
     * log, generation, origin and user get the same tag whatever their timestamp. Fields are
     * joined without separators, so origin "ab" with user "c" builds the same string as origin "a"
     * with user "bc".
     */
    public int buildTagId() {
        StringBuilder builder = new StringBuilder();
        if (log != null) {
            builder.append(log.toString());
        }
        if (generation != null) {
            builder.append(generation.toString());
        }
        if (origin != null) {
            builder.append(origin);
        }
        if (user != null) {
            builder.append(user);
        }
        return builder.toString().hashCode();
    }

    /**
     * Any log that is not a FidoInfo is cast to FidoError. A null log fails the instanceof test
     * and reaches the FidoError overload, whose switch throws NullPointerException on a null
     * value.
     */
    public String buildTitle() {
        if (log instanceof FidoInfo) {
            return buildTitle((FidoInfo) log);
        } else {
            return buildTitle((FidoError) log);
        }
    }

    public String buildMessage(Context context) {
        if (log instanceof FidoInfo) {
            return buildMessage(context, (FidoInfo) log);
        } else {
            return buildMessage(context, (FidoError) log);
        }
    }

    private String buildTitle(FidoInfo log) {
        switch (log) {
            case INFO_USER_REGISTERED:
                return "Successful Registration";
            case INFO_USER_AUTHENTICATED:
                return "Successful Authentication";
            case INFO_USER_AUTHENTICATED_SILENTLY:
                return "Silent Authentication";
            default:
                return null;
        }
    }

    /**
     * For registration and authentication, U2F_V2 gets a fixed resource string, while any other
     * generation formats origin and then user into a template. Here generation must be non-null,
     * or the equals call throws. The silent case ignores generation.
     */
    private String buildMessage(Context context, FidoInfo log) {
        switch (log) {
            case INFO_USER_REGISTERED:
                return generation.equals(FidoGeneration.U2F_V2) ?
                        context.getString(R.string.u2f_state_registered) :
                        String.format(context.getString(R.string.state_registered), origin, user);
            case INFO_USER_AUTHENTICATED:
                return generation.equals(FidoGeneration.U2F_V2) ?
                        context.getString(R.string.u2f_state_authenticated) :
                        String.format(context.getString(R.string.state_authenticated), origin, user);
            case INFO_USER_AUTHENTICATED_SILENTLY:
                return String.format(context.getString(R.string.state_authenticated_one_tap), origin, user);
            default:
                return null;
        }
    }

    private String buildTitle(FidoError log) {
        switch (log) {
            case ERROR_UV_NOT_ENABLED:
                return "User Verification Issue";
            case ERROR_DEVICE_NOT_SECURE:
                return "Device Protection Issue";
            case ERROR_USER_NOT_AUTHORIZED:
                return "User Authorization Issue";
            case ACTIVATION_TOKEN_IS_INVALID:
                return "Invalid Token";
            case INTERNET_NOT_AVAILABLE:
                return "Network unavailable";
            case REGISTRATION_FAILED:
                return "Failed To Registration";
            case AUTHENTICATION_FAILED:
                return "Failed To Authentication";
            default:
                return null;
        }
    }

    /**
     * Only the user-not-authorized case reads a field: a null origin picks the plain resource
     * string, otherwise origin is formatted into the relying-party variant. The last four cases
     * return fixed English text rather than resources.
     */
    private String buildMessage(Context context, FidoError log) {
        switch (log) {
            case ERROR_UV_NOT_ENABLED:
                return context.getString(R.string.err_uv_not_enabled);
            case ERROR_DEVICE_NOT_SECURE:
                return context.getString(R.string.err_device_not_secure);
            case ERROR_USER_NOT_AUTHORIZED:
                return origin == null ? context.getString(R.string.err_user_not_authorized) :
                        String.format(context.getString(R.string.err_user_not_authorized_rp), origin);
            case ACTIVATION_TOKEN_IS_INVALID:
                return "Activation token is invalid!";
            case INTERNET_NOT_AVAILABLE:
                return "Please check your network connection.";
            case REGISTRATION_FAILED:
                return "Registration failed.";
            case AUTHENTICATION_FAILED:
                return "Authentication failed.";
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "FidoMessage{" +
                "log=" + log +
                ", generation=" + generation +
                ", origin='" + origin + '\'' +
                ", user='" + user + '\'' +
                ", timestamp=" + timestamp +
                ", consumed=" + consumed +
                '}';
    }
}
