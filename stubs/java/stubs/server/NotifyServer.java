/*
 * Keeps devices by notify id and verification sessions by session id, both in insertion order, and
 * every handler runs under the server monitor that the public test methods also take. Registering
 * looks a device up by push token and creates one with a new notify id only when none matches, so
 * registering the same token again returns the same notify id. A request for a code is refused
 * while the same number got one less than a minute ago, and after five wrong codes a session
 * refuses every further try. A correct code is cleared so it works once, and the number is
 * attached to the device of the session's push token, which is created if needed.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the notify server behind NotifyService (the app's own Notify API): it gives each
 * push token a notify id, keeps tokens and app versions up to date, and verifies phone numbers with
 * SMS codes it issues (random, printed to the log, read by a test through {@link #lastSmsCode}).
 * It can be set to refuse push registrations ({@link #setRefusePushRegistration}).
 */
public final class NotifyServer extends JsonServer {

    private static final long RESEND_WAIT_MILLIS = 60_000;
    private static final int MAX_WRONG_CODES = 5;

    /** One device registered for pushes. */
    private static final class Device {
        String notifyId = newDocId();
        String pushToken;
        String provider;
        String appVersion;
        String platform;
        String phoneNumber;
    }

    /** One phone number verification. */
    private static final class Session {
        String sessionId = newToken();
        String phoneNumber;
        String pushToken;
        String code;
        long sentAt;
        int wrongCodes;
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private boolean refusePushRegistration;

    public NotifyServer() {
        route("POST", "/push-notifications", this::register);
        route("PUT", "/push-notifications/([^/]+)", this::updateToken);
        route("POST", "/auth/smartPhone/setPhoneNumber", this::setPhoneNumber);
        route("POST", "/auth/smartPhone/verifyPhoneNumber", this::verifyPhoneNumber);
        route("PUT", "/([^/]+)", this::updateAppVersion);
    }

    /** From now on POST /push-notifications is refused (or, with false, taken again). */
    public synchronized void setRefusePushRegistration(boolean refuse) {
        refusePushRegistration = refuse;
    }

    /** The SMS code last sent to a number (country code and number joined, e.g. "+15550100"), or null. */
    public synchronized String lastSmsCode(String phoneNumber) {
        Session last = null;
        for (Session session : sessions.values()) {
            if (session.phoneNumber.equals(phoneNumber)) {
                last = session;
            }
        }
        return last == null ? null : last.code;
    }

    /** The push token last registered under a notify id, or null. */
    public synchronized String pushTokenOf(String notifyId) {
        Device device = devices.get(notifyId);
        return device == null ? null : device.pushToken;
    }

    /** The app version last reported under a notify id, or null. */
    public synchronized String appVersionOf(String notifyId) {
        Device device = devices.get(notifyId);
        return device == null ? null : device.appVersion;
    }

    private Device deviceFor(String pushToken) {
        for (Device device : devices.values()) {
            if (device.pushToken.equals(pushToken)) {
                return device;
            }
        }
        Device device = new Device();
        device.pushToken = pushToken;
        devices.put(device.notifyId, device);
        return device;
    }

    private Object register(Call c) {
        if (refusePushRegistration) {
            throw new Failure(503, "Push notifications can't be registered now.");
        }
        Device device = deviceFor(require(c, "token"));
        device.provider = c.str("notificationProvider");
        device.appVersion = c.header("app-version");
        device.platform = c.header("platform");
        JsonObject o = new JsonObject();
        o.addProperty("notifyId", device.notifyId);
        return o;
    }

    private Device known(String notifyId) {
        Device device = devices.get(notifyId);
        if (device == null) {
            throw new Failure(404, "The notify id is not known.");
        }
        return device;
    }

    private Object updateToken(Call c) {
        Device device = known(c.param(1));
        device.pushToken = require(c, "token");
        if (c.str("notificationProvider") != null) {
            device.provider = c.str("notificationProvider");
        }
        return res("ok");
    }

    private Object updateAppVersion(Call c) {
        Device device = known(c.param(1));
        String version = c.header("app-version");
        if (version == null) {
            throw new Failure(400, "Missing header: app-version");
        }
        device.appVersion = version;
        device.platform = c.header("platform");
        return res("ok");
    }

    private Object setPhoneNumber(Call c) {
        String pushToken = require(c, "token");
        JsonObject number = obj(c.body, "phoneNumber");
        String countryCode = str(number, "countryCode");
        String mobileNumber = str(number, "mobileNumber");
        if (countryCode == null || mobileNumber == null || !(countryCode + mobileNumber).matches("\\+?[0-9]{6,16}")) {
            throw new Failure(405, "The phone number is not valid.");
        }
        String phoneNumber = (countryCode.startsWith("+") ? "" : "+") + countryCode + mobileNumber;
        long now = System.currentTimeMillis();
        for (Session session : sessions.values()) {
            if (session.phoneNumber.equals(phoneNumber) && now - session.sentAt < RESEND_WAIT_MILLIS) {
                throw new Failure(405, "Please wait a minute before asking for another code.");
            }
        }
        Session session = new Session();
        session.phoneNumber = phoneNumber;
        session.pushToken = pushToken;
        session.code = newCode(6);
        session.sentAt = now;
        sessions.put(session.sessionId, session);
        log.info("SMS code for " + phoneNumber + ": " + session.code);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", session.sessionId);
        return o;
    }

    private Object verifyPhoneNumber(Call c) {
        Session session = sessions.get(c.str("sessionId"));
        if (session == null || session.code == null) {
            throw new Failure(405, "The verification has expired. Ask for a new code.");
        }
        if (session.wrongCodes >= MAX_WRONG_CODES) {
            throw new Failure(405, "Too many wrong codes. Ask for a new code.");
        }
        if (!session.code.equals(c.str("code"))) {
            session.wrongCodes++;
            throw new Failure(422, "The code is not correct.");
        }
        session.code = null;
        Device device = deviceFor(session.pushToken);
        device.phoneNumber = session.phoneNumber;
        JsonObject o = new JsonObject();
        o.addProperty("notifyId", device.notifyId);
        return o;
    }
}
