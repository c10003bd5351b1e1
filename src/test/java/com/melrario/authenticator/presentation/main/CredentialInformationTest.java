package com.melrario.authenticator.presentation.main;

import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static com.melrario.authenticator.presentation.main.CredentialsTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;

import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * A credential's information: its relying party is shown, it is set as its relying party's
 * default, and deleting a cloud credential removes it from SKM (DELETE /tokens/credentials/{id})
 * and then from the phone; a credential kept on the phone is deleted locally.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialInformationTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void credentialIsShownSetAsDefaultAndDeletedFromTheCloud() throws Exception {
        String activation = servers.skm.createBusinessKey("dan@corp.test", "Dan", "Ek", "Corp",
                SkmServer.CREDENTIAL_PREMIUM);
        MainActivity activity = MainScreenRun.activateByLink(servers, activation);
        String token = servers.skm.keyTokens("dan@corp.test").get(0);
        String credentialId = servers.skm.addRemoteCredential(token, "mail.example", "Mail", "u-1", "dan@mail.example");
        // Opens the app's database through its companion, so a credential can be written to it
        // directly without going through SKM.
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                activity.getSecureSharedPreferences());
        // Added under the activated key's id, so it is listed next to the synced credential,
        // giving two rows.
        MainScreenRun.addLocalCredential(database, MainScreenRun.keyId(database), "local-1",
                "forum.example", "Forum", "u-3", "dan");
        NavController nav = navController(activity);
        RecyclerView list = CredentialsTest.openCredentials(activity);
        // Two rows are expected: Mail synced from SKM, and the local Forum credential.
        waitFor("the synced credential", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        CredentialsTest.clickRow(list, "Mail");
        waitFor("the credential information", () -> destination(nav) == R.id.credentialInformationFragment);
        // The relying-party text is polled rather than read at once, because the fields fill after
        // navigation.
        waitFor("the credential's relying party", () ->
                "Mail".equals(((TextView) activity.findViewById(R.id.txtRelyingParty)).getText().toString()));
        CompoundButton isDefault = activity.findViewById(R.id.swtIsDefault);
        // A freshly synced credential does not start as the default.
        assertEquals(false, isDefault.isChecked());

        activity.findViewById(R.id.cnsSetAsDefault).performClick();
        waitFor("the default switch", isDefault::isChecked);
        // The default is stored on the relying-party row, so the fido2_rp row for mail.example
        // must point at the SKM credential id.
        assertEquals(1, count(database, "SELECT COUNT(*) FROM fido2_rp WHERE id = 'mail.example' "
                + "AND default_credential_id = '" + credentialId + "'"));

        // Clears the dialogs recorded so far, so clickAlert acts on the confirmation that this
        // menu click opens.
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.delete);
        SecurityKeySettingsTest.clickAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor("the way back to the list", () -> destination(nav) == R.id.credentialsFragment);
        // Checked without waiting: once the list is back, SKM must already hold no credentials for
        // the token.
        assertEquals(0, servers.skm.remoteCredentialCount(token));
        // Removal of the local copy is polled, since it may finish after the navigation.
        waitFor("the cloud credential's local copy removed", () -> count(database,
                "SELECT COUNT(*) FROM fido2_credential WHERE id = '" + credentialId + "'") == 0);

        // A credential kept on the phone is deleted from the phone alone.
        RecyclerView remaining = activity.findViewById(R.id.recycler_view_credentials);
        waitFor("the remaining credential", () -> remaining.getAdapter() != null && remaining.getAdapter().getItemCount() == 1);
        CredentialsTest.clickRow(remaining, "Forum");
        waitFor("the credential information", () -> destination(nav) == R.id.credentialInformationFragment);
        waitFor("the credential's relying party", () ->
                "Forum".equals(((TextView) activity.findViewById(R.id.txtRelyingParty)).getText().toString()));
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.delete);
        SecurityKeySettingsTest.clickAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor("the way back to the list", () -> destination(nav) == R.id.credentialsFragment);
        // With both credentials gone, the whole fido2_credential table must be empty. SKM is not
        // consulted for this local one.
        waitFor("the local credential removed", () -> count(database, "SELECT COUNT(*) FROM fido2_credential") == 0);
    }
}
