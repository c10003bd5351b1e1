/*
 * Implements the choose-security-key binding, where hasAgreed decides whether constraintLayout5 is
 * shown and whether eulaCheckbox is checked. setHasAgreed and invalidateAll set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and clears
 * those bits and pushes the value into the two views. sViewsWithIds places each view that has an
 * id into a nine-slot array, which the constructor unpacks.
 */
package com.melrario.authenticator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public class FragmentChooseSecurityKeyBindingImpl extends FragmentChooseSecurityKeyBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
      // Each id maps to its slot in the bindings array. Slots 0 to 2 have no entry here; they hold
      // the root, constraintLayout5 and eulaCheckbox, the three views whose tags the constructor
      // clears.
      sViewsWithIds.put(R.id.textView, 3);
      sViewsWithIds.put(R.id.imageView5, 4);
      sViewsWithIds.put(R.id.tokenCountTextView, 5);
      sViewsWithIds.put(R.id.rcvSecurityKeys, 6);
      sViewsWithIds.put(R.id.txtEula, 7);
      sViewsWithIds.put(R.id.confirmButton, 8);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentChooseSecurityKeyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // Nine slots cover indices 0 to 8, which the private constructor then unpacks.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentChooseSecurityKeyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags these three views carried into mapping. setRootTag then links the root
        // to this binding, and invalidateAll schedules the first pass.
        this.constraintLayout5.setTag(null);
        this.eulaCheckbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
      setRootTag(root);
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full refresh. It also replaces the all-ones starting value, so the first
        // pass depends only on this bit and 0x1.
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
    // Id 2 is the hasAgreed variable, the same id passed to notifyPropertyChanged. Any other id
    // returns false and leaves the binding unchanged.
    if (2 == variableId) {
      setHasAgreed((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setHasAgreed(@Nullable java.lang.Boolean HasAgreed) {
    this.mHasAgreed = HasAgreed;
    synchronized(this) {
      // 0x1 marks hasAgreed as changed, so the next executeBindings updates both views even
      // without a full invalidate.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are tracked and no change is ever
    // handled here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are taken and zeroed under the lock, so a set that arrives during this pass sets
      // fresh bits and triggers its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean hasAgreed = mHasAgreed;
    int hasAgreedInvisibleView = 0;
    boolean booleanBooleanFalse = false;

    // 0x3 matches either a hasAgreed change or a full refresh. With neither bit set, the views are
    // left as they are.
    if ((dirtyFlags & 0x3L) != 0) {

            // read ViewDataBinding.safeUnbox(hasAgreed)
            booleanBooleanFalse = ViewDataBinding.safeUnbox(hasAgreed);
        if((dirtyFlags & 0x3L) != 0) {
            if(booleanBooleanFalse) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

            // hidden once the user has agreed
            hasAgreedInvisibleView = ((booleanBooleanFalse) ? (View.GONE) : (View.VISIBLE));
    }
    // Example: setHasAgreed(true) sets 0x1, so this pass hides constraintLayout5 and checks
    // eulaCheckbox. A null hasAgreed unboxes to false, which shows the layout and unchecks the
    // box.
    if ((dirtyFlags & 0x3L) != 0) {
            this.constraintLayout5.setVisibility(hasAgreedInvisibleView);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.eulaCheckbox, booleanBooleanFalse);
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
