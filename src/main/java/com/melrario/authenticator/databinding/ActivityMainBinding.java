/*
 * Gives typed, final-field access to the main screen's drawer, toolbar, nav host and drawer rows
 * so callers skip repeated lookups. inflate always inflates without attaching, adds the root to
 * the parent itself when asked, and then hands the root to bind. bind resolves each required child
 * by id in a fixed order and builds the instance, or throws naming the first id it could not find.
 * The navigation child is bound in turn through NavigationLayoutBinding, and the drawer field is
 * the root view itself.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;

import com.melrario.authenticator.R;

/**
 * View binding for activity_main: the drawer, the toolbar, the main nav host and the drawer's own rows.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutAddNewSecurityKey;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout constraintLayoutLogoutSecurityKey;

  /**
   * A nested binding for the navigation view, so its own children are reached through it rather
   * than through a raw View.
   */
  @NonNull
  public final NavigationLayoutBinding navigation;

  @NonNull
  public final FragmentContainerView navHostMain;

  @NonNull
  public final NavigationView navViewMain;

  @NonNull
  public final Toolbar toolbarMain;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout constraintLayoutAddNewSecurityKey, @NonNull DrawerLayout drawerLayout, @NonNull ConstraintLayout constraintLayoutLogoutSecurityKey, @NonNull NavigationLayoutBinding navigation, @NonNull FragmentContainerView navHostMain, @NonNull NavigationView navViewMain, @NonNull Toolbar toolbarMain) {
    this.rootView = rootView;
    this.constraintLayoutAddNewSecurityKey = constraintLayoutAddNewSecurityKey;
    this.drawerLayout = drawerLayout;
    this.constraintLayoutLogoutSecurityKey = constraintLayoutLogoutSecurityKey;
    this.navigation = navigation;
    this.navHostMain = navHostMain;
    this.navViewMain = navViewMain;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root while still
    // using the parent's layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws after the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, and the first null breaks out with id still naming that
    // view; for example, if navHostMain is absent, the three earlier lookups succeed and the error
    // names R.id.navHostMain.
    missingId: {
      id = R.id.constraintLayoutAddNewSecurityKey;
      ConstraintLayout constraintLayoutAddNewSecurityKey = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAddNewSecurityKey == null) {
        break missingId;
      }

      id = R.id.constraintLayoutLogoutSecurityKey;
      ConstraintLayout constraintLayoutLogoutSecurityKey = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLogoutSecurityKey == null) {
        break missingId;
      }

      id = R.id.navigation;
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      // NavigationLayoutBinding.bind checks that view's own children in turn.
      NavigationLayoutBinding binding_navigation = NavigationLayoutBinding.bind(navigation);

      id = R.id.navHostMain;
      FragmentContainerView navHostMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostMain == null) {
        break missingId;
      }

      id = R.id.navViewMain;
      NavigationView navViewMain = ViewBindings.findChildViewById(rootView, id);
      if (navViewMain == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      Toolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      // The drawer is the root itself, so a root that is not a DrawerLayout fails here with
      // ClassCastException rather than the missing-id error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ActivityMainBinding((DrawerLayout) rootView, constraintLayoutAddNewSecurityKey, drawerLayout, constraintLayoutLogoutSecurityKey, binding_navigation, navHostMain, navViewMain, toolbarMain);
    }
    // getResourceName turns the numeric id into its readable resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
