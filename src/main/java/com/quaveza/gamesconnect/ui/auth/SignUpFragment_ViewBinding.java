/*
 * Connects SignUpFragment's name, email and password fields and its layouts, and routes
 * btn_continue to openContinue and btn_active to openActive. The button views are kept in fields
 * so that unbind can detach their listeners. Each click listener is a DebouncingOnClickListener,
 * which drops further clicks until the main thread runs its re-enable post, so a quick double tap
 * calls the method once.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds SignUpFragment's form views and its two click handlers.
 */
public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View viewBtnContinue;

  private View viewBtnActive;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    // This local is reused for both buttons, and each button is also stored in its own field for
    // unbind.
    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.llActive = Utils.findRequiredViewAsType(source, R.id.ll_active, "field 'llActive'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
    // The untyped lookup accepts any View, since the button only needs a click listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'openContinue'");
    viewBtnContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_active, "method 'openActive'");
    viewBtnActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openActive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.llActive = null;
    target.llMain = null;
    target.llProgressBar = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so no click
    // reaches it after unbind.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewBtnActive.setOnClickListener(null);
    viewBtnActive = null;
  }
}
