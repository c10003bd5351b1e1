/*
 * Binds one item_security_key page: bind finds the key skin image, key name, upgrade text and
 * upgrade Group under a ConstraintLayout root and keeps them as public final fields. Both inflate
 * overloads inflate item_security_key and go through bind, so a missing id fails when the binding
 * is made.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for item_security_key, one page of the home key pager.
 */
public final class ItemSecurityKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgKeySkin;

  @NonNull
  public final TextView txtKeyName;

  @NonNull
  public final TextView txtUpgradeNow;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so callers can
   * show or hide the upgrade views together.
   */
  @NonNull
  public final Group grpUpgradeNow;

  private ItemSecurityKeyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgKeySkin, @NonNull TextView txtKeyName, @NonNull TextView txtUpgradeNow, @NonNull Group grpUpgradeNow) {
    this.rootView = rootView;
    this.imgKeySkin = imgKeySkin;
    this.txtKeyName = txtKeyName;
    this.txtUpgradeNow = txtUpgradeNow;
    this.grpUpgradeNow = grpUpgradeNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecurityKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecurityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout params from parent without adding the view; a true
    // attachToParent adds it below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_security_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecurityKeyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first view not found, e.g.
    // R.id.txtUpgradeNow when only that view is absent.
    missingId: {
      id = R.id.imgKeySkin;
      ImageView imgKeySkin = ViewBindings.findChildViewById(rootView, id);
      if (imgKeySkin == null) {
        break missingId;
      }

      id = R.id.txtKeyName;
      TextView txtKeyName = ViewBindings.findChildViewById(rootView, id);
      if (txtKeyName == null) {
        break missingId;
      }

      id = R.id.txtUpgradeNow;
      TextView txtUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeNow == null) {
        break missingId;
      }

      id = R.id.grpUpgradeNow;
      Group grpUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (grpUpgradeNow == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ItemSecurityKeyBinding((ConstraintLayout) rootView, imgKeySkin, txtKeyName, txtUpgradeNow, grpUpgradeNow);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
