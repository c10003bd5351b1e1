/*
 * Keeps every account and security key in memory and answers the app's HTTP calls through handlers
 * that the constructor binds to method and path patterns; the public synchronized methods let a
 * test read and change the same state. The email flow stores a six-digit code and a session token
 * on an account keyed by its lower-cased address, and checkCode returns that token only once the
 * code matches. Handlers that take a session token then find the account by it, and these create
 * or re-bind keys. Binding gives each key a fresh key token, which later calls present to key,
 * usableKey or premiumKey. Disabling a key sets it inactive and empties its remote credentials.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the token/key server behind SKMService (the app's own SKM API): email codes it
 * issues and checks, security keys and their tokens, status, policy, plans (paid plans need a
 * purchase it can't verify, so they are refused), upgrade, disable, activity logs, and a remote key
 * store that creates real P-256 keys and signs digests with them. Codes are random and printed to
 * the log; a test reads them through {@link #lastEmailCode}.
 */
public final class SkmServer extends JsonServer {

    public static final int STATUS_ACTIVE = 20;
    public static final int STATUS_INACTIVE = 30;
    public static final int STATUS_LOCKED = 40;
    public static final int STATUS_UNLICENSED = 41;
    public static final int WORKSPACE_BUSINESS = 1;
    public static final int WORKSPACE_PERSONAL = 2;
    public static final int CREDENTIAL_BASIC = 0;
    public static final int CREDENTIAL_STANDARD = 1;
    public static final int CREDENTIAL_PREMIUM = 2;
    private static final int REQUEST_REGISTER_PERSONAL = 1;
    private static final int REQUEST_LOGIN_PERSONAL = 2;
    private static final int REQUEST_LOGIN_BUSINESS = 3;
    private static final int PAGE = 10;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One email address as the server knows it. */
    private static final class Account {
        String email;
        String firstName;
        String lastName;
        String code;
        int requestType;
        int failedAttempts;
        String sessionToken;
    }

    /** One credential in the remote key store. */
    private static final class RemoteCredential {
        String credentialId;
        KeyPair keyPair;
        String credRandom;
        JsonObject userInfo;
        JsonObject rpInfo;
        String createdAt;
        String updatedAt;
    }

    /** One security key. */
    private static final class Key {
        String docId;
        /** The server's own name for the key (logs only): answers carry the user's email as "id". */
        String id;
        String token;
        String activationToken;
        boolean activated;
        String email;
        String firstName;
        String lastName;
        int status = STATUS_ACTIVE;
        int workspaceType;
        String workspaceDocId;
        String workspaceId;
        String workspaceName;
        String policyDocId = newDocId();
        String policyName;
        int credentialType;
        int verification;
        int skin = 1;
        boolean proximity;
        String planName;
        String createdAt = now();
        long licenseExpiry;
        long cryptoCounter;
        String notifyId;
        String devicePublicKey;
        KeyPair serverKeyPair;
        String keyAgreementPublicKey;
        final Map<String, RemoteCredential> credentials = new LinkedHashMap<>();
        final List<JsonObject> logs = new ArrayList<>();
        final List<String> panelMessages = new ArrayList<>();
        /** Ids of auto-enrolment credentials the phone handed over to the key store. */
        final List<String> convertedCredentials = new ArrayList<>();
        final Map<String, JsonObject> policies = new LinkedHashMap<>();
        String ssoAuthorization;
        String messageRequest;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Key> keys = new ArrayList<>();
    /** The oldest app version the key endpoints still serve (426 below it), or null. */
    private String minimumAppVersion;
    private String updateLink;

    public SkmServer() {
        route("GET", "/auth/tokens/plans", c -> plans());
        route("POST", "/auth/tokens/email", this::emailCode);
        route("POST", "/auth/tokens/authCode", this::checkCode);
        route("GET", "/auth/tokens/email", this::keysOfEmail);
        route("POST", "/auth/tokens/individual/create", c -> createPersonal(c, false));
        route("POST", "/auth/tokens/individual/createSecurityKey", c -> createPersonal(c, true));
        route("POST", "/auth/tokens/info", this::reactivate);
        route("GET", "/auth/tokens/validate", c -> validation(activationKey(c)));
        route("POST", "/auth/tokens/activate", this::activate);

        route("GET", "/tokens", c -> keyData(servedKey(c)));
        route("GET", "/tokens/status", c -> statusData(servedKey(c)));
        route("GET", "/tokens/info", c -> keyInfo(key(c)));
        route("GET", "/tokens/policy", this::policy);
        route("PUT", "/tokens/tokenPolicy", this::updateSettings);
        route("PUT", "/tokens/tokenPolicy/proximity", this::proximity);
        route("PUT", "/tokens/disable", this::disable);
        route("PUT", "/tokens/notifyService", this::notifyId);
        route("PUT", "/tokens/key-agreement", this::keyAgreement);
        route("PUT", "/tokens/crypto-counter", this::cryptoCounter);
        route("PUT", "/tokens/upgradePlan", c -> upgrade(c, true));
        route("PUT", "/tokens/upgrade", c -> upgrade(c, false));
        route("GET", "/signinOptions/VerifySecurityDevice", this::sso);

        route("POST", "/tokens/credentials", this::createCredential);
        route("GET", "/tokens/credentials", this::credentials);
        route("DELETE", "/tokens/credentials/([^/]+)", this::deleteCredential);
        route("POST", "/tokens/credentials/([^/]+)/sign", this::sign);
        route("PUT", "/tokens/convertCredential", this::convertCredential);
        route("POST", "/tokens/logs", this::addLogs);
        route("GET", "/tokens/credentialsLogs", this::logs);
        route("DELETE", "/tokens/credentialsLogs/([^/]+)", this::deleteLogs);
        route("POST", "/tokens/panelCredential", this::panelCredential);
    }

