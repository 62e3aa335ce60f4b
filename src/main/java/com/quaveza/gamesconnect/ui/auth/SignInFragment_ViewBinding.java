/*
 * Connects SignInFragment's progress bar, its main and root layouts and its Google sign-in button
 * to its fields, and clears them in unbind. The binding serves one view hierarchy, because unbind
 * drops its target first.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;

import com.quaveza.gamesconnect.R;

/**
 * Binds SignInFragment's views by id.
 * Every lookup is required, so a missing view or one of another type fails at bind time.
 */
public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Typed as SignInButton, so the view with id sign_in_button must be that class or a subclass
    // of it.
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'signInButton'", SignInButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views once they are destroyed.
    target.llProgressBar = null;
    target.llMain = null;
    target.llRoot = null;
    target.signInButton = null;
  }
}
