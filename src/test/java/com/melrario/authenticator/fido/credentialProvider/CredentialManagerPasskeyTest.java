package com.melrario.authenticator.fido.credentialProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.provider.BeginCreateCredentialResponse;
import androidx.credentials.provider.BeginCreatePublicKeyCredentialRequest;
import androidx.credentials.provider.BeginGetCredentialRequest;
import androidx.credentials.provider.BeginGetCredentialResponse;
import androidx.credentials.provider.BeginGetPublicKeyCredentialOption;
import androidx.credentials.provider.CallingAppInfo;
import androidx.credentials.provider.CredentialEntry;

import com.melrario.authenticator.fido.CtapClient;
import com.melrario.authenticator.presentation.credentialProvider.CreatePasskeyActivity;
import com.melrario.authenticator.presentation.credentialProvider.GetPasskeyActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * The app as an Android Credential Manager provider. A browser asks to create a passkey for
 * its origin: the service offers the phone's key, CreatePasskeyActivity makes the credential and
 * hands back the registration JSON. Then the browser asks to sign in: the service offers the new
 * credential, GetPasskeyActivity hands back an assertion whose signature verifies against the
 * registered public key.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialManagerPasskeyTest {

    /**
     * The calling package and its origin; both the caller info and the client data hashes use
     * these, so they stay consistent across create and get.
     */
    private static final String BROWSER = "com.example.browser";
    private static final String ORIGIN = "https://example.com";
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Registers the stub key-store provider first, before the servers start and before any key
        // is made during activation or passkey creation.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void passkeyCreatedForAnOriginSignsInAndItsSignatureVerifies() throws Exception {
        // A business key whose organisation asks for no user verification, activated by its link.
        String activation = servers.skm.createBusinessKey("ann@corp.test", "Ann", "Lee", "Corp", SkmServer.CREDENTIAL_STANDARD);
        // A value of 0 asks for no user verification, so neither activity waits on a biometric
        // prompt.
        servers.skm.setVerification(activation, 0);
        CtapClient.activate(servers, activation);
        CredentialManagerService service = Robolectric.buildService(CredentialManagerService.class).create().get();
        // An empty SigningInfo; the same instance backs both the androidx and the framework caller
        // info.
        SigningInfo signingInfo = new SigningInfo();
        CallingAppInfo browser = new CallingAppInfo(BROWSER, signingInfo, ORIGIN);

        // Create: one entry per key, its intent completed with the request as the system does.
        String createJson = "{\"challenge\":\"" + b64("register".getBytes()) + "\","
                + "\"rp\":{\"id\":\"example.com\",\"name\":\"Example\"},"
                + "\"user\":{\"id\":\"" + b64(new byte[]{1, 2, 3, 4}) + "\",\"name\":\"alice\",\"displayName\":\"Alice\"},"
                + "\"pubKeyCredParams\":[{\"type\":\"public-key\",\"alg\":-7}],"
                + "\"authenticatorSelection\":{\"residentKey\":\"required\",\"requireResidentKey\":true,\"userVerification\":\"required\"}}";
        // Hashes client data with the same challenge text that createJson carries in base64url
        // form.
        byte[] createHash = clientDataHash("webauthn.create", "register");
        AtomicReference<BeginCreateCredentialResponse> offered = new AtomicReference<>();
        // The receiver stores the response for the assertions that follow and fails the test if
        // the provider reports an error.
        service.onBeginCreateCredentialRequest(new BeginCreatePublicKeyCredentialRequest(createJson, browser, new Bundle(), createHash),
                new CancellationSignal(), receiver(offered));
        assertEquals(1, offered.get().getCreateEntries().size());
        // The entry's PendingIntent is opened through the shadow to get the intent the framework
        // would launch.
        Intent create = shadowOf(offered.get().getCreateEntries().get(0).getPendingIntent()).getSavedIntent();
        CreatePublicKeyCredentialRequest createRequest = new CreatePublicKeyCredentialRequest(createJson, createHash, false, ORIGIN);
        // The system adds the chosen request under this extra before starting the activity; the
        // test builds it from the androidx request's type and credential data.
        create.putExtra("android.service.credentials.extra.CREATE_CREDENTIAL_REQUEST",
                new android.service.credentials.CreateCredentialRequest(frameworkCaller(signingInfo),
                        createRequest.getType(), createRequest.getCredentialData()));
        // Blocks until the activity finishes with RESULT_OK and yields its result intent.
        Intent created = result(Robolectric.buildActivity(CreatePasskeyActivity.class, create).setup());
        JSONObject registration = new JSONObject(((android.credentials.CreateCredentialResponse) created.getParcelableExtra(
                "android.service.credentials.extra.CREATE_CREDENTIAL_RESPONSE", android.credentials.CreateCredentialResponse.class))
                .getData().getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON"));
        String credentialId = registration.getString("rawId");
        // The registration's publicKey field is base64url-encoded SubjectPublicKeyInfo DER, which
        // X509EncodedKeySpec reads directly as an EC key.
        PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(
                Base64.getUrlDecoder().decode(registration.getJSONObject("response").getString("publicKey"))));

        // Get: the service offers the new credential for the RP.
        String getJson = "{\"challenge\":\"" + b64("sign-in".getBytes()) + "\",\"rpId\":\"example.com\","
                + "\"allowCredentials\":[{\"type\":\"public-key\",\"id\":\"" + credentialId + "\"}],\"userVerification\":\"required\"}";
        byte[] getHash = clientDataHash("webauthn.get", "sign-in");
        AtomicReference<BeginGetCredentialResponse> found = new AtomicReference<>();
        // One public-key option with the id "option-1", carrying the get JSON and its client data
        // hash.
        service.onBeginGetCredentialRequest(new BeginGetCredentialRequest(Collections.singletonList(
                        new BeginGetPublicKeyCredentialOption(new Bundle(), "option-1", getJson, getHash)), browser),
                new CancellationSignal(), receiver(found));
        assertEquals(1, found.get().getCredentialEntries().size());
        CredentialEntry entry = found.get().getCredentialEntries().get(0);
        // The entry is cast to the public-key entry type to reach its PendingIntent.
        Intent get = shadowOf(((androidx.credentials.provider.PublicKeyCredentialEntry) entry).getPendingIntent()).getSavedIntent();
        GetPublicKeyCredentialOption getOption = new GetPublicKeyCredentialOption(getJson, getHash);
        // Mirrors the create step: a framework GetCredentialRequest holding one CredentialOption
        // rebuilt from the androidx option.
        get.putExtra("android.service.credentials.extra.GET_CREDENTIAL_REQUEST",
                new android.service.credentials.GetCredentialRequest(frameworkCaller(signingInfo), Collections.singletonList(
                        new android.credentials.CredentialOption.Builder(getOption.getType(), getOption.getRequestData(),
                                getOption.getCandidateQueryData()).build())));
        Intent got = result(Robolectric.buildActivity(GetPasskeyActivity.class, get).setup());
        JSONObject assertion = new JSONObject(((android.credentials.GetCredentialResponse) got.getParcelableExtra(
                "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE", android.credentials.GetCredentialResponse.class))
                .getCredential().getData().getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON"));
        assertEquals(credentialId, assertion.getString("rawId"));

        // The signature covers authenticatorData and the browser's client data hash.
        JSONObject response = assertion.getJSONObject("response");
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        signed.write(Base64.getUrlDecoder().decode(response.getString("authenticatorData")));
        // The signed bytes are authenticatorData followed directly by the 32-byte hash, in that
        // order.
        signed.write(getHash);
        // SHA256withECDSA expects a DER-encoded signature, which is how the response's base64url
        // signature is decoded and checked.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(publicKey);
        verifier.update(signed.toByteArray());
        assertTrue("assertion signature", verifier.verify(Base64.getUrlDecoder().decode(response.getString("signature"))));
    }

    /**
     * The framework-side twin of the androidx CallingAppInfo above, with the same package, signing
     * info and origin.
     */
    private static android.service.credentials.CallingAppInfo frameworkCaller(SigningInfo signingInfo) {
        return new android.service.credentials.CallingAppInfo(BROWSER, signingInfo, ORIGIN);
    }

    /** The browser's client data, as it hashes it for a privileged request. */
    private static byte[] clientDataHash(String type, String challenge) throws Exception {
        String clientData = "{\"type\":\"" + type + "\",\"challenge\":\"" + b64(challenge.getBytes())
                + "\",\"origin\":\"" + ORIGIN + "\"}";
        return MessageDigest.getInstance("SHA-256").digest(clientData.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adapts an AtomicReference into an OutcomeReceiver: a result is stored, an error throws an
     * AssertionError with the provider's error in the message.
     */
    private static <T, E extends Throwable> OutcomeReceiver<T, E> receiver(AtomicReference<T> into) {
        return new OutcomeReceiver<T, E>() {
            @Override
            public void onResult(T result) {
                into.set(result);
            }

            @Override
            public void onError(E error) {
                throw new AssertionError("provider refused: " + error);
            }
        };
    }

    /** Waits for the activity to finish with RESULT_OK and returns its result intent. */
    private static Intent result(ActivityController<? extends Activity> controller) throws InterruptedException {
        // Polls isFinishing through CtapClient.waitFor, then requires RESULT_OK and a non-null
        // result intent before returning it.
        Activity activity = controller.get();
        CtapClient.waitFor("the activity to finish", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * URL-safe base64 without padding, the form the WebAuthn JSON fields use.
     */
    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
