/*
 * Binds the fragment_about layout, exposing its ConstraintLayout root and four text views (EULA,
 * privacy policy, version and textView5) as typed fields. Both inflate overloads lead into bind,
 * which finds every child once by id. It either builds a fully populated binding or throws, so
 * holders never see a partly filled object.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eulaTextView;

  @NonNull
  public final TextView privacypolicyTextView;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private: only bind calls it, after confirming that all four text views exist.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView eulaTextView,
      @NonNull TextView privacypolicyTextView, @NonNull TextView textView5,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.eulaTextView = eulaTextView;
    this.privacypolicyTextView = privacypolicyTextView;
    this.textView5 = textView5;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller places getRoot()
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, because the explicit
    // addView below does the attaching. parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Checks run in field order. The first null lookup jumps past the return to the exception, so
    // later ids are not searched.
    missingId: {
      id = R.id.eulaTextView;
      TextView eulaTextView = ViewBindings.findChildViewById(rootView, id);
      if (eulaTextView == null) {
        break missingId;
      }

      id = R.id.privacypolicyTextView;
      TextView privacypolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacypolicyTextView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      return new FragmentAboutBinding((ConstraintLayout) rootView, eulaTextView,
          privacypolicyTextView, textView5, versionTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, for
    // example the name of versionTextView when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
