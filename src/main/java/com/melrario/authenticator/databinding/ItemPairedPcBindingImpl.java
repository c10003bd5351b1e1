/*
 * Concrete binding for item_paired_pc: the public constructor runs mapBindings over the inflated
 * tree to fill a six-slot array, slot 0 the LinearLayout root and slots 1 to 5 the views in
 * sViewsWithIds, then hands those views to the base. With nothing to bind, the dirty-flag methods
 * only record that a first pass is pending, and executeBindings clears it.
 */
package com.melrario.authenticator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public class ItemPairedPcBindingImpl extends ItemPairedPcBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps each view id to its slot in the bindings array; these numbers must match the
        // indexes the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        // No expressions: slot 0 is the root, the rest are found by view id.
        sViewsWithIds.put(R.id.osLogo, 1);
        sViewsWithIds.put(R.id.textViewPcName, 2);
        sViewsWithIds.put(R.id.textViewOsName, 3);
        sViewsWithIds.put(R.id.txtLastActiveTime, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemPairedPcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemPairedPcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slots are not passed in slot order: the base takes divider, osLogo, textViewOsName,
        // textViewPcName, txtLastActiveTime, so slot 5 comes first and textViewOsName (slot 3)
        // goes before textViewPcName (slot 2).
        super(bindingComponent, root, 0
                , (android.view.View) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag data binding uses to find the root while mapping, leaving the view's tag
        // free.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; any non-zero value means a rebind is pending.
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
