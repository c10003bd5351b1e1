/*
 * Binds one item_subscription_plan row: bind finds the plan's radio button and description text
 * under a LinearLayout root and keeps both as public final fields. Both inflate overloads build
 * the row and go through bind, so a missing id throws when the binding is made.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for item_subscription_plan, one plan row.
 */
public final class ItemSubscriptionPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rdbPlan;

  @NonNull
  public final TextView txtDescription;

  private ItemSubscriptionPlanBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rdbPlan, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.rdbPlan = rdbPlan;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout params from parent without adding the view; the add
    // below runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view: rdbPlan if that
    // is absent, else txtDescription.
    missingId: {
      id = R.id.rdbPlan;
      RadioButton rdbPlan = ViewBindings.findChildViewById(rootView, id);
      if (rdbPlan == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ItemSubscriptionPlanBinding((LinearLayout) rootView, rdbPlan, txtDescription);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
