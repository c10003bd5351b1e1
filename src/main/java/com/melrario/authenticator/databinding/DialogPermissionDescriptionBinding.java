/*
 * Wraps an inflated dialog_permission_description layout and exposes its ConstraintLayout root,
 * one button, one image and two text views as typed fields. Both inflate methods end in bind,
 * which looks up each child once by resource id, so callers can read the fields afterwards without
 * searching again. The view references are set at construction and never reassigned.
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

import com.melrario.authenticator.R;

public final class DialogPermissionDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * Only bind calls this, and only after every child lookup has succeeded, so no field is ever
   * null.
   */
  private DialogPermissionDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGotIt, @NonNull ImageView imgIcon, @NonNull TextView txtDescription,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.imgIcon = imgIcon;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for the root's layout
    // params without adding the root. Attaching happens below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionDescriptionBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.btnGotIt;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new DialogPermissionDescriptionBinding((ConstraintLayout) rootView, btnGotIt, imgIcon,
          txtDescription, txtTitle);
    }
    // Control gets here only through break, so id is the first missing view. For example, if
    // btnGotIt is found but imgIcon is not, the message names imgIcon and the later lookups are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
