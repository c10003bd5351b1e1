/*
 * Binds one item_security_key_skin_picker row: bind finds the skin image and its radio button
 * under a LinearLayout root and keeps both as public final fields. Both inflate overloads build
 * the row and go through bind, so a missing id throws when the binding is made.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for item_security_key_skin_picker, one skin row.
 */
public final class ItemSecurityKeySkinPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSkin;

  @NonNull
  public final RadioButton rdbSkin;

  private ItemSecurityKeySkinPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSkin, @NonNull RadioButton rdbSkin) {
    this.rootView = rootView;
    this.imgSkin = imgSkin;
    this.rdbSkin = rdbSkin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecurityKeySkinPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecurityKeySkinPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout params from parent without adding the view; the add
    // below runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_security_key_skin_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecurityKeySkinPickerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view: imgSkin if that
    // is absent, else rdbSkin.
    missingId: {
      id = R.id.imgSkin;
      ImageView imgSkin = ViewBindings.findChildViewById(rootView, id);
      if (imgSkin == null) {
        break missingId;
      }

      id = R.id.rdbSkin;
      RadioButton rdbSkin = ViewBindings.findChildViewById(rootView, id);
      if (rdbSkin == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ItemSecurityKeySkinPickerBinding((LinearLayout) rootView, imgSkin, rdbSkin);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
