/*
 * Holds the views of the paired-PC bottom sheet under a LinearLayout root: an OS logo image, six
 * text views and a logout button. inflate produces a detached root, optionally adds it to the
 * parent, and passes it to bind. bind finds each child by id in declaration order and returns a
 * binding, or throws for the first one absent. Nothing here sets text or listeners, so callers
 * fill the views and handle the button through the public fields.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for bottom_sheet_paired_pc, the details of one paired PC.
 */
public final class BottomSheetPairedPcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewOsLogo;

  @NonNull
  public final TextView textViewPcName;

  @NonNull
  public final TextView textViewOs;

  @NonNull
  public final TextView textViewLastActivityTime;

  @NonNull
  public final TextView textViewIp;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewPairingToolVersion;

  @NonNull
  public final Button buttonLogout;

  private BottomSheetPairedPcBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewOsLogo, @NonNull TextView textViewPcName, @NonNull TextView textViewOs, @NonNull TextView textViewLastActivityTime, @NonNull TextView textViewIp, @NonNull TextView textViewLocation, @NonNull TextView textViewPairingToolVersion, @NonNull Button buttonLogout) {
    this.rootView = rootView;
    this.imageViewOsLogo = imageViewOsLogo;
    this.textViewPcName = textViewPcName;
    this.textViewOs = textViewOs;
    this.textViewLastActivityTime = textViewLastActivityTime;
    this.textViewIp = textViewIp;
    this.textViewLocation = textViewLocation;
    this.textViewPairingToolVersion = textViewPairingToolVersion;
    this.buttonLogout = buttonLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPairedPcBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPairedPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned root the sheet's own LinearLayout; attaching
    // happens by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_paired_pc, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added.
    return bind(root);
  }

  @NonNull
  public static BottomSheetPairedPcBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order, and the first null ends the block; if textViewIp is
    // missing, four lookups succeed and the error names R.id.textViewIp.
    missingId: {
      id = R.id.imageViewOsLogo;
      ImageView imageViewOsLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOsLogo == null) {
        break missingId;
      }

      id = R.id.textViewPcName;
      TextView textViewPcName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPcName == null) {
        break missingId;
      }

      id = R.id.textViewOs;
      TextView textViewOs = ViewBindings.findChildViewById(rootView, id);
      if (textViewOs == null) {
        break missingId;
      }

      id = R.id.textViewLastActivityTime;
      TextView textViewLastActivityTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastActivityTime == null) {
        break missingId;
      }

      id = R.id.textViewIp;
      TextView textViewIp = ViewBindings.findChildViewById(rootView, id);
      if (textViewIp == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewPairingToolVersion;
      TextView textViewPairingToolVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewPairingToolVersion == null) {
        break missingId;
      }

      id = R.id.buttonLogout;
      Button buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and passed with the eight children in constructor order.
      return new BottomSheetPairedPcBinding((LinearLayout) rootView, imageViewOsLogo, textViewPcName, textViewOs, textViewLastActivityTime, textViewIp, textViewLocation, textViewPairingToolVersion, buttonLogout);
    }
    // Reached only through a break, so id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
