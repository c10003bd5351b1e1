/*
 * Declares the eleven views of the presence-alert screen as final fields, along with the static
 * entry points that produce a binding for that layout. A subclass fills the fields from the views
 * it found. The inflate overloads differ only in whether they attach to a root and whether a
 * component is given. Those without a component pass DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated form, which calls ViewDataBinding.inflateInternal with this layout id.
 * bind takes the same route through ViewDataBinding.bind and casts the result.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

/**
 * Data-binding base for activity_presence_alert: the request, its relying party and user, approve and deny.
 */
public abstract class ActivityPresenceAlertBinding extends ViewDataBinding {
  @NonNull
  public final Button btnApprove;

  @NonNull
  public final Button btnDeny;

  /**
   * A ConstraintLayout Group, so one visibility change applies to every view it references.
   */
  @NonNull
  public final Group grpLocation;

  @NonNull
  public final Group grpUser;

  @NonNull
  public final ImageView imgRpAvatar;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtRequestType;

  @NonNull
  public final TextView txtRpName;

  @NonNull
  public final TextView txtSecurityKeyName;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtUserName;

  protected ActivityPresenceAlertBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnApprove, Button btnDeny, Group grpLocation, Group grpUser, ImageView imgRpAvatar, TextView txtLocation, TextView txtRequestType, TextView txtRpName, TextView txtSecurityKeyName, TextView txtTime, TextView txtUserName) {
    // Component, root and local field count go straight to ViewDataBinding; each field is then set
    // once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApprove = btnApprove;
    this.btnDeny = btnDeny;
    this.grpLocation = grpLocation;
    this.grpUser = grpUser;
    this.imgRpAvatar = imgRpAvatar;
    this.txtLocation = txtLocation;
    this.txtRequestType = txtRequestType;
    this.txtRpName = txtRpName;
    this.txtSecurityKeyName = txtSecurityKeyName;
    this.txtTime = txtTime;
    this.txtUserName = txtUserName;
  }

  @NonNull
  public static ActivityPresenceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPresenceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library maps this layout id to the concrete subclass it instantiates and returns.
    return ViewDataBinding.<ActivityPresenceAlertBinding>inflateInternal(inflater, R.layout.activity_presence_alert, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPresenceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPresenceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the attaching form with a null root and attachToRoot false, so the view starts
    // detached.
    return ViewDataBinding.<ActivityPresenceAlertBinding>inflateInternal(inflater, R.layout.activity_presence_alert, null, false, component);
  }

  public static ActivityPresenceAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPresenceAlertBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, which is why the layout id is
    // passed along.
    return (ActivityPresenceAlertBinding)bind(component, view, R.layout.activity_presence_alert);
  }
}
