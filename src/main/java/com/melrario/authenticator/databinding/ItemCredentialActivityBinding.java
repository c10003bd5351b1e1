/*
 * Binds item_credential_activity, a LinearLayout with three TextViews for title, username and
 * date. inflate builds the row, optionally attaches it to parent, then calls bind. bind looks up
 * the three text views by id in that order and returns a binding only if all exist. If one is
 * absent, it throws NullPointerException naming that view's resource, and the views after it are
 * never searched.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for item_credential_activity, one row of the activity history.
 */
public final class ItemCredentialActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers that need LinearLayout methods do not have
   * to cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final TextView txtDate;

  /**
   * Reached only from bind, after all three views have been found.
   */
  private ItemCredentialActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle, @NonNull TextView txtUsername, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.txtTitle = txtTitle;
    this.txtUsername = txtUsername;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCredentialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCredentialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only shapes the root's layout params. Attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_credential_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCredentialActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break reports the right view. For example, if
    // txtTitle and txtUsername exist but txtDate does not, the message names txtDate.
    missingId: {
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, or it throws ClassCastException.
      return new ItemCredentialActivityBinding((LinearLayout) rootView, txtTitle, txtUsername, txtDate);
    }
    // Executes only after a break, with id holding the failed lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
