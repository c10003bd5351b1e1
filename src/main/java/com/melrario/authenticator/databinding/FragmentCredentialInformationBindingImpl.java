/*
 * Fills the credential-information views from two variables. Each setter stores its value, sets
 * its own bit in mDirtyFlags (0x1 for the systemic flag, 0x2 for the account) and requests a
 * rebind; invalidateAll sets 0x4 to force both. executeBindings snapshots the bits. It updates the
 * systemic-credential row's visibility only under mask 0x5 and the three account texts only under
 * mask 0x6, so changing one variable leaves the other's views alone. Reads through the account are
 * null-checked at each level, so a missing piece gives null text instead of an exception.
 */
package com.melrario.authenticator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;
import com.melrario.authenticator.domain.StorageLocation;
import com.melrario.authenticator.fido.model.fido2.Fido2Account;
import com.melrario.authenticator.fido.model.fido2.Fido2Credential;
import com.melrario.authenticator.fido.model.fido2.Fido2Rp;
import com.melrario.authenticator.fido.model.fido2.Fido2User;

public class FragmentCredentialInformationBindingImpl extends FragmentCredentialInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewRp, 5);
        sViewsWithIds.put(R.id.textView14, 6);
        sViewsWithIds.put(R.id.constraintLayoutRelyingParty, 7);
        sViewsWithIds.put(R.id.textView9, 8);
        sViewsWithIds.put(R.id.constraintLayoutUserId, 9);
        sViewsWithIds.put(R.id.textView12, 10);
        sViewsWithIds.put(R.id.constraintLayoutStorageLocation, 11);
        sViewsWithIds.put(R.id.textView19, 12);
        sViewsWithIds.put(R.id.constraintLayoutRegistrationDate, 13);
        sViewsWithIds.put(R.id.textView29, 14);
        sViewsWithIds.put(R.id.txt_registration_date, 15);
        sViewsWithIds.put(R.id.cnsSetAsDefault, 16);
        sViewsWithIds.put(R.id.textView31, 17);
        sViewsWithIds.put(R.id.swtIsDefault, 18);
        sViewsWithIds.put(R.id.cnsActivities, 19);
        sViewsWithIds.put(R.id.view15, 20);
    }

    /**
     * Root ScrollView from slot 0; only its tag is touched.
     */
    @NonNull
    private final android.widget.ScrollView scrollView;

    /**
     * Pending-change bits, all set until the constructor's invalidateAll replaces them with 0x4;
     * only read or written while holding the lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentCredentialInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private FragmentCredentialInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                                     Object[] bindings) {
        // The casts follow the superclass constructor's order; for example slot 1 becomes
        // constraintLayoutSystemicCredential and slot 2 txtRelyingParty. A slot holding a
        // different view type throws ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[16],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[13],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9],
                (com.google.android.material.imageview.ShapeableImageView) bindings[5],
                (androidx.appcompat.widget.SwitchCompat) bindings[18]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[3],
                (android.view.View) bindings[20]
        );
        // Clears the tags mapBindings used to locate the bound views.
        this.constraintLayoutSystemicCredential.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.txtRelyingParty.setTag(null);
        this.txtStorageLocation.setTag(null);
        this.txtUserId.setTag(null);
        // Links the root to this binding, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x4, which alone satisfies both masks in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True between any setter or invalidateAll and the next executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The value for id 3 is unboxed to boolean, so null for that id throws
        // NullPointerException. Id 1 is cast to Fido2Account and may be null. Any other id returns
        // false.
        if (3 == variableId) {
            setIsSystemicCredential((boolean) variable);
        } else if (1 == variableId) {
            setAccount((Fido2Account) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsSystemicCredential(boolean IsSystemicCredential) {
        this.mIsSystemicCredential = IsSystemicCredential;
        synchronized (this) {
            // Only bit 0x1 is set, so the next pass changes just the row's visibility and leaves
            // the three texts as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setAccount(@Nullable Fido2Account Account) {
        this.mAccount = Account;
        synchronized (this) {
            // Only bit 0x2 is set, so the next pass rewrites the three texts but not the row's
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock; a setter called during the pass sets a new bit and
        // triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSystemicCredential = mIsSystemicCredential;
        Fido2Account account = mAccount;
        int isSystemicCredential1 = 0;
        Fido2User accountFido2User = null;
        Fido2Rp accountFido2Rp = null;
        Fido2Credential accountFido2Credential = null;
        StorageLocation accountFido2CredentialStorageLocation = null;
        java.lang.String accountFido2UserLabel = null;
        boolean accountFido2CredentialStorageLocationOnCloudHsm = false;
        java.lang.String accountFido2RpLabel = null;
        java.lang.String accountFido2CredentialStorageLocationOnCloudHsmTxtStorageLocationAndroidStringOnCloudHsmTxtStorageLocationAndroidStringThisSmartphone = null;

        // Mask 0x5 means the flag changed or a full rebind was requested; true maps to VISIBLE,
        // false to GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            // read isSystemicCredential ? View.VISIBLE : View.GONE
            isSystemicCredential1 = isSystemicCredential ? View.VISIBLE : View.GONE;
        }
        // Mask 0x6 means the account changed or a full rebind. For example, an account whose
        // credential reports StorageLocation.ON_CLOUD_HSM shows R.string.on_cloud_hsm. Any other
        // location, a null credential or a null account shows R.string.this_smartphone, and a null
        // account also leaves both labels null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (account != null) {
                    // read account.getFido2User()
                    accountFido2User = account.getFido2User();
                    // read account.getFido2Rp()
                    accountFido2Rp = account.getFido2Rp();
                    // read account.getFido2Credential()
                    accountFido2Credential = account.getFido2Credential();
                }


                // Each label read needs only its own parent object; a missing Fido2Rp still lets
                // the user label through.
                if (accountFido2User != null) {
                    // read account.getFido2User().getLabel()
                    accountFido2UserLabel = accountFido2User.getLabel();
                }
                if (accountFido2Rp != null) {
                    // read account.getFido2Rp().getLabel()
                    accountFido2RpLabel = accountFido2Rp.getLabel();
                }
                if (accountFido2Credential != null) {
                    // read account.getFido2Credential().getStorageLocation()
                    accountFido2CredentialStorageLocation = accountFido2Credential.getStorageLocation();
                }


            // read (account.getFido2Credential()).getStorageLocation() == StorageLocation.ON_CLOUD_HSM
            accountFido2CredentialStorageLocationOnCloudHsm = accountFido2CredentialStorageLocation == StorageLocation.ON_CLOUD_HSM;
            if ((dirtyFlags & 0x6L) != 0) {
                if (accountFido2CredentialStorageLocationOnCloudHsm) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read (account.getFido2Credential()).getStorageLocation() == StorageLocation.ON_CLOUD_HSM ? R.string.on_cloud_hsm : R.string.this_smartphone
            accountFido2CredentialStorageLocationOnCloudHsmTxtStorageLocationAndroidStringOnCloudHsmTxtStorageLocationAndroidStringThisSmartphone = accountFido2CredentialStorageLocationOnCloudHsm ? txtStorageLocation.getResources().getString(R.string.on_cloud_hsm) : txtStorageLocation.getResources().getString(R.string.this_smartphone);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.constraintLayoutSystemicCredential.setVisibility(isSystemicCredential1);
        }
        // When the account or the matching part of it is null, the relying-party and user-id texts
        // are set to null.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRelyingParty, accountFido2RpLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtStorageLocation, accountFido2CredentialStorageLocationOnCloudHsmTxtStorageLocationAndroidStringOnCloudHsmTxtStorageLocationAndroidStringThisSmartphone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserId, accountFido2UserLabel);
        }
    }
}
