/*
 * Binds the security-key settings layout and keeps one view in step with a variable.
 * setWorkspaceType stores the value, marks bit 0x1 dirty and schedules a rebind, and
 * executeBindings then shows the workspace-name row only for WorkspaceType.BUSINESS. mapBindings
 * fills 37 slots from the root, the tagged row and the id table, and the private constructor
 * passes them to the superclass that holds the view fields. Both dirty bits share mDirtyFlags,
 * guarded by synchronized(this), and any set bit makes hasPendingBindings true.
 */
package com.melrario.authenticator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.BR;
import com.melrario.authenticator.R;
import com.melrario.authenticator.domain.WorkspaceType;

public class FragmentSecurityKeySettingsBindingImpl extends FragmentSecurityKeySettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root and slot 1 the tagged workspace-name row, whose visibility follows
        // workspaceType; every other view is found by its id.
        sViewsWithIds.put(R.id.constraintLayoutDeleteSecurityKey, 2);
        sViewsWithIds.put(R.id.constraintLayoutEmail, 3);
        sViewsWithIds.put(R.id.constraintLayoutExpiryDate, 4);
        sViewsWithIds.put(R.id.constraintLayoutLicenseType, 5);
        sViewsWithIds.put(R.id.constraintLayoutProximity, 6);
        sViewsWithIds.put(R.id.constraintLayoutRecentActivities, 7);
        sViewsWithIds.put(R.id.constraintLayoutRegistrationDate, 8);
        sViewsWithIds.put(R.id.constraintLayoutSecurityKeyName, 9);
        sViewsWithIds.put(R.id.constraintLayoutSkin, 10);
        sViewsWithIds.put(R.id.constraintLayoutStorageLocation, 11);
        sViewsWithIds.put(R.id.llRoot, 12);
        sViewsWithIds.put(R.id.nestedScrollView, 13);
        sViewsWithIds.put(R.id.swtProximity, 14);
        sViewsWithIds.put(R.id.textView19, 15);
        sViewsWithIds.put(R.id.textView29, 16);
        sViewsWithIds.put(R.id.textViewDeleteSecurityKeyLabel, 17);
        sViewsWithIds.put(R.id.textViewEmailAddress, 18);
        sViewsWithIds.put(R.id.textViewEmailAddressLabel, 19);
        sViewsWithIds.put(R.id.textViewExpiryDate, 20);
        sViewsWithIds.put(R.id.textViewExpiryDateLabel, 21);
        sViewsWithIds.put(R.id.textViewLicenseType, 22);
        sViewsWithIds.put(R.id.textViewLicenseTypeLabel, 23);
        sViewsWithIds.put(R.id.textViewRecentActivities, 24);
        sViewsWithIds.put(R.id.textViewRegistrationDate, 25);
        sViewsWithIds.put(R.id.textViewRegistrationDateLabel, 26);
        sViewsWithIds.put(R.id.textViewSecurityKeyName, 27);
        sViewsWithIds.put(R.id.textViewSecurityKeyNameLabel, 28);
        sViewsWithIds.put(R.id.textViewSecurityKeySkin, 29);
        sViewsWithIds.put(R.id.textViewSecurityKeySkinLabel, 30);
        sViewsWithIds.put(R.id.textViewWorkspaceName, 31);
        sViewsWithIds.put(R.id.textViewWorkspaceNameLabel, 32);
        sViewsWithIds.put(R.id.txtDeleteHint, 33);
        sViewsWithIds.put(R.id.txtProximityHint, 34);
        sViewsWithIds.put(R.id.txtStorageLocation, 35);
        sViewsWithIds.put(R.id.txtStorageLocationHint, 36);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Bit 0x1 records a changed workspaceType and bit 0x2 a full invalidation. The initial -1
     * keeps hasPendingBindings true until the constructor's invalidateAll sets exactly 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentSecurityKeySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 = slot 0 for the root, slot 1 for the workspace-name row and slots 2 to 36 for the 35
        // ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private FragmentSecurityKeySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                                   Object[] bindings) {
        // Arguments follow the superclass constructor's order: slots 2 to 11 first, then slot 1,
        // then slots 12 to 36. Only slot 0 is kept here, as mboundView0.
        super(bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[5],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[6],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[8],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[9],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[10],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[11],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (android.widget.LinearLayout) bindings[12],
                (androidx.core.widget.NestedScrollView) bindings[13],
                (com.google.android.material.switchmaterial.SwitchMaterial) bindings[14],
                (android.widget.TextView) bindings[15],
                (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[17],
                (android.widget.TextView) bindings[18],
                (android.widget.TextView) bindings[19],
                (android.widget.TextView) bindings[20],
                (android.widget.TextView) bindings[21],
                (android.widget.TextView) bindings[22],
                (android.widget.TextView) bindings[23],
                (android.widget.TextView) bindings[24],
                (android.widget.TextView) bindings[25],
                (android.widget.TextView) bindings[26],
                (android.widget.TextView) bindings[27],
                (android.widget.TextView) bindings[28],
                (android.widget.TextView) bindings[29],
                (android.widget.TextView) bindings[30],
                (android.widget.TextView) bindings[31],
                (android.widget.TextView) bindings[32],
                (android.widget.TextView) bindings[33],
                (android.widget.TextView) bindings[34],
                (android.widget.TextView) bindings[35],
                (android.widget.TextView) bindings[36]
        );
        // Clears the tag that placed this row in slot 1, now that mapping is done. The field is
        // dereferenced here, so the superclass constructor must already have set it.
        this.constraintLayoutWorkspaceName.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the word rather than ORing into it, so a pending workspaceType bit is replaced
            // by the full-rebind bit. Because 0x2 falls inside the 0x3 mask, executeBindings still
            // recomputes the row.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Only the workspaceType variable id is accepted; any other id returns false and nothing
        // is stored. A value of another type fails the cast with ClassCastException.
        if (BR.workspaceType == variableId) {
            setWorkspaceType((WorkspaceType) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWorkspaceType(@Nullable WorkspaceType WorkspaceType) {
        // Stored before the dirty bit is raised; executeBindings reads the field afresh on each
        // run, so the latest value set is the one applied.
        this.mWorkspaceType = WorkspaceType;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners registered on this binding that workspaceType
        // changed; requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.workspaceType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets new bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkspaceType workspaceType = mWorkspaceType;
        int workspaceTypeBusinessViewVISIBLEViewGONE = 0;

        // Mask 0x3 covers both the variable bit and the full-invalidation bit. For example, flags
        // are 0x2 after construction, and setWorkspaceType(BUSINESS) makes them 0x3, so the row
        // becomes VISIBLE. With any other value, including null, the == comparison is false and
        // the row becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            // read workspaceType == WorkspaceType.BUSINESS ? View.VISIBLE : View.GONE
            workspaceTypeBusinessViewVISIBLEViewGONE = workspaceType == WorkspaceType.BUSINESS ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            this.constraintLayoutWorkspaceName.setVisibility(workspaceTypeBusinessViewVISIBLEViewGONE);
        }
    }
}
