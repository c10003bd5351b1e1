/*
 * Walks a new user through the activation flow up to key setup, detours through the skin picker
 * and checks that the picked skin comes back to setup. The chosen skin must then be the one SKM
 * records when the key is created. Every screen change is awaited through the nav controller's
 * current destination, since each step completes after the click returns. The email code is read
 * from the server's record of the last code it sent.
 */
package com.melrario.authenticator.presentation.skinPicker;

import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.prepare;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * From setup: while a new personal key is set up, the skin row opens the skin picker, the skin
 * tapped is handed back to the setup screen (not saved anywhere yet), and the key SKM creates
 * carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSkinInSetupTest {

    /**
     * Shared with no other test; started once before the single test in the class.
     */
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void skinChosenDuringSetupIsReturnedAndUsedForTheNewKey() throws Exception {
        // prepare is called before the activity is built, so the activity's first start happens
        // after it.
        prepare(servers);
        String email = "eve@home.test";
        ActivationActivity activity =
                Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // Destinations are read from the NavHostFragment with id fragment inside
        // ActivationActivity, not from the main activity's nav host.
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment)).getNavController();
        waitFor("the key type screen", () -> destination(nav) == R.id.securityKeyTypeFragment);
        activity.findViewById(R.id.crdPersonal).performClick();
        waitFor("the profile screen", () -> destination(nav) == R.id.createProfileFragment);
        ((EditText) activity.findViewById(R.id.mailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.edtFirstName)).setText("Eve");
        ((EditText) activity.findViewById(R.id.edtLastName)).setText("Day");
        activity.findViewById(R.id.btnSendEmail).performClick();
        waitFor("the email sent screen", () -> destination(nav) == R.id.emailVerificationFragment);
        activity.findViewById(R.id.btnVerifyWithCode).performClick();
        waitFor("the code screen", () -> destination(nav) == R.id.verificationWithCodeFragment);
        ((EditText) activity.findViewById(R.id.otpView)).setText(servers.skm.lastEmailCode(email));
        activity.findViewById(R.id.btnDone).performClick();
        waitFor("the setup screen", () -> destination(nav) == R.id.setupSecurityKeyFragment);

        activity.findViewById(R.id.constraintLayoutSkin).performClick();
        waitFor("the skin picker", () -> destination(nav) == R.id.skinPickerFragment);
        RecyclerView skins = activity.findViewById(R.id.rcvSkins);
        // The wait holds until adapter position 2 is bound; before that,
        // findViewHolderForAdapterPosition returns null and the click would fail.
        waitFor("the skins", () -> skins.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is the skin that the following wait and the final assertion expect to be
        // SKIN_RED.
        skins.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Both conditions are needed: the return to setup alone does not show that the picked skin
        // reached the setup screen's skin row.
        waitFor("the setup screen again", () -> destination(nav) == R.id.setupSecurityKeyFragment
                && SecurityKeySkin.SKIN_RED.name().equals(((TextView) activity
                        .findViewById(R.id.textViewSecurityKeySkin)).getText().toString()));
        ((EditText) activity.findViewById(R.id.edtKeyName)).setText("Eve's key");
        activity.findViewById(R.id.btnNext).performClick();
        // The key appears on SKM only after creation, so the list of tokens is polled until it is
        // no longer empty.
        waitFor("the new key on SKM", () -> !servers.skm.keyTokens(email).isEmpty());
        // SKM stores the skin's color value, so it is compared with SKIN_RED's color and not with
        // its name.
        assertEquals(SecurityKeySkin.SKIN_RED.getColor(),
                servers.skm.keySkin(servers.skm.keyTokens(email).get(0)));
    }
}