    // What a test or an operator does on the server's side.

    /** The code last emailed to this address, or null. */
    public synchronized String lastEmailCode(String email) {
        Account account = accounts.get(email.toLowerCase());
        return account == null ? null : account.code;
    }

    /** The token an emailed login link carries for this address (after a code was requested). */
    public synchronized String emailLinkToken(String email) {
        Account account = accounts.get(email.toLowerCase());
        return account == null ? null : account.sessionToken;
    }

    /**
     * An organisation's administrator creates a business key for an employee; the result is the
     * activation token its activation link or QR code carries.
     */
    public synchronized String createBusinessKey(String email, String firstName, String lastName,
                                                 String workspaceName, int credentialType) {
        Key key = newKey(email, firstName, lastName, WORKSPACE_BUSINESS, credentialType, "Business key");
        key.workspaceName = workspaceName;
        key.licenseExpiry = System.currentTimeMillis() + 365 * DAY;
        key.activationToken = newToken();
        account(email).firstName = firstName;
        account(email).lastName = lastName;
        log.info("business key " + key.id + " for " + email + ", activation token " + key.activationToken);
        return key.activationToken;
    }

    /**
     * An auto-enrolment request (CTAP, hex) the organisation has waiting for a business key; the
     * app gets it in the activation answer and posts its reply to /tokens/panelCredential.
     */
    public synchronized void setMessageRequest(String activationToken, String ctapRequestHex) {
        for (Key key : keys) {
            if (activationToken.equals(key.activationToken)) {
                key.messageRequest = ctapRequestHex;
                return;
            }
        }
        throw new IllegalArgumentException("No key has this activation token");
    }

    /**
     * The organisation sets how a business key (named by its activation token) verifies its user:
     * 0 no verification, 1 biometric, 2 PIN.
     */
    public synchronized void setVerification(String activationToken, int verification) {
        for (Key key : keys) {
            if (activationToken.equals(key.activationToken)) {
                key.verification = verification;
                return;
            }
        }
        throw new IllegalArgumentException("No key has this activation token");
    }

    /** Sets a key's status (e.g. locked or unlicensed by its administrator). */
    public synchronized void setStatus(String keyToken, int status) {
        keyByToken(keyToken).status = status;
    }

    /** Sets what /tokens/policy answers for one relying party. */
    public synchronized void setPolicy(String keyToken, String rpId, boolean locationRequired, boolean allowed) {
        JsonObject policy = new JsonObject();
        policy.addProperty("isLocationRequired", locationRequired);
        policy.addProperty("action", allowed ? 1 : 0);
        policy.addProperty("title", allowed ? "Allowed" : "Not allowed");
        policy.addProperty("message", allowed ? "This sign-in is allowed." : "Your organisation does not allow this sign-in.");
        keyByToken(keyToken).policies.put(rpId, policy);
    }

    /**
     * A personal key on a free plan that its owner registered earlier on another phone; the app
     * logs in to it by email (LOGIN_PERSONAL).
     */
    public synchronized void registerPersonalKey(String email, String firstName, String lastName, String name) {
        Key key = newKey(email, firstName, lastName, WORKSPACE_PERSONAL, CREDENTIAL_BASIC, name);
        account(email).firstName = firstName;
        account(email).lastName = lastName;
        log.info("personal key " + key.id + " for " + email);
    }

    /**
     * A passkey the key made in the remote key store from another phone or browser; the result is
     * its credential id.
     */
    public synchronized String addRemoteCredential(String keyToken, String rpId, String rpName, String userId, String userName) {
        Key key = keyByToken(keyToken);
        if (key.credentialType != CREDENTIAL_PREMIUM) {
            throw new IllegalStateException("The cloud key store needs the Premium plan.");
        }
        RemoteCredential credential = new RemoteCredential();
        credential.credentialId = hex(randomBytes(32));
        credential.keyPair = newKeyPair();
        // 64 bytes: the authenticator keys hmac-secret with one half without and the other with UV.
        credential.credRandom = hex(randomBytes(64));
        credential.rpInfo = new JsonObject();
        credential.rpInfo.addProperty("id", rpId);
        credential.rpInfo.addProperty("name", rpName);
        credential.userInfo = new JsonObject();
        credential.userInfo.addProperty("id", userId);
        credential.userInfo.addProperty("name", userName);
        credential.userInfo.addProperty("displayName", userName);
        credential.userInfo.addProperty("serverId", " ");
        credential.createdAt = now();
        credential.updatedAt = credential.createdAt;
        key.credentials.put(credential.credentialId, credential);
        addLog(key, 1, credential, true);
        return credential.credentialId;
    }

    /** Sign-ins made with a remote credential elsewhere; each leaves a log entry. */
    public synchronized void recordSignIns(String keyToken, String credentialId, int count) {
        Key key = keyByToken(keyToken);
        RemoteCredential credential = key.credentials.get(credentialId);
        for (int i = 0; i < count; i++) {
            addLog(key, 2, credential, true);
        }
    }

    /** Whether the key was disabled (deactivated). */
    public synchronized boolean isDisabled(String keyToken) {
        return keyByToken(keyToken).status == STATUS_INACTIVE;
    }

