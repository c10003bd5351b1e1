/*
 * Binds fragment_subscription_plans, a LinearLayout holding a RecyclerView of plans and an upgrade
 * button. Both inflate overloads inflate without attaching, add the root to parent only on
 * request, then call bind. bind looks up rcvPlans and then btnUpgrade. On the first miss it throws
 * NullPointerException naming that view's resource; otherwise it returns a binding with both views
 * set.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for fragment_subscription_plans.
 */
public final class FragmentSubscriptionPlansBinding implements ViewBinding {
  /**
   * Returned by getRoot; the concrete LinearLayout type lets callers use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvPlans;

  @NonNull
  public final Button btnUpgrade;

  private FragmentSubscriptionPlansBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvPlans, @NonNull Button btnUpgrade) {
    this.rootView = rootView;
    this.rcvPlans = rcvPlans;
    this.btnUpgrade = btnUpgrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attach set to false; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and the addView below does the attaching.
    // That step requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscription_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionPlansBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the id of the failed lookup to the code after the block. Because rcvPlans is
    // searched first, its absence is reported even if btnUpgrade is also missing.
    missingId: {
      id = R.id.rcvPlans;
      RecyclerView rcvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rcvPlans == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new FragmentSubscriptionPlansBinding((LinearLayout) rootView, rcvPlans, btnUpgrade);
    }
    // getResourceName converts the int id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
