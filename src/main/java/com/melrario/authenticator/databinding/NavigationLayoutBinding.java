/*
 * Binds the views of the navigation_layout resource into one object with a typed, non-null field
 * for each view. Callers either inflate the layout through inflate, which builds the hierarchy and
 * hands it to bind, or pass an existing hierarchy straight to bind. bind resolves every id under
 * the root and only then builds the instance through the private constructor. As a result a
 * constructed binding never holds a null view, and a layout lacking any of the ids fails with an
 * exception instead. getRoot returns the NestedScrollView that bind cast from the root it
 * received.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.melrario.authenticator.R;

/**
 * Holds view references only: nothing here listens to or changes the views, so click handlers,
 * text and switch state are set by callers through the public fields.
 */
public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView activeLanguage;

  /**
   * Each cns field is the ConstraintLayout found under the id of the same name; the binding only
   * stores it.
   */
  @NonNull
  public final ConstraintLayout cnsAbout;

  @NonNull
  public final ConstraintLayout cnsAutofillPasskeys;

  @NonNull
  public final ConstraintLayout cnsBatteryOptimization;

  @NonNull
  public final ConstraintLayout cnsHapticFeedback;

  @NonNull
  public final ConstraintLayout cnsHeader;

  @NonNull
  public final ConstraintLayout cnsHelp;

  @NonNull
  public final ConstraintLayout cnsLanguage;

  @NonNull
  public final ConstraintLayout cnsManageNotifications;

  @NonNull
  public final ConstraintLayout cnsManagePairedPcs;

  @NonNull
  public final ConstraintLayout cnsPairWithPc;

  @NonNull
  public final ConstraintLayout cnsSecurityKeySettings;

  @NonNull
  public final ConstraintLayout cnsShareLogs;

  @NonNull
  public final View divider;

  /**
   * Image fields match their ids by name, except imageView272, which bind fills from the id
   * imageView27_2.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView272;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * Typed SwitchMaterial, so a view of another type under this id makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final SwitchMaterial swtHapticFeedback;

  @NonNull
  public final TextView textView30;

  /**
   * Private so that instances come only from bind, after every argument has been checked non-null.
   */
  private NavigationLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView activeLanguage, @NonNull ConstraintLayout cnsAbout,
      @NonNull ConstraintLayout cnsAutofillPasskeys,
      @NonNull ConstraintLayout cnsBatteryOptimization,
      @NonNull ConstraintLayout cnsHapticFeedback, @NonNull ConstraintLayout cnsHeader,
      @NonNull ConstraintLayout cnsHelp, @NonNull ConstraintLayout cnsLanguage,
      @NonNull ConstraintLayout cnsManageNotifications,
      @NonNull ConstraintLayout cnsManagePairedPcs, @NonNull ConstraintLayout cnsPairWithPc,
      @NonNull ConstraintLayout cnsSecurityKeySettings, @NonNull ConstraintLayout cnsShareLogs,
      @NonNull View divider, @NonNull ImageView imageView, @NonNull ImageView imageView1,
      @NonNull ImageView imageView12, @NonNull ImageView imageView17,
      @NonNull ImageView imageView2, @NonNull ImageView imageView27,
      @NonNull ImageView imageView272, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull SwitchMaterial swtHapticFeedback, @NonNull TextView textView30) {
    this.rootView = rootView;
    this.activeLanguage = activeLanguage;
    this.cnsAbout = cnsAbout;
    this.cnsAutofillPasskeys = cnsAutofillPasskeys;
    this.cnsBatteryOptimization = cnsBatteryOptimization;
    this.cnsHapticFeedback = cnsHapticFeedback;
    this.cnsHeader = cnsHeader;
    this.cnsHelp = cnsHelp;
    this.cnsLanguage = cnsLanguage;
    this.cnsManageNotifications = cnsManageNotifications;
    this.cnsManagePairedPcs = cnsManagePairedPcs;
    this.cnsPairWithPc = cnsPairWithPc;
    this.cnsSecurityKeySettings = cnsSecurityKeySettings;
    this.cnsShareLogs = cnsShareLogs;
    this.divider = divider;
    this.imageView = imageView;
    this.imageView1 = imageView1;
    this.imageView12 = imageView12;
    this.imageView17 = imageView17;
    this.imageView2 = imageView2;
    this.imageView27 = imageView27;
    this.imageView272 = imageView272;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.swtHapticFeedback = swtHapticFeedback;
    this.textView30 = textView30;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the stored root reference that bind received; no lookup is repeated.
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere;
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for it. attachToRoot is
    // always false here so that inflate returns this layout's root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    // Attachment is done by hand instead; when attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out with its id.
    int id;
    // The labeled block lets every failed lookup jump to the one error path below, with id still
    // holding the id that just failed. For example, if cnsAbout and cnsAutofillPasskeys are both
    // missing, the search stops at cnsAbout and only that id is reported.
    missingId: {
      id = R.id.activeLanguage;
      TextView activeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (activeLanguage == null) {
        break missingId;
      }

      id = R.id.cnsAbout;
      ConstraintLayout cnsAbout = ViewBindings.findChildViewById(rootView, id);
      if (cnsAbout == null) {
        break missingId;
      }

      id = R.id.cnsAutofillPasskeys;
      ConstraintLayout cnsAutofillPasskeys = ViewBindings.findChildViewById(rootView, id);
      if (cnsAutofillPasskeys == null) {
        break missingId;
      }

      id = R.id.cnsBatteryOptimization;
      ConstraintLayout cnsBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (cnsBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.cnsHapticFeedback;
      ConstraintLayout cnsHapticFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cnsHapticFeedback == null) {
        break missingId;
      }

      id = R.id.cnsHeader;
      ConstraintLayout cnsHeader = ViewBindings.findChildViewById(rootView, id);
      if (cnsHeader == null) {
        break missingId;
      }

      id = R.id.cnsHelp;
      ConstraintLayout cnsHelp = ViewBindings.findChildViewById(rootView, id);
      if (cnsHelp == null) {
        break missingId;
      }

      id = R.id.cnsLanguage;
      ConstraintLayout cnsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cnsLanguage == null) {
        break missingId;
      }

      id = R.id.cnsManageNotifications;
      ConstraintLayout cnsManageNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cnsManageNotifications == null) {
        break missingId;
      }

      id = R.id.cnsManagePairedPcs;
      ConstraintLayout cnsManagePairedPcs = ViewBindings.findChildViewById(rootView, id);
      if (cnsManagePairedPcs == null) {
        break missingId;
      }

      id = R.id.cnsPairWithPc;
      ConstraintLayout cnsPairWithPc = ViewBindings.findChildViewById(rootView, id);
      if (cnsPairWithPc == null) {
        break missingId;
      }

      id = R.id.cnsSecurityKeySettings;
      ConstraintLayout cnsSecurityKeySettings = ViewBindings.findChildViewById(rootView, id);
      if (cnsSecurityKeySettings == null) {
        break missingId;
      }

      id = R.id.cnsShareLogs;
      ConstraintLayout cnsShareLogs = ViewBindings.findChildViewById(rootView, id);
      if (cnsShareLogs == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = ViewBindings.findChildViewById(rootView, id);
      if (imageView27 == null) {
        break missingId;
      }

      // The resource id contains an underscore that the field name imageView272 drops.
      id = R.id.imageView27_2;
      ImageView imageView272 = ViewBindings.findChildViewById(rootView, id);
      if (imageView272 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.swtHapticFeedback;
      SwitchMaterial swtHapticFeedback = ViewBindings.findChildViewById(rootView, id);
      if (swtHapticFeedback == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded; the root cast runs last, after the
      // children were found.
      return new NavigationLayoutBinding((NestedScrollView) rootView, activeLanguage, cnsAbout,
          cnsAutofillPasskeys, cnsBatteryOptimization, cnsHapticFeedback, cnsHeader, cnsHelp,
          cnsLanguage, cnsManageNotifications, cnsManagePairedPcs, cnsPairWithPc,
          cnsSecurityKeySettings, cnsShareLogs, divider, imageView, imageView1, imageView12,
          imageView17, imageView2, imageView27, imageView272, imageView3, imageView4, imageView5,
          imageView6, swtHapticFeedback, textView30);
    }
    // getResourceName turns the numeric id into its full resource name, ending for example in
    // id/cnsHelp, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the non-null contract of the fields: the missing view is never stored as
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
