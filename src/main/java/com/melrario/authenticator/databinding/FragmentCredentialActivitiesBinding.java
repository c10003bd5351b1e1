/*
 * Gives typed access to the credential-activities layout. inflate builds the view tree, and bind
 * finds the placeholder image and the activities RecyclerView by id, failing if either is absent.
 * The result holds the root and both children for the caller.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentCredentialActivitiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPlaceholder;

  @NonNull
  public final RecyclerView recyclerViewActivities;

  /**
   * Private, so instances come only from bind after both children were found; no field is ever
   * null.
   */
  private FragmentCredentialActivitiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPlaceholder, @NonNull RecyclerView recyclerViewActivities) {
    this.rootView = rootView;
    this.imgPlaceholder = imgPlaceholder;
    this.recyclerViewActivities = recyclerViewActivities;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCredentialActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCredentialActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added by hand afterwards, so the method always
    // returns the inflated root rather than the parent. A null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_credential_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCredentialActivitiesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last searched, so a break reports the first missing view by its
    // resource name and skips the rest. rootView must be a ConstraintLayout or the final cast
    // throws ClassCastException.
    missingId: {
      id = R.id.imgPlaceholder;
      ImageView imgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceholder == null) {
        break missingId;
      }

      id = R.id.recycler_view_activities;
      RecyclerView recyclerViewActivities = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivities == null) {
        break missingId;
      }

      return new FragmentCredentialActivitiesBinding((ConstraintLayout) rootView, imgPlaceholder,
          recyclerViewActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
