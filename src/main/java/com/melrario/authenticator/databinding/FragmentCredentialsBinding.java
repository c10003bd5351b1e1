/*
 * Gives typed access to the credentials list layout. inflate creates the view tree from
 * fragment_credentials, and bind looks up eight child views by id in a fixed order before building
 * the object. The first view not found stops the process with a NullPointerException naming its
 * resource. Callers then use the final public fields directly.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentCredentialsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind was given, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ConstraintLayout cnsPlaceholder;

  @NonNull
  public final ConstraintLayout cnsSearch;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final RecyclerView recyclerViewCredentials;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TextView textView28;

  /**
   * Private and reached only from bind once every lookup succeeded, so none of the fields is null.
   */
  private FragmentCredentialsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnAdd,
      @NonNull ConstraintLayout cnsPlaceholder, @NonNull ConstraintLayout cnsSearch,
      @NonNull EditText edtSearch, @NonNull ImageView imageView14,
      @NonNull RecyclerView recyclerViewCredentials,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TextView textView28) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.cnsPlaceholder = cnsPlaceholder;
    this.cnsSearch = cnsSearch;
    this.edtSearch = edtSearch;
    this.imageView14 = imageView14;
    this.recyclerViewCredentials = recyclerViewCredentials;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.textView28 = textView28;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragmentCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means the inflated root, not the parent,
    // is returned. parent must be non-null when attachToParent is true, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCredentialsBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched, so a break reports exactly the
    // missing view and skips the lookups after it. For example, if btnAdd is found but
    // cnsPlaceholder is not, the message names cnsPlaceholder and the remaining six ids are never
    // searched.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cnsPlaceholder;
      ConstraintLayout cnsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (cnsPlaceholder == null) {
        break missingId;
      }

      id = R.id.cnsSearch;
      ConstraintLayout cnsSearch = ViewBindings.findChildViewById(rootView, id);
      if (cnsSearch == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.recycler_view_credentials;
      RecyclerView recyclerViewCredentials = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCredentials == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CoordinatorLayout.
      return new FragmentCredentialsBinding((CoordinatorLayout) rootView, btnAdd, cnsPlaceholder,
          cnsSearch, edtSearch, imageView14, recyclerViewCredentials, swipeToRefreshLayout,
          textView28);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
