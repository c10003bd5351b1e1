/*
 * Activates a business key, opens its settings from the drawer and changes the skin through the
 * picker. The change is checked in three places: SKM's record for the token, the key's local
 * config read through the activity's MainViewModel, and the settings row once the picker has
 * closed. The view model comes from a provider scoped to the activity, so it is the instance the
 * screens also use.
 */
package com.melrario.authenticator.presentation.skinPicker;

import static com.melrario.authenticator.presentation.main.MainScreenRun.activateBusinessKey;
import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;
import com.melrario.authenticator.model.SecurityKey;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.StandInServers;

/**
 * From the key settings of an activated key the skin row opens the skin picker; the skin
 * tapped is saved on SKM (tokenPolicy) and in the key's local config, and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSkinTest {

    /**
     * Started once for the class; its SKM also supplies the key that the test activates.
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
    public void skinChosenInKeySettingsIsSavedOnSkmAndLocally() throws Exception {
        // The returned token is the key's SKM identity, which is used to look up the skin on the
        // server.
        String token = activateBusinessKey(servers, "skin@corp.test");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A provider scoped to the activity returns the activity's existing MainViewModel, so the
        // default key read here is the one shown on screen.
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        waitFor("the default key", () -> viewModel.getDefaultSecurityKey() != null);
        SecurityKey key = viewModel.getDefaultSecurityKey();
        NavController nav = navController(activity);

        activity.findViewById(R.id.cnsSecurityKeySettings).performClick();
        // The llRoot null check guards against the settings view not being inflated yet when the
        // destination changes.
        waitFor("the key settings", () -> destination(nav) == R.id.securityKeySettingsFragment
                && activity.findViewById(R.id.llRoot) != null
                && activity.findViewById(R.id.llRoot).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.constraintLayoutSkin).performClick();
        waitFor("the skin picker", () -> destination(nav) == R.id.skinPickerFragment);

        RecyclerView skins = activity.findViewById(R.id.rcvSkins);
        // The wait holds until position 2 is bound, since findViewHolderForAdapterPosition returns
        // null until then.
        waitFor("the skins", () -> skins.findViewHolderForAdapterPosition(2) != null);
        // The picker lists grey, blue, red, green; the key came with blue.
        skins.findViewHolderForAdapterPosition(2).itemView.performClick();

        waitFor("the key settings again", () -> destination(nav) == R.id.securityKeySettingsFragment);
        // Once the picker has closed, SKM already holds SKIN_RED's color for this token.
        assertEquals(SecurityKeySkin.SKIN_RED.getColor(), servers.skm.keySkin(token));
        // The local config is polled separately, so no order between the server update and the
        // local write is assumed.
        waitFor("the local skin", () -> viewModel.getSecurityKeyRepository().getDetails(key.getId())
                .getSecurityKeyConfig().getSkin() == SecurityKeySkin.SKIN_RED);
        // The settings row shows the skin's enum name, so it is compared with SKIN_RED.name().
        waitFor("the skin row", () -> SecurityKeySkin.SKIN_RED.name().equals(
                ((TextView) activity.findViewById(R.id.textViewSecurityKeySkin)).getText().toString()));
    }
}
