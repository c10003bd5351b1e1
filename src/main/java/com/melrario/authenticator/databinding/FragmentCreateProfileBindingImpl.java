/*
 * Binds the create-profile screen to one variable, a SecurityKeyActivationType, and redraws four
 * views from it. The setter and invalidateAll set bits in mDirtyFlags and ask for a rebind.
 * executeBindings then copies and clears those bits, and if any relevant bit is set it recomputes
 * the name fields' visibility, the title and hint strings, and the e-mail field's IME action. The
 * type is only compared with REGISTER_PERSONAL and LOGIN_PERSONAL, so null or any other value
 * falls to the "else" results.
 */
package com.melrario.authenticator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationType;

public class FragmentCreateProfileBindingImpl extends FragmentCreateProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgHint, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.txtEula, 8);
        sViewsWithIds.put(R.id.btnSendEmail, 9);
    }

    /**
     * Root ConstraintLayout, taken from slot 0; only its tag is cleared here.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Pending-change bits: 0x1 means the activation type changed and 0x2 means rebind everything.
     * The field starts with all bits set, and the constructor's invalidateAll replaces that with
     * 0x2. It is only touched while holding the lock on this.
     */
    private long mDirtyFlags = -1L;

    public FragmentCreateProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentCreateProfileBindingImpl(DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order; a slot holding
        // another view type throws ClassCastException. The 0 means no observable fields, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[9]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.EditText) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the tags that mapBindings used to find these views, freeing each view's tag slot.
        this.edtFirstName.setTag(null);
        this.edtLastName.setTag(null);
        this.mailEditText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtHint.setTag(null);
        this.txtTitle.setTag(null);
        // Links the root back to this binding, then schedules a first full pass so the views are
        // filled even if the variable is never set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, dropping any pending 0x1; 0x2 alone already makes executeBindings
     * recompute everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only id 4 is accepted. Its value is cast to SecurityKeyActivationType, so a wrong type
     * throws ClassCastException, while null passes through. Any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setSecurityKeyActivationType((SecurityKeyActivationType) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecurityKeyActivationType(@Nullable SecurityKeyActivationType SecurityKeyActivationType) {
        // The value is stored before bit 0x1 is set, so the next executeBindings snapshot sees it.
        this.mSecurityKeyActivationType = SecurityKeyActivationType;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SecurityKeyActivationType securityKeyActivationType = mSecurityKeyActivationType;
        java.lang.String txtTitleAndroidStringCreateProfileTxtTitleAndroidStringActivateSecurityKey = null;
        boolean mSecurityKeyActivationTypeLOGIN_PERSONAL = false;
        int securityKeyActivationTypeViewVISIBLEViewGONE = 0;
        java.lang.String txtHintAndroidStringCreateProfileHintTxtHintAndroidStringActivateSecurityKeyHint = null;
        int mailEditTextAndroidImeOptions4Int1 = 0;
        boolean mSecurityKeyActivationTypeREGISTER_PERSONAL = false;

        // Mask 0x3 covers a type change and a full rebind. With REGISTER_PERSONAL the names are
        // VISIBLE, the strings are create_profile and create_profile_hint, and the IME value is
        // 0x5. With LOGIN_PERSONAL the names are GONE, the strings are the activate_security_key
        // pair, and the value is 0x6. Null gives GONE, the activate_security_key pair and 0x5.
        if ((dirtyFlags & 0x3L) != 0) {


            mSecurityKeyActivationTypeLOGIN_PERSONAL = securityKeyActivationType == SecurityKeyActivationType.LOGIN_PERSONAL;
            mSecurityKeyActivationTypeREGISTER_PERSONAL = securityKeyActivationType == SecurityKeyActivationType.REGISTER_PERSONAL;
            if ((dirtyFlags & 0x3L) != 0) {
                if (mSecurityKeyActivationTypeLOGIN_PERSONAL) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (mSecurityKeyActivationTypeREGISTER_PERSONAL) {
                    dirtyFlags |= 0x8L | 0x80L;
                } else {
                    dirtyFlags |= 0x4L | 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (mSecurityKeyActivationTypeREGISTER_PERSONAL) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            // read securityKeyActivationType == LOGIN_PERSONAL ? IME_ACTION_DONE : IME_ACTION_NEXT
            mailEditTextAndroidImeOptions4Int1 = mSecurityKeyActivationTypeLOGIN_PERSONAL ? 0x00000006 : 0x00000005;
            // read txtTitle.getResources().getString(securityKeyActivationType == REGISTER_PERSONAL ? R.string.create_profile : R.string.activate_security_key)
            txtTitleAndroidStringCreateProfileTxtTitleAndroidStringActivateSecurityKey = txtTitle.getResources().getString(mSecurityKeyActivationTypeREGISTER_PERSONAL ? R.string.create_profile : R.string.activate_security_key);
            // read securityKeyActivationType == REGISTER_PERSONAL ? View.VISIBLE : View.GONE
            securityKeyActivationTypeViewVISIBLEViewGONE = mSecurityKeyActivationTypeREGISTER_PERSONAL ? View.VISIBLE : View.GONE;
            // read txtHint.getResources().getString(securityKeyActivationType == REGISTER_PERSONAL ? R.string.create_profile_hint : R.string.activate_security_key_hint)
            txtHintAndroidStringCreateProfileHintTxtHintAndroidStringActivateSecurityKeyHint = txtHint.getResources().getString(mSecurityKeyActivationTypeREGISTER_PERSONAL ? R.string.create_profile_hint : R.string.activate_security_key_hint);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.edtFirstName.setVisibility(securityKeyActivationTypeViewVISIBLEViewGONE);
            this.edtLastName.setVisibility(securityKeyActivationTypeViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtHint, txtHintAndroidStringCreateProfileHintTxtHintAndroidStringActivateSecurityKeyHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, txtTitleAndroidStringCreateProfileTxtTitleAndroidStringActivateSecurityKey);
            // setImeOptions is skipped when the build reports a platform level below 3.
            if (getBuildSdkInt() >= 3) {
                this.mailEditText.setImeOptions(mailEditTextAndroidImeOptions4Int1);
            }
        }
    }
}
