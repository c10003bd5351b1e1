/*
 * Abstract typed binding for the fragment_security_key_settings layout, holding final references
 * to its views with ids and one WorkspaceType variable. A subclass passes every view to the
 * protected constructor, which stores each one unchanged in the field of the same name. The
 * variable is written through the abstract setWorkspaceType and read back with getWorkspaceType.
 * The static inflate and bind overloads reach inflateInternal or the base bind with this layout
 * id, and the shorter ones add DataBindingUtil.getDefaultComponent(). This type sets no text,
 * listeners or visibility on any view.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.melrario.authenticator.R;
import com.melrario.authenticator.domain.WorkspaceType;

public abstract class FragmentSecurityKeySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutDeleteSecurityKey;

  @NonNull
  public final ConstraintLayout constraintLayoutEmail;

  @NonNull
  public final ConstraintLayout constraintLayoutExpiryDate;

  @NonNull
  public final ConstraintLayout constraintLayoutLicenseType;

  @NonNull
  public final ConstraintLayout constraintLayoutProximity;

  @NonNull
  public final ConstraintLayout constraintLayoutRecentActivities;

  @NonNull
  public final ConstraintLayout constraintLayoutRegistrationDate;

  @NonNull
  public final ConstraintLayout constraintLayoutSecurityKeyName;

  @NonNull
  public final ConstraintLayout constraintLayoutSkin;

  @NonNull
  public final ConstraintLayout constraintLayoutStorageLocation;

  @NonNull
  public final ConstraintLayout constraintLayoutWorkspaceName;

  /**
   * llRoot and nestedScrollView are plain layout references; nothing in this type scrolls them or
   * adds children to them.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as SwitchMaterial from the Material library, so code holding the binding gets the switch
   * API without a cast.
   */
  @NonNull
  public final SwitchMaterial swtProximity;

  /**
   * The TextView fields follow, most of them in pairs of a value view and a matching Label view;
   * each field name mirrors the view id in the layout.
   */
  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textViewDeleteSecurityKeyLabel;

  @NonNull
  public final TextView textViewEmailAddress;

  @NonNull
  public final TextView textViewEmailAddressLabel;

  @NonNull
  public final TextView textViewExpiryDate;

  @NonNull
  public final TextView textViewExpiryDateLabel;

  @NonNull
  public final TextView textViewLicenseType;

  @NonNull
  public final TextView textViewLicenseTypeLabel;

  @NonNull
  public final TextView textViewRecentActivities;

  @NonNull
  public final TextView textViewRegistrationDate;

  @NonNull
  public final TextView textViewRegistrationDateLabel;

  @NonNull
  public final TextView textViewSecurityKeyName;

  @NonNull
  public final TextView textViewSecurityKeyNameLabel;

  @NonNull
  public final TextView textViewSecurityKeySkin;

  @NonNull
  public final TextView textViewSecurityKeySkinLabel;

  @NonNull
  public final TextView textViewWorkspaceName;

  @NonNull
  public final TextView textViewWorkspaceNameLabel;

  @NonNull
  public final TextView txtDeleteHint;

  @NonNull
  public final TextView txtProximityHint;

  @NonNull
  public final TextView txtStorageLocation;

  @NonNull
  public final TextView txtStorageLocationHint;

  @Bindable
  protected WorkspaceType mWorkspaceType;

  protected FragmentSecurityKeySettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayoutDeleteSecurityKey,
      ConstraintLayout constraintLayoutEmail, ConstraintLayout constraintLayoutExpiryDate,
      ConstraintLayout constraintLayoutLicenseType, ConstraintLayout constraintLayoutProximity,
      ConstraintLayout constraintLayoutRecentActivities,
      ConstraintLayout constraintLayoutRegistrationDate,
      ConstraintLayout constraintLayoutSecurityKeyName, ConstraintLayout constraintLayoutSkin,
      ConstraintLayout constraintLayoutStorageLocation,
      ConstraintLayout constraintLayoutWorkspaceName, LinearLayout llRoot,
      NestedScrollView nestedScrollView, SwitchMaterial swtProximity, TextView textView19,
      TextView textView29, TextView textViewDeleteSecurityKeyLabel, TextView textViewEmailAddress,
      TextView textViewEmailAddressLabel, TextView textViewExpiryDate,
      TextView textViewExpiryDateLabel, TextView textViewLicenseType,
      TextView textViewLicenseTypeLabel, TextView textViewRecentActivities,
      TextView textViewRegistrationDate, TextView textViewRegistrationDateLabel,
      TextView textViewSecurityKeyName, TextView textViewSecurityKeyNameLabel,
      TextView textViewSecurityKeySkin, TextView textViewSecurityKeySkinLabel,
      TextView textViewWorkspaceName, TextView textViewWorkspaceNameLabel, TextView txtDeleteHint,
      TextView txtProximityHint, TextView txtStorageLocation, TextView txtStorageLocationHint) {
    // _localFieldCount goes to ViewDataBinding, which uses it to size its observable-field
    // tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // Many parameters share a type, so swapping two of them would still compile yet silently put
    // the wrong view in a field; keep the parameter order and these assignments aligned.
    this.constraintLayoutDeleteSecurityKey = constraintLayoutDeleteSecurityKey;
    this.constraintLayoutEmail = constraintLayoutEmail;
    this.constraintLayoutExpiryDate = constraintLayoutExpiryDate;
    this.constraintLayoutLicenseType = constraintLayoutLicenseType;
    this.constraintLayoutProximity = constraintLayoutProximity;
    this.constraintLayoutRecentActivities = constraintLayoutRecentActivities;
    this.constraintLayoutRegistrationDate = constraintLayoutRegistrationDate;
    this.constraintLayoutSecurityKeyName = constraintLayoutSecurityKeyName;
    this.constraintLayoutSkin = constraintLayoutSkin;
    this.constraintLayoutStorageLocation = constraintLayoutStorageLocation;
    this.constraintLayoutWorkspaceName = constraintLayoutWorkspaceName;
    this.llRoot = llRoot;
    this.nestedScrollView = nestedScrollView;
    this.swtProximity = swtProximity;
    this.textView19 = textView19;
    this.textView29 = textView29;
    this.textViewDeleteSecurityKeyLabel = textViewDeleteSecurityKeyLabel;
    this.textViewEmailAddress = textViewEmailAddress;
    this.textViewEmailAddressLabel = textViewEmailAddressLabel;
    this.textViewExpiryDate = textViewExpiryDate;
    this.textViewExpiryDateLabel = textViewExpiryDateLabel;
    this.textViewLicenseType = textViewLicenseType;
    this.textViewLicenseTypeLabel = textViewLicenseTypeLabel;
    this.textViewRecentActivities = textViewRecentActivities;
    this.textViewRegistrationDate = textViewRegistrationDate;
    this.textViewRegistrationDateLabel = textViewRegistrationDateLabel;
    this.textViewSecurityKeyName = textViewSecurityKeyName;
    this.textViewSecurityKeyNameLabel = textViewSecurityKeyNameLabel;
    this.textViewSecurityKeySkin = textViewSecurityKeySkin;
    this.textViewSecurityKeySkinLabel = textViewSecurityKeySkinLabel;
    this.textViewWorkspaceName = textViewWorkspaceName;
    this.textViewWorkspaceNameLabel = textViewWorkspaceNameLabel;
    this.txtDeleteHint = txtDeleteHint;
    this.txtProximityHint = txtProximityHint;
    this.txtStorageLocation = txtStorageLocation;
    this.txtStorageLocationHint = txtStorageLocationHint;
  }

  /**
   * The concrete subclass for this layout implements this setter, and getWorkspaceType reads back
   * whatever that subclass stores in mWorkspaceType.
   */
  public abstract void setWorkspaceType(@Nullable WorkspaceType workspaceType);

  @Nullable
  public WorkspaceType getWorkspaceType() {
    return mWorkspaceType;
  }

  @NonNull
  public static FragmentSecurityKeySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityKeySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FragmentSecurityKeySettingsBinding>inflateInternal(inflater, R.layout.fragment_security_key_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurityKeySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityKeySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller must attach getRoot() to a container.
    return ViewDataBinding.<FragmentSecurityKeySettingsBinding>inflateInternal(inflater, R.layout.fragment_security_key_settings, null, false, component);
  }

  public static FragmentSecurityKeySettingsBinding bind(@NonNull View view) {
    // The layout id picks the binding that is built, so view should be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecurityKeySettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the base bind returns the binding registered for
    // fragment_security_key_settings.
    return (FragmentSecurityKeySettingsBinding)bind(component, view, R.layout.fragment_security_key_settings);
  }
}
