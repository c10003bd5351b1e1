/*
 * Gives typed access to the user-location screen's cancel button, two images, status text and two
 * animation views under a ConstraintLayout root. inflate always inflates detached, adds the root
 * to the parent by hand when asked, and then calls bind. bind looks up each child by id in a fixed
 * order and either builds the binding or throws for the first id it cannot resolve. Once built,
 * the fields never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melrario.authenticator.R;

/**
 * View binding for activity_user_location. Every field is a required child, and two views are Lottie animations.
 */
public final class ActivityUserLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LottieAnimationView finishStatus;

  @NonNull
  public final ImageView imgLocationIcon;

  @NonNull
  public final ImageView imgLocationState;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView txtLocationState;

  private ActivityUserLocationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull LottieAnimationView finishStatus, @NonNull ImageView imgLocationIcon, @NonNull ImageView imgLocationState, @NonNull LottieAnimationView progressBar, @NonNull TextView txtLocationState) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.finishStatus = finishStatus;
    this.imgLocationIcon = imgLocationIcon;
    this.imgLocationState = imgLocationState;
    this.progressBar = progressBar;
    this.txtLocationState = txtLocationState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps the returned root the layout's own view while
    // still using the parent's layout params.
    View root = inflater.inflate(R.layout.activity_user_location, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any null lookup jump to the error path with id naming the failed
    // view; for example, a missing progressBar stops after four successful lookups and reports
    // R.id.progressBar.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.finishStatus;
      // The result is cast to the declared variable type, so a view of another class under this id
      // fails with ClassCastException rather than the missing-id error.
      LottieAnimationView finishStatus = ViewBindings.findChildViewById(rootView, id);
      if (finishStatus == null) {
        break missingId;
      }

      id = R.id.imgLocationIcon;
      ImageView imgLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationIcon == null) {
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

      id = R.id.txtLocationState;
      TextView txtLocationState = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationState == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout.
      return new ActivityUserLocationBinding((ConstraintLayout) rootView, btnCancel, finishStatus, imgLocationIcon, imgLocationState, progressBar, txtLocationState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the id's resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