    /** The key's name and proximity setting as the server keeps them. */
    public synchronized String keyName(String keyToken) {
        return keyByToken(keyToken).policyName;
    }

    public synchronized boolean keyProximity(String keyToken) {
        return keyByToken(keyToken).proximity;
    }

    /** The key's skin code, plan (credential type) and last SSO sign-in authorization as the server keeps them. */
    public synchronized int keySkin(String keyToken) {
        return keyByToken(keyToken).skin;
    }

    public synchronized int keyCredentialType(String keyToken) {
        return keyByToken(keyToken).credentialType;
    }

    public synchronized String ssoAuthorization(String keyToken) {
        return keyByToken(keyToken).ssoAuthorization;
    }

    /** Tokens of all keys of an email address. */
    public synchronized List<String> keyTokens(String email) {
        List<String> tokens = new ArrayList<>();
        for (Key key : keys) {
            if (key.email.equalsIgnoreCase(email) && key.token != null) {
                tokens.add(key.token);
            }
        }
        return tokens;
    }

    /** Messages the app posted to /tokens/panelCredential for a key. */
    public synchronized List<String> panelMessages(String keyToken) {
        return new ArrayList<>(keyByToken(keyToken).panelMessages);
    }

    /** Number of credentials in the remote key store for a key. */
    public synchronized int remoteCredentialCount(String keyToken) {
        return keyByToken(keyToken).credentials.size();
    }

    /** The public key (65-byte uncompressed, hex) of a remote credential, to verify signatures with. */
    public synchronized String remotePublicKey(String keyToken, String credentialId) {
        RemoteCredential credential = keyByToken(keyToken).credentials.get(credentialId);
        return credential == null ? null : hex(uncompressed((ECPublicKey) credential.keyPair.getPublic()));
    }

    /** Removes a passkey from the remote key store, as the user or an administrator does elsewhere. */
    public synchronized void removeRemoteCredential(String keyToken, String credentialId) {
        if (keyByToken(keyToken).credentials.remove(credentialId) == null) {
            throw new IllegalArgumentException("No such credential");
        }
    }

    /** Ids of the passkeys in the remote key store of a key. */
    public synchronized List<String> remoteCredentialIds(String keyToken) {
        return new ArrayList<>(keyByToken(keyToken).credentials.keySet());
    }

    /** The private key (two's-complement scalar, hex) of a remote credential, to compare a copy with. */
    public synchronized String remotePrivateKey(String keyToken, String credentialId) {
        RemoteCredential credential = keyByToken(keyToken).credentials.get(credentialId);
        return credential == null ? null
                : hex(((java.security.interfaces.ECPrivateKey) credential.keyPair.getPrivate()).getS().toByteArray());
    }

    /** The signature counter the server holds for a key. */
    public synchronized long cryptoCounter(String keyToken) {
        return keyByToken(keyToken).cryptoCounter;
    }

    /** The key signed on another phone of the key: the server's counter moves on to this value. */
    public synchronized void signedElsewhere(String keyToken, long cryptoCounter) {
        Key key = keyByToken(keyToken);
        key.cryptoCounter = Math.max(key.cryptoCounter, cryptoCounter);
    }

    /** Auto-enrolment credentials the phone handed over to the key store (convertCredential). */
    public synchronized List<String> convertedCredentials(String keyToken) {
        return new ArrayList<>(keyByToken(keyToken).convertedCredentials);
    }

    /** Credential ids of the activity logs the server holds for a key, newest first. */
    public synchronized List<String> activityLogCredentialIds(String keyToken) {
        List<String> ids = new ArrayList<>();
        for (JsonObject log : keyByToken(keyToken).logs) {
            ids.add(str(log, "credentialId"));
        }
        return ids;
    }

    /** From now on the key endpoints answer 426 to apps older than this version, pointing at the link. */
    public synchronized void setMinimumAppVersion(String version, String link) {
        minimumAppVersion = version;
        updateLink = link;
    }

    // Plans and email verification.

    private static JsonObject plan(String title, String description, int price, int type, String identifier) {
        JsonObject plan = new JsonObject();
        plan.addProperty("titleV2", title);
        plan.addProperty("description", description);
        plan.addProperty("price", price);
        plan.addProperty("expireDatePerDay", price == 0 ? 0 : 365);
        plan.addProperty("expireDatePerYear", price == 0 ? 0 : 1);
        plan.addProperty("expireDatePerMonth", price == 0 ? 0 : 12);
        plan.addProperty("credentialType", type);
        plan.addProperty("identifier", identifier);
        return plan;
    }

    private static JsonArray planList() {
        JsonArray plans = new JsonArray();
        plans.add(plan("Basic", "Passkeys kept on this phone.", 0, CREDENTIAL_BASIC, "basic"));
        plans.add(plan("Standard", "Passkeys on this phone with backup of their list.", 10, CREDENTIAL_STANDARD, "standard_yearly"));
        plans.add(plan("Premium", "Passkeys kept in the cloud key store.", 20, CREDENTIAL_PREMIUM, "premium_yearly"));
        return plans;
    }

    private static String planName(int credentialType) {
        for (JsonElement e : planList()) {
            if (e.getAsJsonObject().get("credentialType").getAsInt() == credentialType) {
                return e.getAsJsonObject().get("titleV2").getAsString();
            }
        }
        throw new Failure(400, "Unknown plan");
    }

