/*
 * Holds typed references to the home screen's views. inflate builds R.layout.fragment_home, and
 * bind resolves them all below a LinearLayout root: two ConstraintLayout banners, the key-status
 * text, a ViewPager2 with its dots indicator, and the how-it-works text. Nothing is observed or
 * updated here, and construction is all-or-nothing, so every field of a returned binding is
 * non-null.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import com.melrario.authenticator.R;

/**
 * View binding for fragment_home: the key pager, its indicator and the status banners.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cnsBluetoothIsOff;

  @NonNull
  public final ConstraintLayout cnsKeyStatus;

  @NonNull
  public final TextView txtKeyStatus;

  @NonNull
  public final ViewPager2 vpgSecurityKeys;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final TextView txtHowItWorks;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cnsBluetoothIsOff, @NonNull ConstraintLayout cnsKeyStatus, @NonNull TextView txtKeyStatus, @NonNull ViewPager2 vpgSecurityKeys, @NonNull DotsIndicator indicator, @NonNull TextView txtHowItWorks) {
    this.rootView = rootView;
    this.cnsBluetoothIsOff = cnsBluetoothIsOff;
    this.cnsKeyStatus = cnsKeyStatus;
    this.txtKeyStatus = txtKeyStatus;
    this.vpgSecurityKeys = vpgSecurityKeys;
    this.indicator = indicator;
    this.txtHowItWorks = txtHowItWorks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first view missing in the
    // order cnsBluetoothIsOff through txtHowItWorks; later views are not checked. For example, if
    // vpgSecurityKeys and indicator are both absent, the message names only vpgSecurityKeys.
    missingId: {
      id = R.id.cnsBluetoothIsOff;
      ConstraintLayout cnsBluetoothIsOff = ViewBindings.findChildViewById(rootView, id);
      if (cnsBluetoothIsOff == null) {
        break missingId;
      }

      id = R.id.cnsKeyStatus;
      ConstraintLayout cnsKeyStatus = ViewBindings.findChildViewById(rootView, id);
      if (cnsKeyStatus == null) {
        break missingId;
      }

      id = R.id.txtKeyStatus;
      TextView txtKeyStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtKeyStatus == null) {
        break missingId;
      }

      id = R.id.vpgSecurityKeys;
      ViewPager2 vpgSecurityKeys = ViewBindings.findChildViewById(rootView, id);
      if (vpgSecurityKeys == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.txtHowItWorks;
      TextView txtHowItWorks = ViewBindings.findChildViewById(rootView, id);
      if (txtHowItWorks == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, cnsBluetoothIsOff, cnsKeyStatus, txtKeyStatus, vpgSecurityKeys, indicator, txtHowItWorks);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
