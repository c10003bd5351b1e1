/*
 * Binds the three views of the toolbar_with_sk_info layout, an image and two text views under a
 * ConstraintLayout root, into typed non-null fields. inflate builds the hierarchy and passes it to
 * bind. bind looks up each id and builds the instance only when all are found; otherwise it
 * throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class ToolbarWithSkInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSecurityKeySkin;

  @NonNull
  public final TextView txtSecurityKeyName;

  @NonNull
  public final TextView txtSubtitle;

  /**
   * Private; reached only from bind once all three views are known non-null.
   */
  private ToolbarWithSkInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSecurityKeySkin, @NonNull TextView txtSecurityKeyName,
      @NonNull TextView txtSubtitle) {
    this.rootView = rootView;
    this.imgSecurityKeySkin = imgSecurityKeySkin;
    this.txtSecurityKeyName = txtSecurityKeyName;
    this.txtSubtitle = txtSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithSkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithSkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, which bind needs, while the
    // parent still shapes its layout parameters; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.toolbar_with_sk_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithSkInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out with its id.
    int id;
    // Checks run in field order, so with both text views missing only txtSecurityKeyName is
    // reported.
    missingId: {
      id = R.id.imgSecurityKeySkin;
      ImageView imgSecurityKeySkin = ViewBindings.findChildViewById(rootView, id);
      if (imgSecurityKeySkin == null) {
        break missingId;
      }

      id = R.id.txtSecurityKeyName;
      TextView txtSecurityKeyName = ViewBindings.findChildViewById(rootView, id);
      if (txtSecurityKeyName == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeeded.
      return new ToolbarWithSkInfoBinding((ConstraintLayout) rootView, imgSecurityKeySkin,
          txtSecurityKeyName, txtSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
