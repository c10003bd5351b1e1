/*
 * Binds one item_credential row: bind finds six views under a CardView root and keeps them in
 * public final fields, so a list adapter can fill the avatar, default marker, relying-party name,
 * user name and last-active time without its own lookups. Both inflate overloads only build the
 * view tree and then go through bind, so a layout that lacks any of these ids fails when the
 * binding is made, not on first use.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for item_credential, one row of the credentials list.
 */
public final class ItemCredentialBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgIsDefault;

  @NonNull
  public final TextView txtRpName;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtLastActiveTime;

  @NonNull
  public final View divider;

  /**
   * Private, so instances come only from bind, which has already checked each of these views
   * against null.
   */
  private ItemCredentialBinding(@NonNull CardView rootView, @NonNull ImageView imgAvatar, @NonNull ImageView imgIsDefault, @NonNull TextView txtRpName, @NonNull TextView txtUserName, @NonNull TextView txtLastActiveTime, @NonNull View divider) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgIsDefault = imgIsDefault;
    this.txtRpName = txtRpName;
    this.txtUserName = txtUserName;
    this.txtLastActiveTime = txtLastActiveTime;
    this.divider = divider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it; the add happens below, only when asked, and a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCredentialBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found; a layout
    // without txtRpName, for example, leaves with id equal to R.id.txtRpName, and the three
    // lookups after it never run.
    missingId: {
      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgIsDefault;
      ImageView imgIsDefault = ViewBindings.findChildViewById(rootView, id);
      if (imgIsDefault == null) {
        break missingId;
      }

      id = R.id.txtRpName;
      TextView txtRpName = ViewBindings.findChildViewById(rootView, id);
      if (txtRpName == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtLastActiveTime;
      TextView txtLastActiveTime = ViewBindings.findChildViewById(rootView, id);
      if (txtLastActiveTime == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CardView.
      return new ItemCredentialBinding((CardView) rootView, imgAvatar, imgIsDefault, txtRpName, txtUserName, txtLastActiveTime, divider);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