    private static boolean isFree(int credentialType) {
        for (JsonElement e : planList()) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("credentialType").getAsInt() == credentialType) {
                return plan.get("price").getAsInt() == 0;
            }
        }
        return false;
    }

    private JsonObject plans() {
        JsonObject o = new JsonObject();
        o.add("plans", planList());
        return o;
    }

    private Account account(String email) {
        return accounts.computeIfAbsent(email.toLowerCase(), e -> {
            Account a = new Account();
            a.email = e;
            return a;
        });
    }

    private Object emailCode(Call c) {
        String email = require(c, "email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(400, "The email address is not valid.");
        }
        int requestType = c.body.has("requestType") ? c.body.get("requestType").getAsInt() : REQUEST_REGISTER_PERSONAL;
        if (requestType == REQUEST_LOGIN_PERSONAL && keysOf(email, WORKSPACE_PERSONAL).isEmpty()
                || requestType == REQUEST_LOGIN_BUSINESS && keysOf(email, WORKSPACE_BUSINESS).isEmpty()) {
            throw new Failure(404, "No security key is registered with this email.");
        }
        Account account = account(email);
        if (c.str("firstName") != null) account.firstName = c.str("firstName");
        if (c.str("lastName") != null) account.lastName = c.str("lastName");
        account.requestType = requestType;
        account.code = newCode(6);
        account.failedAttempts = 0;
        account.sessionToken = newToken();
        log.info("email code for " + email + ": " + account.code);
        return message("Check your email", "A verification code was sent to " + email + ".");
    }

    private Object checkCode(Call c) {
        JsonObject auth = obj(c.body, "authentication");
        String email = str(auth, "email");
        String code = str(auth, "code");
        Account account = email == null ? null : accounts.get(email.toLowerCase());
        if (account == null || account.code == null) {
            throw new Failure(404, "No code was sent to this email.");
        }
        if (account.failedAttempts >= 5) {
            throw new Failure(429, "Too many wrong codes. Ask for a new one.");
        }
        if (!account.code.equals(code)) {
            account.failedAttempts++;
            throw new Failure(401, "The code is not correct.");
        }
        account.code = null;
        JsonObject o = new JsonObject();
        o.addProperty("token", account.sessionToken);
        return o;
    }

    private Account session(Call c) {
        String token = c.auth();
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.sessionToken)) {
                return account;
            }
        }
        throw new Failure(401, "The session is not valid.");
    }

    private List<Key> keysOf(String email, int workspaceType) {
        List<Key> list = new ArrayList<>();
        for (Key key : keys) {
            if (key.email.equalsIgnoreCase(email) && key.workspaceType == workspaceType && key.status != STATUS_INACTIVE) {
                list.add(key);
            }
        }
        return list;
    }

    private Object keysOfEmail(Call c) {
        Account account = session(c);
        int type = account.requestType == REQUEST_LOGIN_BUSINESS ? WORKSPACE_BUSINESS : WORKSPACE_PERSONAL;
        JsonArray tokens = new JsonArray();
        for (Key key : keysOf(account.email, type)) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", key.docId);
            o.add("statusInfo", statusInfo(key.status));
            o.addProperty("firstName", key.firstName);
            o.addProperty("lastName", key.lastName);
            o.addProperty("id", key.email);
            o.add("workspace", workspace(key));
            tokens.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("tokens", tokens);
        o.addProperty("requestType", account.requestType);
        return o;
    }

    // Keys.

    private Key newKey(String email, String firstName, String lastName, int workspaceType, int credentialType, String name) {
        Key key = new Key();
        key.docId = newDocId();
        key.id = "SK-" + newCode(6);
        key.email = email.toLowerCase();
        key.firstName = firstName;
        key.lastName = lastName;
        key.workspaceType = workspaceType;
        key.workspaceDocId = newDocId();
        key.workspaceId = "WS-" + newCode(5);
        key.workspaceName = workspaceType == WORKSPACE_PERSONAL ? "Personal" : "Business";
        key.credentialType = credentialType;
        key.planName = planName(credentialType);
        key.policyName = name;
        key.serverKeyPair = newKeyPair();
        keys.add(key);
        return key;
    }

    private void bindToDevice(Key key, JsonObject body) {
        key.token = newToken();
        key.activated = true;
        key.notifyId = str(body, "notifyId");
        key.devicePublicKey = str(body, "publicKey");
    }

    private Object createPersonal(Call c, boolean withPayment) {
        Account account = session(c);
        JsonObject policy = obj(c.body, "tokenPolicy");
        if (policy == null || str(policy, "name") == null) {
            throw new Failure(400, "Missing field: tokenPolicy");
        }
        require(c, "publicKey");
        int credentialType = policy.get("credentialType").getAsInt();
        if (!isFree(credentialType)) {
            // No store is here to confirm a purchase token: a paid plan is never granted. A free
            // plan needs no purchase on either endpoint.
            throw new Failure(402, "The purchase could not be verified.");
        }
        Key key = newKey(account.email, account.firstName, account.lastName, WORKSPACE_PERSONAL, credentialType, str(policy, "name"));
        key.verification = policy.has("verification") ? policy.get("verification").getAsInt() : 0;
        if (policy.has("skin") && !policy.get("skin").isJsonNull()) key.skin = policy.get("skin").getAsInt();
        if (policy.has("proximity") && !policy.get("proximity").isJsonNull()) key.proximity = policy.get("proximity").getAsBoolean();
        bindToDevice(key, c.body);
        JsonObject o = keyCore(key);
        o.addProperty("token", key.token);
        o.addProperty("status", key.status);
        o.add("license", license(key));
        log.info("personal key " + key.id + " for " + account.email + ", token " + key.token);
        return o;
    }

    private Object reactivate(Call c) {
        Account account = session(c);
        JsonArray ids = c.body.has("tokensIds") ? c.body.getAsJsonArray("tokensIds") : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            String wanted = e.getAsString();
            for (Key key : keys) {
                if (key.email.equalsIgnoreCase(account.email) && (key.docId.equals(wanted) || key.id.equals(wanted))) {
                    if (key.status == STATUS_INACTIVE) {
                        throw new Failure(403, "The key " + key.id + " is disabled.");
                    }
                    bindToDevice(key, c.body);
                    JsonObject o = keyCore(key);
                    o.addProperty("token", key.token);
                    out.add(o);
                }
            }
        }
        if (out.isEmpty()) {
            throw new Failure(404, "None of the keys was found.");
        }
        return out;
    }

    private Key activationKey(Call c) {
        String token = c.auth();
        for (Key key : keys) {
            if (token != null && token.equals(key.activationToken)) {
                if (key.activated) {
                    throw new Failure(403, "This activation link was already used.");
                }
                return key;
            }
        }
        throw new Failure(403, "This activation link is not valid or has expired.");
    }

    private Object validation(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", key.docId);
        o.addProperty("id", key.email);
        o.addProperty("firstName", key.firstName);
        o.addProperty("lastName", key.lastName);
        o.add("workspace", workspace(key));
        return o;
    }

    private Object activate(Call c) {
        Key key = activationKey(c);
        require(c, "publicKey");
        bindToDevice(key, c.body);
        JsonObject o = keyCore(key);
        o.addProperty("token", key.token);
        o.addProperty("numOfCredentials", key.credentials.size());
        return o;
    }

    private Key keyByToken(String token) {
        for (Key key : keys) {
            if (token != null && token.equals(key.token)) {
                return key;
            }
        }
        throw new Failure(401, "The security key is not known.");
    }

    /** The key a request's token names; disabled keys are unknown. */
    private Key key(Call c) {
        Key key = keyByToken(c.auth());
        if (key.status == STATUS_INACTIVE) {
            throw new Failure(401, "The security key was disabled.");
        }
        return key;
    }

    /** The key of a request from an app version still served (426 with the latest version otherwise). */
    private Key servedKey(Call c) {
        String version = c.header("app-version");
        if (minimumAppVersion != null && version != null && olderThan(version, minimumAppVersion)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 426);
            o.addProperty("msg", "This version of the app is no longer supported.");
            o.addProperty("latestVersion", minimumAppVersion);
            o.addProperty("link", updateLink);
            throw new Failure(426, "Update required", o);
        }
        return key(c);
    }

    private static boolean olderThan(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** A key that may be used: active, licensed, not locked. */
    private Key usableKey(Call c) {
        Key key = key(c);
        if (key.status != STATUS_ACTIVE) {
            throw new Failure(403, "The security key is " + statusText(key.status).toLowerCase() + ".");
        }
        return key;
    }

    private static String statusText(int status) {
        switch (status) {
            case STATUS_ACTIVE: return "Active";
            case STATUS_INACTIVE: return "Inactive";
            case STATUS_LOCKED: return "Locked";
            case STATUS_UNLICENSED: return "Unlicensed";
            default: return "Unknown";
        }
    }

    private static JsonObject statusInfo(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("text", statusText(status));
        o.addProperty("color", status == STATUS_ACTIVE ? "#2E7D32" : "#C62828");
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject workspace(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", key.workspaceDocId);
        o.addProperty("id", key.workspaceId);
        o.addProperty("name", key.workspaceName);
        o.addProperty("type", key.workspaceType);
        return o;
    }

    private static JsonObject tokenPolicy(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("credentialType", key.credentialType);
        o.addProperty("verification", key.verification);
        o.addProperty("_id", key.policyDocId);
        o.addProperty("name", key.policyName);
        o.addProperty("proximity", key.proximity);
        o.addProperty("skin", key.skin);
        o.addProperty("planName", key.planName);
        o.addProperty("createdAt", key.createdAt);
        return o;
    }

    private static JsonObject license(Key key) {
        JsonObject o = new JsonObject();
        if (key.licenseExpiry > 0) {
            o.addProperty("expireTime", isoDate(key.licenseExpiry));
        }
        return o;
    }

    private static JsonObject offlineAccess(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("expireTime", System.currentTimeMillis() + 7 * DAY);
        o.addProperty("maxAttempts", 10);
        return o;
    }

    /** Fields every activation answer shares. */
    private static JsonObject keyCore(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", key.docId);
        o.addProperty("id", key.email);
        o.addProperty("firstName", key.firstName);
        o.addProperty("lastName", key.lastName);
        o.add("statusInfo", statusInfo(key.status));
        o.add("workspace", workspace(key));
        o.addProperty("cryptoCounter", key.cryptoCounter);
        o.add("tokenPolicy", tokenPolicy(key));
        o.addProperty("publicKey", hex(uncompressed((ECPublicKey) key.serverKeyPair.getPublic())));
        o.addProperty("messageRequest", key.messageRequest);
        return o;
    }

    private Object keyData(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("status", key.status);
        o.add("statusInfo", statusInfo(key.status));
        o.addProperty("id", key.email);
        o.addProperty("lastName", key.lastName);
        o.addProperty("cryptoCounter", key.cryptoCounter);
        o.add("workspace", workspace(key));
        o.addProperty("numOfCredentials", key.credentials.size());
        o.addProperty("credentialType", key.credentialType);
        o.add("tokenPolicy", tokenPolicy(key));
        o.add("offlineAccess", offlineAccess(key));
        return o;
    }

    private Object statusData(Key key) {
        JsonObject o = new JsonObject();
        o.add("statusInfo", statusInfo(key.status));
        o.add("tokenPolicy", tokenPolicy(key));
        o.add("offlineAccess", offlineAccess(key));
        return o;
    }

    private Object keyInfo(Key key) {
        JsonObject o = new JsonObject();
        o.addProperty("id", key.email);
        o.addProperty("lastName", key.lastName);
        o.addProperty("firstName", key.firstName);
        o.add("workspace", workspace(key));
        o.add("tokenPolicy", tokenPolicy(key));
        if (key.licenseExpiry > 0) o.add("license", license(key));
        o.addProperty("createdAt", key.createdAt);
        return o;
    }

    private Object policy(Call c) {
        // The header may be missing; then only the default policy is known.
        String token = c.auth();
        String rpId = c.query.get("rpId");
        JsonObject stored = null;
        if (token != null) {
            Key key = key(c);
            stored = key.policies.get(rpId);
        }
        if (stored != null) {
            return stored;
        }
        JsonObject o = new JsonObject();
        o.addProperty("isLocationRequired", false);
        o.addProperty("action", 1);
        o.addProperty("title", "Allowed");
        o.addProperty("message", "This sign-in is allowed.");
        return o;
    }

    private Object updateSettings(Call c) {
        Key key = key(c);
        JsonObject policy = obj(c.body, "tokenPolicy");
        if (policy == null) {
            throw new Failure(400, "Missing field: tokenPolicy");
        }
        if (str(policy, "name") != null) key.policyName = str(policy, "name");
        if (policy.has("verification")) key.verification = policy.get("verification").getAsInt();
        if (policy.has("skin")) key.skin = policy.get("skin").getAsInt();
        return message("Saved", "The key's settings were saved.");
    }

    private Object proximity(Call c) {
        Key key = key(c);
        if (!c.body.has("proximity")) {
            throw new Failure(400, "Missing field: proximity");
        }
        key.proximity = c.body.get("proximity").getAsBoolean();
        return null;
    }

    private Object disable(Call c) {
        Key key = key(c);
        key.status = STATUS_INACTIVE;
        key.credentials.clear();
        log.info("key " + key.id + " disabled");
        return message("Disabled", "The security key was disabled.");
    }

    private Object notifyId(Call c) {
        key(c).notifyId = require(c, "notifyId");
        return res("ok");
    }

    private Object keyAgreement(Call c) {
        Key key = key(c);
        String devicePublicKey = require(c, "publicKey");
        if (!devicePublicKey.matches("[0-9a-fA-F]+")) {
            throw new Failure(400, "The public key is not hex.");
        }
        key.devicePublicKey = devicePublicKey;
        KeyPair agreement = newKeyPair();
        // The agreed pair is the one the device's private keys are wrapped with from now on.
        key.serverKeyPair = agreement;
        key.keyAgreementPublicKey = hex(uncompressed((ECPublicKey) agreement.getPublic()));
        JsonObject o = new JsonObject();
        o.addProperty("publicKey", key.keyAgreementPublicKey);
        return o;
    }

    private Object cryptoCounter(Call c) {
        Key key = key(c);
        long given = c.body.has("cryptoCounter") ? c.body.get("cryptoCounter").getAsLong() : 0;
        key.cryptoCounter = Math.max(key.cryptoCounter, given);
        JsonObject o = new JsonObject();
        o.addProperty("cryptoCounter", key.cryptoCounter);
        return o;
    }

    private Object upgrade(Call c, boolean withPayment) {
        Key key = key(c);
        JsonObject purchase = obj(c.body, "purchase");
        Integer plan = c.body.has("plan") && !c.body.get("plan").isJsonNull() ? c.body.get("plan").getAsInt() : null;
        if (withPayment || purchase != null) {
            // No store is here to confirm a purchase token: a paid upgrade is never granted.
            throw new Failure(403, "The purchase could not be verified.");
        }
        if (plan == null) {
            // The periodic upgrade check: nothing was bought, so there is nothing to apply.
            throw new Failure(402, "The plan is already up to date.");
        }
        if (plan == key.credentialType) {
            throw new Failure(402, "The key already has this plan.");
        }
        if (!isFree(plan)) {
            throw new Failure(403, "This plan needs a purchase.");
        }
        key.credentialType = plan;
        key.planName = planName(plan);
        JsonObject o = keyCore(key);
        o.remove("_id");
        o.remove("publicKey");
        o.addProperty("numOfCredentials", key.credentials.size());
        o.addProperty("credentialType", key.credentialType);
        o.addProperty("message", "The plan was changed.");
        o.add("license", license(key));
        return o;
    }

    private Object sso(Call c) {
        Key key = usableKey(c);
        key.ssoAuthorization = newToken();
        JsonObject o = new JsonObject();
        o.addProperty("SSO_USER_LOGIN_AUTHORIZATION", key.ssoAuthorization);
        return o;
    }

    // The remote key store.

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0x04 || X || Y, each coordinate 32 bytes. */
    static byte[] uncompressed(ECPublicKey key) {
        byte[] out = new byte[65];
        out[0] = 4;
        copyFixed(key.getW().getAffineX(), out, 1);
        copyFixed(key.getW().getAffineY(), out, 33);
        return out;
    }

    private static void copyFixed(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        int start = Math.max(0, bytes.length - 32);
        int length = bytes.length - start;
        System.arraycopy(bytes, start, out, offset + 32 - length, length);
    }

    private Key premiumKey(Call c) {
        Key key = usableKey(c);
        if (key.credentialType != CREDENTIAL_PREMIUM) {
            throw new Failure(403, "The cloud key store needs the Premium plan.");
        }
        return key;
    }

    private Object createCredential(Call c) {
        Key key = premiumKey(c);
        JsonObject rpInfo = obj(c.body, "rpInfo");
        JsonObject userInfo = obj(c.body, "userInfo");
        if (rpInfo == null || str(rpInfo, "id") == null || userInfo == null || str(userInfo, "id") == null) {
            throw new Failure(400, "Missing field: rpInfo or userInfo");
        }
        RemoteCredential credential = new RemoteCredential();
        credential.credentialId = hex(randomBytes(32));
        credential.keyPair = newKeyPair();
        // 64 bytes: the authenticator keys hmac-secret with one half without and the other with UV.
        credential.credRandom = hex(randomBytes(64));
        credential.rpInfo = rpInfo;
        credential.userInfo = userInfo;
        credential.createdAt = now();
        credential.updatedAt = credential.createdAt;
        key.credentials.put(credential.credentialId, credential);
        addLog(key, 1, credential, true);
        JsonObject o = new JsonObject();
        o.addProperty("credentialId", credential.credentialId);
        o.addProperty("publicKey", hex(uncompressed((ECPublicKey) credential.keyPair.getPublic())));
        o.addProperty("privateKey", wrappedPrivateKey(key, credential));
        o.addProperty("credRandom", credential.credRandom);
        o.add("userInfo", userInfo);
        o.add("rpInfo", rpInfo);
        return o;
    }

    /**
     * The credential's private key for offline use, wrapped for the key's device: AES-256-CBC
     * (zero IV, PKCS#7) under SHA-256 of the ECDH secret of the server key and the device key the
     * activation registered; the key is the scalar's two's-complement bytes, hex. Null while no
     * device key is known.
     */
    private static String wrappedPrivateKey(Key key, RemoteCredential credential) {
        if (key.devicePublicKey == null) {
            return null;
        }
        try {
            java.security.interfaces.ECPrivateKey serverKey =
                    (java.security.interfaces.ECPrivateKey) key.serverKeyPair.getPrivate();
            byte[] point = new BigInteger(key.devicePublicKey, 16).toByteArray();
            byte[] raw = new byte[65];
            System.arraycopy(point, Math.max(0, point.length - 65), raw, Math.max(0, 65 - point.length),
                    Math.min(65, point.length));
            java.security.spec.ECPoint w = new java.security.spec.ECPoint(
                    new BigInteger(1, java.util.Arrays.copyOfRange(raw, 1, 33)),
                    new BigInteger(1, java.util.Arrays.copyOfRange(raw, 33, 65)));
            java.security.PublicKey device = java.security.KeyFactory.getInstance("EC").generatePublic(
                    new java.security.spec.ECPublicKeySpec(w, serverKey.getParams()));
            javax.crypto.KeyAgreement agreement = javax.crypto.KeyAgreement.getInstance("ECDH");
            agreement.init(serverKey);
            agreement.doPhase(device, true);
            byte[] secret = java.security.MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(secret, "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[16]));
            BigInteger s = ((java.security.interfaces.ECPrivateKey) credential.keyPair.getPrivate()).getS();
            return hex(cipher.doFinal(s.toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name of a credential's key in the store. */
    private static String privateKeyName(Key key, RemoteCredential credential) {
        return "keys/" + key.docId + "/credentials/" + credential.credentialId;
    }

    private Object credentials(Call c) {
        Key key = premiumKey(c);
        int skip = Math.max(0, intParam(c, "skip", 0));
        List<RemoteCredential> all = new ArrayList<>(key.credentials.values());
        JsonArray list = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + PAGE); i++) {
            RemoteCredential credential = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("_id", credential.credentialId);
            o.add("userInfo", credential.userInfo);
            o.add("rpInfo", credential.rpInfo);
            o.addProperty("credRandom", credential.credRandom);
            o.addProperty("createdAt", credential.createdAt);
            o.addProperty("updatedAt", credential.updatedAt);
            o.addProperty("privateKey", wrappedPrivateKey(key, credential));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("credentialsList", list);
        o.addProperty("skip", skip);
        o.addProperty("limit", PAGE);
        o.addProperty("total", all.size());
        if (skip + PAGE < all.size()) {
            o.addProperty("nextUrl", "/tokens/credentials?skip=" + (skip + PAGE));
        }
        return o;
    }

    private Object deleteCredential(Call c) {
        Key key = key(c);
        RemoteCredential removed = key.credentials.remove(c.param(1));
        if (removed == null) {
            throw new Failure(404, "No such credential.");
        }
        addLog(key, -1, removed, true);
        JsonObject o = new JsonObject();
        o.addProperty("message", "success delete");
        return o;
    }

    private Object sign(Call c) throws Exception {
        Key key = premiumKey(c);
        RemoteCredential credential = key.credentials.get(c.param(1));
        if (credential == null) {
            throw new Failure(404, "No such credential.");
        }
        String digestBase64 = str(obj(c.body, "digest"), "sha256");
        if (digestBase64 == null) {
            throw new Failure(400, "Missing field: digest.sha256");
        }
        byte[] digest = Base64.getDecoder().decode(digestBase64.trim());
        if (digest.length != 32) {
            throw new Failure(400, "The digest is not a SHA-256 digest.");
        }
        long counter = c.body.has("cryptoCounter") ? c.body.get("cryptoCounter").getAsLong() : -1;
        if (counter < key.cryptoCounter) {
            throw new Failure(409, "The signature counter went backwards.");
        }
        key.cryptoCounter = counter;
        Signature signer = Signature.getInstance("NONEwithECDSA");
        signer.initSign(credential.keyPair.getPrivate(), RANDOM);
        signer.update(digest);
        byte[] der = signer.sign();
        credential.updatedAt = now();
        boolean silent = c.body.has("silent") && c.body.get("silent").getAsBoolean();
        addLog(key, 2, credential, !silent);

        JsonArray data = new JsonArray();
        for (byte b : der) {
            data.add(b & 0xff);
        }
        JsonObject signature = new JsonObject();
        signature.addProperty("type", "Buffer");
        signature.add("data", data);
        JsonObject crc = new JsonObject();
        crc.addProperty("value", String.valueOf(crc32c(der)));
        JsonObject o = new JsonObject();
        o.add("signature", signature);
        o.add("signatureCrc32c", crc);
        o.addProperty("verifiedDigestCrc32c", false);
        o.addProperty("name", privateKeyName(key, credential));
        return o;
    }

    private static long crc32c(byte[] data) {
        java.util.zip.CRC32C crc = new java.util.zip.CRC32C();
        crc.update(data);
        return crc.getValue();
    }

    private Object convertCredential(Call c) {
        Key key = key(c);
        String credentialId = require(c, "credentialId");
        if (key.credentialType != CREDENTIAL_PREMIUM) {
            throw new Failure(403, "The cloud key store needs the Premium plan.");
        }
        if (!key.convertedCredentials.contains(credentialId)) {
            key.convertedCredentials.add(credentialId);
        }
        return null;
    }

    // Activity logs.

    private void addLog(Key key, int action, RemoteCredential credential, boolean show) {
        JsonObject log = new JsonObject();
        log.addProperty("action", action);
        JsonObject rp = new JsonObject();
        rp.addProperty("id", str(credential.rpInfo, "id"));
        rp.addProperty("name", str(credential.rpInfo, "name"));
        log.add("rpInfo", rp);
        JsonObject user = new JsonObject();
        user.addProperty("id", str(credential.userInfo, "id"));
        user.addProperty("name", str(credential.userInfo, "name"));
        user.addProperty("displayName", str(credential.userInfo, "displayName"));
        user.addProperty("serverId", str(credential.userInfo, "serverId"));
        log.add("userInfo", user);
        log.addProperty("credentialId", credential.credentialId);
        log.addProperty("createdAt", now());
        if (show) {
            key.logs.add(0, log);
        }
    }

    private Object addLogs(Call c) {
        Key key = key(c);
        if (!c.body.has("logs")) {
            throw new Failure(400, "Missing field: logs");
        }
        for (JsonElement e : c.body.getAsJsonArray("logs")) {
            JsonObject in = e.getAsJsonObject();
            if (in.has("shouldShowLog") && !in.get("shouldShowLog").getAsBoolean()) {
                continue;
            }
            JsonObject log = new JsonObject();
            log.addProperty("action", in.has("action") ? in.get("action").getAsInt() : 0);
            JsonObject rp = obj(in, "rpInfo") != null ? obj(in, "rpInfo") : new JsonObject();
            log.add("rpInfo", rp);
            JsonObject user = obj(in, "userInfo") != null ? obj(in, "userInfo").deepCopy() : new JsonObject();
            if (!user.has("serverId")) user.addProperty("serverId", " ");
            log.add("userInfo", user);
            log.addProperty("credentialId", str(in, "credentialId"));
            log.addProperty("createdAt", str(in, "createdAt") != null ? str(in, "createdAt") : now());
            key.logs.add(0, log);
        }
        return null;
    }

    private Object logs(Call c) {
        Key key = key(c);
        int skip = Math.max(0, intParam(c, "skip", 0));
        int limit = intParam(c, "limit", 30);
        if (limit <= 0) {
            throw new Failure(400, "The limit must be positive.");
        }
        String credentialId = c.query.get("credentialId");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject log : key.logs) {
            if (credentialId == null || credentialId.isEmpty() || credentialId.equals(str(log, "credentialId"))) {
                matching.add(log);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(matching.size(), skip + limit); i++) {
            page.add(matching.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("logs", page);
        o.addProperty("skip", skip);
        o.addProperty("limit", limit);
        o.addProperty("total", matching.size());
        return o;
    }

    private Object deleteLogs(Call c) {
        Key key = key(c);
        String credentialId = c.param(1);
        key.logs.removeIf(log -> credentialId.equals(str(log, "credentialId")));
        JsonObject o = new JsonObject();
        o.addProperty("message", "The credential's logs were deleted.");
        return o;
    }

    private Object panelCredential(Call c) {
        Key key = usableKey(c);
        String message = require(c, "messageResponse");
        if (!message.matches("[0-9a-fA-F]*")) {
            throw new Failure(400, "The message is not hex.");
        }
        key.panelMessages.add(message);
        return null;
    }
}
