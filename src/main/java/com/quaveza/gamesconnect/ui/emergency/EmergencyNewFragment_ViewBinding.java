/*
 * Binds EmergencyNewFragment's three annotated view fields and its two button handlers onto an
 * inflated layout, and unbind clears them again. The constructor looks each view up in source, and
 * ButterKnife's find helpers throw when a required view is missing or has the wrong type. unbind
 * may run only once, since a second call throws IllegalStateException.
 */
package com.quaveza.gamesconnect.ui.emergency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

public class EmergencyNewFragment_ViewBinding implements Unbinder {
  private EmergencyNewFragment target;

  /**
   * These two fields hold the photo and send buttons so that unbind can remove their click
   * listeners.
   */
  private View view2131230777;

  private View view2131230781;

  @UiThread
  public EmergencyNewFragment_ViewBinding(final EmergencyNewFragment target, View source) {
    this.target = target;

    View view;
    target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'edtInfo'", EditText.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onPhoto'");
    view2131230777 = view;
    // DebouncingOnClickListener routes each accepted click to doClick, which calls the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'OnClickSend'");
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.edtInfo = null;
    target.edtTitle = null;
    target.photo = null;

    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
