/*
 * Gives typed access to the paired-PCs list screen. inflate builds
 * R.layout.fragment_manage_paired_pcs, and bind finds the placeholder text and the RecyclerView
 * under a LinearLayout root, returning a binding only when both exist. The class keeps no state
 * beyond these three references; adapters and visibility are left to the caller.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

/**
 * View binding for fragment_manage_paired_pcs.
 */
public final class FragmentManagePairedPcsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtPlaceholder;

  @NonNull
  public final RecyclerView recyclerViewPairedPcs;

  private FragmentManagePairedPcsBinding(@NonNull LinearLayout rootView, @NonNull TextView txtPlaceholder, @NonNull RecyclerView recyclerViewPairedPcs) {
    this.rootView = rootView;
    this.txtPlaceholder = txtPlaceholder;
    this.recyclerViewPairedPcs = recyclerViewPairedPcs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePairedPcsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePairedPcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here and the attach happens below. Requesting the attach
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_manage_paired_pcs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePairedPcsBinding bind(@NonNull View rootView) {
    int id;
    // txtPlaceholder is checked before recyclerViewPairedPcs. If both are missing, the message
    // names txtPlaceholder, the id held when the block is left.
    missingId: {
      id = R.id.txtPlaceholder;
      TextView txtPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceholder == null) {
        break missingId;
      }

      id = R.id.recyclerViewPairedPcs;
      RecyclerView recyclerViewPairedPcs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPairedPcs == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails.
      return new FragmentManagePairedPcsBinding((LinearLayout) rootView, txtPlaceholder, recyclerViewPairedPcs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
