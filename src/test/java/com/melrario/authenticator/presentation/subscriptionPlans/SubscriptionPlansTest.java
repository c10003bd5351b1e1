package com.melrario.authenticator.presentation.subscriptionPlans;

import static com.melrario.authenticator.presentation.main.MainScreenRun.activateBusinessKey;
import static com.melrario.authenticator.presentation.main.MainScreenRun.destination;
import static com.melrario.authenticator.presentation.main.MainScreenRun.navController;
import static com.melrario.authenticator.presentation.main.MainScreenRun.showingDialog;
import static com.melrario.authenticator.presentation.main.MainScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.melrario.authenticator.R;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.model.SecurityKey;
import com.melrario.authenticator.presentation.main.MainActivity;
import com.melrario.authenticator.presentation.main.MainViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.SkmServer;
import stubs.server.StandInServers;

/**
 * The upgrade prompt leads to the plans SKM lists; the plans up to the key's own are closed,
 * a higher one goes to Play Billing, whose unpaid answer (no billing service here) is shown as a
 * failure, and the key's licence stays as it was on SKM and locally. The licence-expired prompt
 * leads to the plans too.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansTest {

    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // Installed before the servers start and before any key is activated, so
        // activateBusinessKey and MainActivity both run with it in place.
        AndroidKeyStoreProvider.install();
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void upgradePromptLeadsToPlansAndAnUnpaidPurchaseChangesNothing() throws Exception {
        String token = activateBusinessKey(servers, "plans@corp.test");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // The view model loads the default key asynchronously; without this wait, key would be
        // null on the next line.
        waitFor("the default key", () -> viewModel.getDefaultSecurityKey() != null);
        SecurityKey key = viewModel.getDefaultSecurityKey();

        // newIntent hands the running activity a new intent, and its action string decides which
        // prompt is shown, so the same helper serves both prompts.
        controller.newIntent(prompt("NEED_TO_UPGRADE", key.getId()));
        waitFor("the upgrade prompt", () -> showingDialog(activity.getSupportFragmentManager()) != null);
        AlertDialog prompt = showingDialog(activity.getSupportFragmentManager());
        // The positive button must carry the upgrade_now text; clicking it is what leads to the
        // plans.
        assertEquals(activity.getString(R.string.upgrade_now),
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        NavController nav = navController(activity);
        // Navigation finishes after the click returns, so the destination is polled rather than
        // read once.
        waitFor("the plans screen", () -> destination(nav) == R.id.subscriptionPlansFragment);
        RecyclerView plans = activity.findViewById(R.id.rcvPlans);
        // A view holder exists only once the row is laid out, so the wait also requires position 2
        // to be bound; otherwise findViewHolderForAdapterPosition returns null and the lines below
        // would throw.
        waitFor("the plans from SKM", () -> plans.getAdapter() != null
                && plans.getAdapter().getItemCount() == 3
                && plans.findViewHolderForAdapterPosition(2) != null);
        // The key is on the Standard plan: Basic is closed, Standard is the current choice.
        assertFalse(plans.findViewHolderForAdapterPosition(0).itemView.isEnabled());
        // The current plan's radio button may be checked after its row is bound, so this is polled
        // too.
        waitFor("the current plan checked", () -> ((RadioButton) plans.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.rdbPlan)).isChecked());
        assertEquals("Premium", ((RadioButton) plans.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.rdbPlan)).getText().toString());

        // Selecting the Premium row is what enables the upgrade button checked on the next line.
        plans.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(activity.findViewById(R.id.btnUpgrade).isEnabled());
        activity.findViewById(R.id.btnUpgrade).performClick();

        // The failure text is billing_setup_failed filled with the BILLING_UNAVAILABLE code as a
        // decimal string, so the expected message is built the same way.
        waitFor("the billing failure", () -> showingDialog(activity.getSupportFragmentManager()) != null);
        String message = shadowOf(showingDialog(activity.getSupportFragmentManager())).getMessage().toString();
        assertEquals(activity.getString(R.string.billing_setup_failed,
                String.valueOf(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)), message);
        // After the failed purchase the plans screen stays, SKM still reports the standard
        // credential for the token, and the view model still reports STANDARD for the key.
        assertEquals(R.id.subscriptionPlansFragment, destination(nav));
        assertEquals(SkmServer.CREDENTIAL_STANDARD, servers.skm.keyCredentialType(token));
        assertEquals(SecurityKeyType.STANDARD, viewModel.getSecurityKeyPlan(key.getId()));

        // The licence-expired prompt leads to the same plans.
        showingDialog(activity.getSupportFragmentManager()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passing false keeps homeFragment itself on the stack, so the next prompt is handled with
        // home showing.
        nav.popBackStack(R.id.homeFragment, false);
        waitFor("home", () -> destination(nav) == R.id.homeFragment);
        // Same key id as before; only the action differs, which selects the licence-expired
        // prompt.
        controller.newIntent(prompt("LICENSE_EXPIRED", key.getId()));
        waitFor("the licence expired prompt", () -> showingDialog(activity.getSupportFragmentManager()) != null);
        AlertDialog expired = showingDialog(activity.getSupportFragmentManager());
        // The title is read through Robolectric's shadow because AlertDialog has no public getter
        // for it.
        assertEquals(activity.getString(R.string.title_license_expired), shadowOf(expired).getTitle().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This second pass only checks that the plans list is found with an adapter, not its item
        // count.
        waitFor("the plans screen again", () -> destination(nav) == R.id.subscriptionPlansFragment
                && activity.findViewById(R.id.rcvPlans) != null
                && ((RecyclerView) activity.findViewById(R.id.rcvPlans)).getAdapter() != null);
    }


    /**
     * The extras are nested in a Bundle under EXTRA_BUNDLE. The title and body are fixed text for
     * every action, so only the action and the key id vary: prompt("LICENSE_EXPIRED", id) gives an
     * intent with action LICENSE_EXPIRED whose bundle carries id.
     */
    private static Intent prompt(String action, String securityKeyId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", "Upgrade needed");
        bundle.putString("EXTRA_MESSAGE_BODY", "This sign-in needs a higher plan.");
        bundle.putString("EXTRA_SECURITY_KEY_ID", securityKeyId);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(action)
                .putExtra("EXTRA_BUNDLE", bundle);
    }
}
