package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pairing server behind IDMPService (the app's own IDMP API): a PC shows a
 * pairing QR code, the phone pairs with it and gets a token, lists and logs out its paired PCs,
 * and answers the FIDO requests a PC sends through the server. The PC side is played by a test
 * through the public methods.
 */
public final class IdmpServer extends JsonServer {

    private static final int PAGE = 10;

    /** One PC app. */
    private static final class App {
        String appId = newDocId();
        String pcName;
        String osName;
        String osVersion;
        String version;
        String ip;
        String location;
        String qrCode;
        String phoneToken;
        String phoneName;
        String activityTime;
    }

    /** One phone as the server knows it. */
    private static final class Phone {
        String token = newToken();
        String model;
        String notifyId;
        String getInfo;
    }

    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<String, Phone> phones = new LinkedHashMap<>();
    private final Map<String, String> pendingRequests = new LinkedHashMap<>();
    private final Map<String, JsonObject> responses = new LinkedHashMap<>();

    public IdmpServer() {
        route("POST", "/v2/smartphones", this::pair);
        route("PUT", "/v2/smartphones", this::acknowledge);
        route("GET", "/v2/apps", this::list);
        route("DELETE", "/v2/apps/([^/]+)", this::logout);
    }

    // The PC's side, for a test.

    /** A PC app starts pairing; the result is the value its QR code shows. */
    public synchronized String newPairingQrCode(String pcName, String osName, String osVersion) {
        App app = new App();
        app.pcName = pcName;
        app.osName = osName;
        app.osVersion = osVersion;
        app.version = "2.0.0";
        app.ip = "192.0.2." + (1 + RANDOM.nextInt(250));
        app.location = "Test lab";
        app.qrCode = newToken();
        apps.put(app.appId, app);
        log.info("pairing QR code for " + pcName + ": " + app.qrCode);
        return app.qrCode;
    }

    /** The app id a QR code belongs to, once paired. */
    public synchronized String appIdOf(String qrCode) {
        for (App app : apps.values()) {
            if (qrCode.equals(app.qrCode)) {
                return app.appId;
            }
        }
        return null;
    }

    /**
     * A paired PC sends a CTAP request (hex) to its phone; the result is the push data the phone
     * receives for it (msgRequest, appId, requestId and the PC's details).
     */
    public synchronized Map<String, String> sendFidoRequest(String appId, String ctapRequestHex) {
        App app = apps.get(appId);
        if (app == null || app.phoneToken == null) {
            throw new IllegalStateException("The PC is not paired");
        }
        String requestId = newDocId();
        pendingRequests.put(requestId, appId);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("msgRequest", ctapRequestHex);
        push.put("appId", appId);
        push.put("requestId", requestId);
        push.put("id", appId);
        push.put("ip", app.ip);
        push.put("location", app.location);
        push.put("msgTimestamp", String.valueOf(System.currentTimeMillis()));
        return push;
    }

    /** The phone's answer to a request ({msgResponse, appId, requestId, getInfo}), or null. */
    public synchronized JsonObject responseTo(String requestId) {
        return responses.get(requestId);
    }

    /** The notify id a phone gave when pairing, by its token. */
    public synchronized String notifyIdOf(String phoneToken) {
        Phone phone = phones.get(phoneToken);
        return phone == null ? null : phone.notifyId;
    }

    /** The GetInfo answer (hex) a phone sent when pairing, by its token. */
    public synchronized String getInfoOf(String phoneToken) {
        Phone phone = phones.get(phoneToken);
        return phone == null ? null : phone.getInfo;
    }

    // The phone's side.

    private Phone phone(Call c) {
        Phone phone = c.auth() == null ? null : phones.get(c.auth());
        if (phone == null) {
            throw new Failure(401, "The phone is not paired.");
        }
        return phone;
    }

    private Object pair(Call c) {
        String qrCode = require(c, "QRCodeValue");
        JsonObject smartphone = obj(c.body, "smartphoneInfo");
        if (smartphone == null) {
            throw new Failure(400, "Missing field: smartphoneInfo");
        }
        App app = null;
        for (App candidate : apps.values()) {
            if (qrCode.equals(candidate.qrCode)) {
                app = candidate;
            }
        }
        if (app == null) {
            throw new Failure(404, "The QR code is not valid.");
        }
        if (app.phoneToken != null) {
            throw new Failure(409, "This QR code was already used.");
        }
        // A phone that sends its token keeps it; any other gets a new one.
        Phone phone = c.auth() == null ? null : phones.get(c.auth());
        if (phone == null) {
            phone = new Phone();
            phones.put(phone.token, phone);
        }
        phone.model = str(smartphone, "model");
        phone.notifyId = c.str("notifyId");
        phone.getInfo = c.str("getInfo");
        app.phoneToken = phone.token;
        app.phoneName = phone.model;
        app.activityTime = now();

        JsonObject os = new JsonObject();
        os.addProperty("name", app.osName);
        os.addProperty("version", app.osVersion);
        JsonObject appInfo = new JsonObject();
        appInfo.add("os", os);
        appInfo.addProperty("version", app.version);
        appInfo.addProperty("PCName", app.pcName);
        appInfo.addProperty("ip", app.ip);
        JsonObject o = new JsonObject();
        o.add("appInfo", appInfo);
        o.addProperty("appId", app.appId);
        o.addProperty("token", phone.token);
        return o;
    }

    private Object list(Call c) {
        Phone phone = phone(c);
        int skip = Math.max(0, intParam(c, "skip", 0));
        List<App> mine = new ArrayList<>();
        for (App app : apps.values()) {
            if (phone.token.equals(app.phoneToken)) {
                mine.add(app);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = skip; i < Math.min(mine.size(), skip + PAGE); i++) {
            App app = mine.get(i);
            JsonObject os = new JsonObject();
            os.addProperty("name", app.osName);
            os.addProperty("version", app.osVersion);
            JsonObject smartphone = new JsonObject();
            smartphone.addProperty("name", app.phoneName);
            smartphone.addProperty("activityTime", app.activityTime);
            JsonObject o = new JsonObject();
            o.addProperty("_id", app.appId);
            o.add("os", os);
            o.addProperty("version", app.version);
            o.addProperty("PCName", app.pcName);
            o.addProperty("ip", app.ip);
            o.addProperty("location", app.location);
            o.add("smartphone", smartphone);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("apps", list);
        o.addProperty("skip", skip);
        o.addProperty("limit", PAGE);
        o.addProperty("total", mine.size());
        return o;
    }

    private Object logout(Call c) {
        Phone phone = phone(c);
        App app = apps.get(c.param(1));
        if (app == null || !phone.token.equals(app.phoneToken)) {
            throw new Failure(404, "No such paired PC.");
        }
        apps.remove(app.appId);
        return res("ok");
    }

    private Object acknowledge(Call c) {
        Phone phone = phone(c);
        String requestId = require(c, "requestId");
        String appId = require(c, "appId");
        String response = require(c, "msgResponse");
        if (!appId.equals(pendingRequests.get(requestId))) {
            throw new Failure(404, "No such request.");
        }
        App app = apps.get(appId);
        if (app == null || !phone.token.equals(app.phoneToken)) {
            throw new Failure(403, "The PC is not paired with this phone.");
        }
        if (!response.matches("[0-9a-fA-F]+")) {
            throw new Failure(400, "The response is not hex.");
        }
        pendingRequests.remove(requestId);
        responses.put(requestId, c.body);
        app.activityTime = now();
        return res("ok");
    }
}
