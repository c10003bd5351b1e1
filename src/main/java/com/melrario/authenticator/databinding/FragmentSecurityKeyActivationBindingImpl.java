/*
 * Concrete binding for fragment_security_key_activation that ties the hasAgreed variable to two
 * views. setHasAgreed, or setVariable with id 2, stores the value, sets dirty bit 0x1, notifies
 * listeners and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings
 * snapshots and clears the bits under the lock and unboxes hasAgreed. When either bit is set, it
 * checks eulaCheckbox to match and hides mboundView1 once the user has agreed.
 */
package com.melrario.authenticator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public class FragmentSecurityKeyActivationBindingImpl extends FragmentSecurityKeyActivationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view that has an id but no expression to its array slot. Slots 0 to 2 are
        // absent because the root, mboundView1 and eulaCheckbox carry bound expressions, so
        // mapBindings finds them by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView16, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.workSpaceImageAvatar, 5);
        sViewsWithIds.put(R.id.workSpaceImage, 6);
        sViewsWithIds.put(R.id.workSpaceInfo, 7);
        sViewsWithIds.put(R.id.tokenInfo, 8);
        sViewsWithIds.put(R.id.textView10, 9);
        sViewsWithIds.put(R.id.txtEula, 10);
        sViewsWithIds.put(R.id.activationDenyButton, 11);
        sViewsWithIds.put(R.id.activationApproveButton, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    private long mDirtyFlags = -1L;

    public FragmentSecurityKeyActivationBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Thirteen slots cover indices 0 to 12, the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSecurityKeyActivationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // activationApproveButton is slot 12 and activationDenyButton is slot 11.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the marker tags that mapBindings used on the bound views, which leaves those tags
        // free for other uses.
        this.eulaCheckbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 and requests the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means refresh everything, and because executeBindings tests the mask 0x3, it
                // rebinds the same views as a hasAgreed change does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id that is routed to setHasAgreed and is also passed to notifyPropertyChanged.
        if (2 == variableId) {
            // Any non-Boolean value makes this cast throw ClassCastException, while null passes.
            setHasAgreed((java.lang.Boolean) variable);
        }
        else {
            // Unknown ids leave the state untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasAgreed(@Nullable Boolean HasAgreed) {
        this.mHasAgreed = HasAgreed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that id 2 changed.
        notifyPropertyChanged(2);
        // requestRebind defers the view updates to a later executeBindings, so several sets made
        // before then are applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so hasAgreed changes arrive only through its
        // setter.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits together under the lock means a set that lands during
            // this pass raises fresh bits and triggers a new rebind instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so that both views below are set from the same value.
        java.lang.Boolean hasAgreed = mHasAgreed;
        int androidDatabindingRoot1Visible = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxHasAgreed = false;

        // Bits 0x1 (hasAgreed changed) and 0x2 (full refresh) both lead here, and safeUnbox turns
        // null into false.
        if ((dirtyFlags & 0x3L) != 0) {



                // read hasAgreed
                androidxDatabindingViewDataBindingSafeUnboxHasAgreed = androidx.databinding.ViewDataBinding.safeUnbox(hasAgreed);
            // Bit 0x8 marks the GONE branch and 0x4 the VISIBLE branch, as in the flag mapping;
            // nothing later in this pass reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxHasAgreed) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxHasAgreed ? View.GONE : View.VISIBLE
                androidDatabindingRoot1Visible = (androidxDatabindingViewDataBindingSafeUnboxHasAgreed) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: hasAgreed TRUE gives a checked box and hides mboundView1 with GONE, while FALSE
        // or null gives an unchecked box and leaves mboundView1 VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter calls setChecked only when the state differs, so an unchanged value does
            // not fire the checkbox's listener again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.eulaCheckbox, androidxDatabindingViewDataBindingSafeUnboxHasAgreed);
            this.mboundView1.setVisibility(androidDatabindingRoot1Visible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): hasAgreed
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(hasAgreed) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(hasAgreed) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
