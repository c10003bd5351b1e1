/*
 * Maps layout resource ids to the data-binding classes that bind them, and maps layout tags and
 * variable ids back to their names. For a single root view, getDataBinder looks up the layout in
 * two steps. It first turns the resource id into a small internal constant, then switches on that
 * constant and checks the view's tag before it constructs the matching binding. getLayoutId does
 * the reverse, from tag string to resource id. convertBrIdToString turns the BR integers back into
 * names. Unknown inputs give null or 0 instead of an exception, so other mappers from
 * collectDependencies can handle them.
 */
package com.melrario.authenticator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.databinding.ActivityAccountSelectionBindingImpl;
import com.melrario.authenticator.databinding.ActivityBiometricAuthenticationBindingImpl;
import com.melrario.authenticator.databinding.ActivityIntroBindingImpl;
import com.melrario.authenticator.databinding.ActivityPresenceAlertBindingImpl;
import com.melrario.authenticator.databinding.ActivitySecurityKeySelectionBindingImpl;
import com.melrario.authenticator.databinding.BottomSheetPhoneVerificationBindingImpl;
import com.melrario.authenticator.databinding.FragmentChooseSecurityKeyBindingImpl;
import com.melrario.authenticator.databinding.FragmentCongratulationsBindingImpl;
import com.melrario.authenticator.databinding.FragmentCreateProfileBindingImpl;
import com.melrario.authenticator.databinding.FragmentCredentialInformationBindingImpl;
import com.melrario.authenticator.databinding.FragmentFirstIntroBindingImpl;
import com.melrario.authenticator.databinding.FragmentPhoneNumberBindingImpl;
import com.melrario.authenticator.databinding.FragmentSecondIntroBindingImpl;
import com.melrario.authenticator.databinding.FragmentSecurityKeyActivationBindingImpl;
import com.melrario.authenticator.databinding.FragmentSecurityKeySettingsBindingImpl;
import com.melrario.authenticator.databinding.FragmentThirdIntroBindingImpl;
import com.melrario.authenticator.databinding.ItemAccountSelectionBindingImpl;
import com.melrario.authenticator.databinding.ItemChooseSecurityKeyLayoutBindingImpl;
import com.melrario.authenticator.databinding.ItemPairedPcBindingImpl;
import com.melrario.authenticator.databinding.ItemSecurityKeySelectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout needs three edits that must agree: a put into INTERNAL_LAYOUT_ID_LOOKUP, a case
 * in the single-view switch, and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The internal constants start at 1, never 0, because SparseIntArray.get returns 0 for a
     * missing key, and getDataBinder treats 0 as a layout it does not handle.
     */
    private static final int LAYOUT_ACTIVITYACCOUNTSELECTION = 1;
    private static final int LAYOUT_ACTIVITYBIOMETRICAUTHENTICATION = 2;
    private static final int LAYOUT_ACTIVITYINTRO = 3;
    private static final int LAYOUT_ACTIVITYPRESENCEALERT = 4;
    private static final int LAYOUT_ACTIVITYSECURITYKEYSELECTION = 5;
    private static final int LAYOUT_BOTTOMSHEETPHONEVERIFICATION = 6;
    private static final int LAYOUT_FRAGMENTCHOOSESECURITYKEY = 7;
    private static final int LAYOUT_FRAGMENTCONGRATULATIONS = 8;
    private static final int LAYOUT_FRAGMENTCREATEPROFILE = 9;
    private static final int LAYOUT_FRAGMENTCREDENTIALINFORMATION = 10;
    private static final int LAYOUT_FRAGMENTFIRSTINTRO = 11;
    private static final int LAYOUT_FRAGMENTPHONENUMBER = 12;
    private static final int LAYOUT_FRAGMENTSECONDINTRO = 13;
    private static final int LAYOUT_FRAGMENTSECURITYKEYACTIVATION = 14;
    private static final int LAYOUT_FRAGMENTSECURITYKEYSETTINGS = 15;
    private static final int LAYOUT_FRAGMENTTHIRDINTRO = 16;
    private static final int LAYOUT_ITEMACCOUNTSELECTION = 17;
    private static final int LAYOUT_ITEMCHOOSESECURITYKEYLAYOUT = 18;
    private static final int LAYOUT_ITEMPAIREDPC = 19;
    private static final int LAYOUT_ITEMSECURITYKEYSELECTION = 20;
    /**
     * The capacity of 20 equals the number of entries put below, so filling the array does not
     * need to grow it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

    static {
        // Each put links a resource id to the constant that its switch case uses. A layout missing
        // here is never reached by getDataBinder, even if it has a case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_selection, LAYOUT_ACTIVITYACCOUNTSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_biometric_authentication, LAYOUT_ACTIVITYBIOMETRICAUTHENTICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_presence_alert, LAYOUT_ACTIVITYPRESENCEALERT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_security_key_selection, LAYOUT_ACTIVITYSECURITYKEYSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_phone_verification, LAYOUT_BOTTOMSHEETPHONEVERIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_security_key, LAYOUT_FRAGMENTCHOOSESECURITYKEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_congratulations, LAYOUT_FRAGMENTCONGRATULATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_profile, LAYOUT_FRAGMENTCREATEPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credential_information, LAYOUT_FRAGMENTCREDENTIALINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_first_intro, LAYOUT_FRAGMENTFIRSTINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_number, LAYOUT_FRAGMENTPHONENUMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_second_intro, LAYOUT_FRAGMENTSECONDINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_security_key_activation, LAYOUT_FRAGMENTSECURITYKEYACTIVATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_security_key_settings, LAYOUT_FRAGMENTSECURITYKEYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_third_intro, LAYOUT_FRAGMENTTHIRDINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_account_selection, LAYOUT_ITEMACCOUNTSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_security_key_layout, LAYOUT_ITEMCHOOSESECURITYKEYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paired_pc, LAYOUT_ITEMPAIREDPC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_security_key_selection, LAYOUT_ITEMSECURITYKEYSELECTION);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For an id not in the table, get returns 0. The positive check below then fails and the
        // method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The layout's root view carries a string tag that confirms which layout and variant
            // it was inflated from.
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root has no tag is treated as an error, not as an unhandled
                // layout, so it throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            } else {
                switch (localizedLayoutId) {
                    case LAYOUT_ACTIVITYACCOUNTSELECTION: {
                        // Calling equals on the literal means a null or non-String tag makes the
                        // check false, with no exception. For example, the activity_intro resource
                        // id maps to 3, reaches the LAYOUT_ACTIVITYINTRO case, and builds
                        // ActivityIntroBindingImpl only when the tag is exactly
                        // "layout/activity_intro_0".
                        if ("layout/activity_account_selection_0".equals(tag)) {
                            return new ActivityAccountSelectionBindingImpl(component, view);
                        }
                        // A tag that is present but does not match throws IllegalArgumentException
                        // and includes the received value. This keeps it apart from the
                        // missing-tag RuntimeException above.
                        throw new IllegalArgumentException("The tag for activity_account_selection is invalid. Received: " + tag);
                    }
                    case LAYOUT_ACTIVITYBIOMETRICAUTHENTICATION: {
                        if ("layout/activity_biometric_authentication_0".equals(tag)) {
                            return new ActivityBiometricAuthenticationBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_biometric_authentication is invalid. Received: " + tag);
                    }
                    case LAYOUT_ACTIVITYINTRO: {
                        if ("layout/activity_intro_0".equals(tag)) {
                            return new ActivityIntroBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
                    }
                    case LAYOUT_ACTIVITYPRESENCEALERT: {
                        if ("layout/activity_presence_alert_0".equals(tag)) {
                            return new ActivityPresenceAlertBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_presence_alert is invalid. Received: " + tag);
                    }
                    case LAYOUT_ACTIVITYSECURITYKEYSELECTION: {
                        if ("layout/activity_security_key_selection_0".equals(tag)) {
                            return new ActivitySecurityKeySelectionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_security_key_selection is invalid. Received: " + tag);
                    }
                    // This case follows the same pattern for the bottom-sheet layout: an exact tag
                    // match gives a new binding, and any other tag throws.
                    case LAYOUT_BOTTOMSHEETPHONEVERIFICATION: {
                        if ("layout/bottom_sheet_phone_verification_0".equals(tag)) {
                            return new BottomSheetPhoneVerificationBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for bottom_sheet_phone_verification is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTCHOOSESECURITYKEY: {
                        if ("layout/fragment_choose_security_key_0".equals(tag)) {
                            return new FragmentChooseSecurityKeyBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_choose_security_key is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTCONGRATULATIONS: {
                        if ("layout/fragment_congratulations_0".equals(tag)) {
                            return new FragmentCongratulationsBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_congratulations is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTCREATEPROFILE: {
                        if ("layout/fragment_create_profile_0".equals(tag)) {
                            return new FragmentCreateProfileBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_create_profile is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTCREDENTIALINFORMATION: {
                        if ("layout/fragment_credential_information_0".equals(tag)) {
                            return new FragmentCredentialInformationBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_credential_information is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTFIRSTINTRO: {
                        if ("layout/fragment_first_intro_0".equals(tag)) {
                            return new FragmentFirstIntroBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_first_intro is invalid. Received: " + tag);
                    }
                    // As in every case, the tag string must match the key stored for this layout
                    // in InnerLayoutIdLookup, or getLayoutId and this check disagree.
                    case LAYOUT_FRAGMENTPHONENUMBER: {
                        if ("layout/fragment_phone_number_0".equals(tag)) {
                            return new FragmentPhoneNumberBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_phone_number is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTSECONDINTRO: {
                        if ("layout/fragment_second_intro_0".equals(tag)) {
                            return new FragmentSecondIntroBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_second_intro is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTSECURITYKEYACTIVATION: {
                        if ("layout/fragment_security_key_activation_0".equals(tag)) {
                            return new FragmentSecurityKeyActivationBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_security_key_activation is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTSECURITYKEYSETTINGS: {
                        if ("layout/fragment_security_key_settings_0".equals(tag)) {
                            return new FragmentSecurityKeySettingsBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_security_key_settings is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTTHIRDINTRO: {
                        if ("layout/fragment_third_intro_0".equals(tag)) {
                            return new FragmentThirdIntroBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_third_intro is invalid. Received: " + tag);
                    }
                    case LAYOUT_ITEMACCOUNTSELECTION: {
                        if ("layout/item_account_selection_0".equals(tag)) {
                            return new ItemAccountSelectionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_account_selection is invalid. Received: " + tag);
                    }
                    case LAYOUT_ITEMCHOOSESECURITYKEYLAYOUT: {
                        if ("layout/item_choose_security_key_layout_0".equals(tag)) {
                            return new ItemChooseSecurityKeyLayoutBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_choose_security_key_layout is invalid. Received: " + tag);
                    }
                    case LAYOUT_ITEMPAIREDPC: {
                        if ("layout/item_paired_pc_0".equals(tag)) {
                            return new ItemPairedPcBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_paired_pc is invalid. Received: " + tag);
                    }
                    // The last case uses constant 20, the highest value in the lookup table.
                    case LAYOUT_ITEMSECURITYKEYSELECTION: {
                        if ("layout/item_security_key_selection_0".equals(tag)) {
                            return new ItemSecurityKeySelectionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for item_security_key_selection is invalid. Received: " + tag);
                    }
                }
            }
        }
        // This is reached only when the resource id is not in the table, because every case either
        // returns or throws. The null tells the caller this mapper does not bind the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty or null array returns null before views[0] is read, which would otherwise
        // throw.
        if (views == null || views.length == 0) {
            return null;
        }
        // This uses the same resource-id lookup as the single-view method, so a 0 result means the
        // layout is unknown here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                // A null tag on the first view still throws for a known layout, just as in the
                // single-view method.
                throw new RuntimeException("view must have a tag");
            } else {
                // The switch has no cases. A known layout with a tagged first view therefore falls
                // through to return null.
                switch (localizedLayoutId) {
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            // A null tag returns 0 at once, so the lookup below never receives a null key.
            return 0;
        }
        // Referencing InnerLayoutIdLookup here first triggers its static initializer, so the map
        // is built on the first call and not when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check comes before unboxing, so an unknown tag gives 0 instead of a
        // NullPointerException. For example, "layout/item_paired_pc_0" returns the item_paired_pc
        // resource id.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id outside 0 to 6, so unknown ids give null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance of the base-adapters mapper is created on each call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * A holder class keeps the tag map out of this class's static initializer, so it is built only
     * when getLayoutId first uses it.
     */
    private static class InnerLayoutIdLookup {
        /**
         * With a capacity of 20, HashMap sizes its table to 32 buckets, with a resize threshold of
         * 24 at the default load factor of 0.75. The 20 entries therefore fit without a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

        static {
            // Each key must equal, character for character, the literal that getDataBinder
            // compares for the same layout.
            sKeys.put("layout/activity_account_selection_0", R.layout.activity_account_selection);
            sKeys.put("layout/activity_biometric_authentication_0", R.layout.activity_biometric_authentication);
            sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
            sKeys.put("layout/activity_presence_alert_0", R.layout.activity_presence_alert);
            sKeys.put("layout/activity_security_key_selection_0", R.layout.activity_security_key_selection);
            sKeys.put("layout/bottom_sheet_phone_verification_0", R.layout.bottom_sheet_phone_verification);
            sKeys.put("layout/fragment_choose_security_key_0", R.layout.fragment_choose_security_key);
            sKeys.put("layout/fragment_congratulations_0", R.layout.fragment_congratulations);
            sKeys.put("layout/fragment_create_profile_0", R.layout.fragment_create_profile);
            sKeys.put("layout/fragment_credential_information_0", R.layout.fragment_credential_information);
            sKeys.put("layout/fragment_first_intro_0", R.layout.fragment_first_intro);
            sKeys.put("layout/fragment_phone_number_0", R.layout.fragment_phone_number);
            sKeys.put("layout/fragment_second_intro_0", R.layout.fragment_second_intro);
            sKeys.put("layout/fragment_security_key_activation_0", R.layout.fragment_security_key_activation);
            sKeys.put("layout/fragment_security_key_settings_0", R.layout.fragment_security_key_settings);
            sKeys.put("layout/fragment_third_intro_0", R.layout.fragment_third_intro);
            sKeys.put("layout/item_account_selection_0", R.layout.item_account_selection);
            sKeys.put("layout/item_choose_security_key_layout_0", R.layout.item_choose_security_key_layout);
            sKeys.put("layout/item_paired_pc_0", R.layout.item_paired_pc);
            sKeys.put("layout/item_security_key_selection_0", R.layout.item_security_key_selection);
        }
    }

    /**
     * Reverse table for the BR constants. Each key here must stay equal to the matching BR field,
     * or convertBrIdToString returns the wrong name.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 7 covers ids 0 through 6, one slot for each BR constant.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            // Id 0 is "_all", the first BR constant. It has its own name in this table like the
            // others.
            sKeys.put(0, "_all");
            sKeys.put(1, "account");
            sKeys.put(2, "hasAgreed");
            sKeys.put(3, "isSystemicCredential");
            sKeys.put(4, "securityKeyActivationType");
            sKeys.put(5, "viewModel");
            // Id 6 is the highest BR id, so any larger id returns null.
            sKeys.put(6, "workspaceType");
        }
    }
}
