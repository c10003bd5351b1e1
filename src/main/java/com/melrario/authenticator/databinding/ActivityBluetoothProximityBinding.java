/*
 * View binding for the activity_bluetooth_proximity layout, holding its ConstraintLayout root and
 * thirteen child views: a Button, a ConstraintLayout, two LottieAnimationViews, a Group, four
 * ImageViews and four TextViews. inflate builds the view tree from the layout and passes it to
 * bind. bind finds every child by id in a fixed order and returns a binding only when all thirteen
 * exist; otherwise it throws with the name of the first missing id.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melrario.authenticator.R;

public final class ActivityBluetoothProximityBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot, typed as the ConstraintLayout that the layout root
   * must be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ConstraintLayout cnsProgress;

  @NonNull
  public final LottieAnimationView finishStatus;

  /**
   * A ConstraintLayout Group is a helper that sets the visibility of its referenced views
   * together. It is found by id like any other child.
   */
  @NonNull
  public final Group grpLocationState;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imgBluetoothIcon;

  @NonNull
  public final ImageView imgBluetoothState;

  @NonNull
  public final ImageView imgLocationState;

  /**
   * This field is a LottieAnimationView, not a platform ProgressBar, so it is driven through the
   * Lottie API.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView txtBluetoothState;

  @NonNull
  public final TextView txtLocationState;

  private ActivityBluetoothProximityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull ConstraintLayout cnsProgress,
      @NonNull LottieAnimationView finishStatus, @NonNull Group grpLocationState,
      @NonNull ImageView imageView10, @NonNull ImageView imgBluetoothIcon,
      @NonNull ImageView imgBluetoothState, @NonNull ImageView imgLocationState,
      @NonNull LottieAnimationView progressBar, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView txtBluetoothState,
      @NonNull TextView txtLocationState) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.cnsProgress = cnsProgress;
    this.finishStatus = finishStatus;
    this.grpLocationState = grpLocationState;
    this.imageView10 = imageView10;
    this.imgBluetoothIcon = imgBluetoothIcon;
    this.imgBluetoothState = imgBluetoothState;
    this.imgLocationState = imgLocationState;
    this.progressBar = progressBar;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.txtBluetoothState = txtBluetoothState;
    this.txtLocationState = txtLocationState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothProximityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothProximityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind needs.
    // Attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.activity_bluetooth_proximity, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothProximityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The block is left by break as soon as one lookup returns null, keeping id at the failed view
    // for the error below. For example, if txtBluetoothState is absent, every earlier view is
    // found and the exception names txtBluetoothState's resource.
    missingId: {
      // findChildViewById searches only below rootView, not rootView itself.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cnsProgress;
      ConstraintLayout cnsProgress = ViewBindings.findChildViewById(rootView, id);
      if (cnsProgress == null) {
        break missingId;
      }

      id = R.id.finishStatus;
      LottieAnimationView finishStatus = ViewBindings.findChildViewById(rootView, id);
      if (finishStatus == null) {
        break missingId;
      }

      id = R.id.grpLocationState;
      Group grpLocationState = ViewBindings.findChildViewById(rootView, id);
      if (grpLocationState == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imgBluetoothIcon;
      ImageView imgBluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetoothIcon == null) {
        break missingId;
      }

      id = R.id.imgBluetoothState;
      ImageView imgBluetoothState = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetoothState == null) {
        break missingId;
      }

      id = R.id.imgLocationState;
      ImageView imgLocationState = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.txtBluetoothState;
      TextView txtBluetoothState = ViewBindings.findChildViewById(rootView, id);
      if (txtBluetoothState == null) {
        break missingId;
      }

      id = R.id.txtLocationState;
      TextView txtLocationState = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationState == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the root view is not a ConstraintLayout.
      return new ActivityBluetoothProximityBinding((ConstraintLayout) rootView, btnCancel,
          cnsProgress, finishStatus, grpLocationState, imageView10, imgBluetoothIcon,
          imgBluetoothState, imgLocationState, progressBar, textView6, textView7, txtBluetoothState,
          txtLocationState);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
