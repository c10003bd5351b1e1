/*
 * Tests the main screen with its real application, reading and writing the app's database and view
 * model directly. The first test inserts two keys through raw SQL into the four tables one key
 * spans. It then waits for the pager to show them and for a page change to move the default key.
 * The reset test launches MainActivity with a RESET_AUTHENTICATOR intent twice, answers the dialog
 * each time and checks the broadcast sent back on the action named in the bundle. Each wait goes
 * through the local waitFor, which idles the main looper between short sleeps.
 */
package com.melrario.authenticator.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager2.widget.ViewPager2;

import com.melrario.authenticator.R;
import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.converter.SecurityKeySkinConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyStatusConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyTypeConverter;
import com.melrario.authenticator.data.source.local.converter.SecurityKeyVerificationTypeConverter;
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter;
import com.melrario.authenticator.data.source.local.converter.WorkspaceTypeConverter;
import com.melrario.authenticator.domain.SecurityKeyStatus;
import com.melrario.authenticator.domain.SecurityKeyType;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.domain.WorkspaceType;
import com.melrario.authenticator.model.SecurityKey;
import com.melrario.authenticator.presentation.activation.SecurityKeySkin;
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.GlobalScope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.keystore.AndroidKeyStoreProvider;

/**
 * Home under the real App: the stored keys are the pager's cards, the default key is shown
 * first with its status banner, and swiping to another card makes that key the default. A reset
 * request shown by the main screen is answered on its source action with the user's choice, and the
 * drawer's haptic feedback row stores the new setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {

    @BeforeClass
    public static void installKeyStore() {
        // Once per class, before any activity is built, so the app's key store calls find a
        // provider.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void keysAreCardsAndSwipingSetsTheDefaultKey() throws Exception {
        // setup() takes the activity through create, start and resume, so home is already the
        // current destination when it is asserted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostMain);
        assertNotNull(host);
        assertEquals(R.id.homeFragment, host.getNavController().getCurrentDestination().getId());

        // The test relies on this returning the database the app itself reads, so rows inserted
        // here reach the screen's queries.
        AppDatabase database = AppDatabase.Companion.getInstance(activity, GlobalScope.INSTANCE,
                activity.getSecureSharedPreferences());
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        insertKey(db, "key-1", 1, "Work key", true, SecurityKeyStatus.UNLICENSED);
        insertKey(db, "key-2", 2, "Home key", false, SecurityKeyStatus.ACTIVE);
        // Asks Room's invalidation tracker to check for changed tables so that observers of the
        // key tables are notified of the raw inserts.
        database.getInvalidationTracker().refreshVersionsAsync();

        ViewPager2 pager = activity.findViewById(R.id.vpgSecurityKeys);
        // Two rows were inserted, so a count of 2 means both keys reached the pager's adapter.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        // Item 0 must be key-1, the key inserted as default with UNLICENSED status, which is why
        // the banner shows the unlicensed text.
        assertEquals(0, pager.getCurrentItem());
        View banner = activity.findViewById(R.id.cnsKeyStatus);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.security_key_is_unlicensed),
                ((TextView) activity.findViewById(R.id.txtKeyStatus)).getText().toString());

        // Passing false turns off smooth scrolling, so the page changes at once.
        pager.setCurrentItem(1, false);
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // The default key is updated asynchronously after the page change; the wait passes once
        // key-2, the ACTIVE key, is the view model's default.
        waitFor(() -> {
            SecurityKey current = viewModel.getDefaultSecurityKey();
            return current != null && current.getId().equals("key-2");
        });
        // key-2 is ACTIVE, and the banner is expected to be hidden for it.
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertTrue(pager.getCurrentItem() == 1);
    }

    @Test
    public void resetRequestIsAnsweredWithTheUsersChoice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> answers = new ArrayList<>();
        // Registered before launch so the answer to the first dialog is caught; the filter's
        // action equals EXTRA_SOURCE_ACTION in resetIntent.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("reset-source"), Context.RECEIVER_NOT_EXPORTED);

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, resetIntent(context)).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // EXTRA_CONFIRMED is read with a default of true, so a false value proves the negative
        // choice was actually sent.
        clickDialogButton(activity, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> answers.size() == 1);
        assertFalse(answers.get(0).getBooleanExtra("EXTRA_CONFIRMED", true));

        // Delivers the second reset intent to the running activity rather than building a new one.
        controller.newIntent(resetIntent(context));
        ShadowLooper.idleMainLooper();
        clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> answers.size() == 2);
        // Read with a default of false, so true proves the positive choice was sent.
        assertTrue(answers.get(1).getBooleanExtra("EXTRA_CONFIRMED", false));
    }

    @Test
    public void hapticFeedbackRowTogglesTheStoredSetting() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // The setting is loaded asynchronously, so the initial value is read only after the
        // repository has one.
        waitFor(() -> viewModel.getSettingRepository().get() != null);
        boolean before = viewModel.getSettingRepository().get().getShouldVibrateUponConnection();
        CompoundButton toggle = activity.findViewById(R.id.swtHapticFeedback);
        // The switch mirrors the setting only after the stream emits, so the comparison waits for
        // that first value.
        waitFor(() -> viewModel.getSettingStream().getValue() != null);
        assertEquals(before, toggle.isChecked());

        activity.findViewById(R.id.cnsHapticFeedback).performClick();

        // Waits for the stored value to flip, then checks that the switch followed it.
        waitFor(() -> viewModel.getSettingRepository().get().getShouldVibrateUponConnection() != before);
        assertEquals(!before, toggle.isChecked());
    }

    /**
     * Builds a reset request whose bundle, under EXTRA_BUNDLE, carries a title, a body and the
     * broadcast action the answer is sent on.
     */
    private static Intent resetIntent(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MESSAGE_TITLE", "Reset");
        bundle.putString("EXTRA_MESSAGE_BODY", "Reset the authenticator?");
        bundle.putString("EXTRA_SOURCE_ACTION", "reset-source");
        return new Intent(context, MainActivity.class)
                .setAction("RESET_AUTHENTICATOR")
                .putExtra("EXTRA_BUNDLE", bundle);
    }

    /**
     * Searches only the activity's top-level fragments, unlike MainScreenRun.showingDialog, which
     * also searches child managers. It idles after the click so the answer's broadcast is
     * delivered.
     */
    private static void clickDialogButton(MainActivity activity, int which) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentAlertDialog) {
                AlertDialog dialog = (AlertDialog) ((FragmentAlertDialog) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.getButton(which).performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no alert dialog is showing");
    }

    /**
     * One key spans four rows: workspace, config, license and the key row that references them.
     * The workspace id is "ws-" plus the key id, and config and license both use rowId. For
     * example, key-1 with rowId 1 gives workspace ws-key-1 and config and license id 1. Enum
     * columns go through the app's converters so they hold the integers Room would store.
     */
    private static void insertKey(SupportSQLiteDatabase db, String id, int rowId, String name,
            boolean isDefault, SecurityKeyStatus status) {
        db.execSQL("INSERT INTO security_key_workspace (id, workspace_id, name, type, icon) VALUES (?, ?, ?, ?, NULL)",
                new Object[]{"ws-" + id, "ws-" + id, "Personal",
                        new WorkspaceTypeConverter().toInt(WorkspaceType.PERSONAL)});
        db.execSQL("INSERT INTO security_key_config (id, name, skin, verification_type, storage_location, "
                        + "is_proximity_needed, offline_access_expire_time, offline_access_max_attempt, "
                        + "offline_access_usage_counter) VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0)",
                new Object[]{rowId, name, new SecurityKeySkinConverter().toInt(SecurityKeySkin.SKIN_BLUE),
                        new SecurityKeyVerificationTypeConverter().toInt(SecurityKeyVerificationType.values()[0]),
                        new StorageLocationConverter().toInt(StorageLocation.ON_SMARTPHONE)});
        db.execSQL("INSERT INTO security_key_license (id, name, expiry_date, type) VALUES (?, ?, NULL, ?)",
                new Object[]{rowId, "Basic", new SecurityKeyTypeConverter().toInt(SecurityKeyType.BASIC)});
        // Inserted last, after the workspace, config and license rows it references.
        db.execSQL("INSERT INTO security_key (id, token, email, first_name, last_name, status, workspace_id, "
                        + "config_id, license_id, is_default, crypto_counter, should_upgrade_license, "
                        + "registration_date, last_modified_at, used_at, server_side_public_key) "
                        + "VALUES (?, ?, ?, NULL, NULL, ?, ?, ?, ?, ?, 0, 0, NULL, 0, 0, NULL)",
                new Object[]{id, "token-" + id, id + "@example.com",
                        new SecurityKeyStatusConverter().toInt(status), "ws-" + id, rowId, rowId,
                        isDefault ? 1 : 0});
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds plus idle time. The idle and
     * check after the loop give one last chance and fail with the message if the condition is
     * still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
