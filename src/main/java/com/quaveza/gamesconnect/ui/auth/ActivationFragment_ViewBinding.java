/*
 * Connects ActivationFragment to its layout. The constructor looks up each view by id in source,
 * assigns it to the matching fragment field, then attaches click listeners to the two buttons that
 * call clickResend and clickContinue. Both button views are kept so unbind can detach their
 * listeners again. unbind clears all fields and listeners and may run only once.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

public class ActivationFragment_ViewBinding implements Unbinder {
  private ActivationFragment target;

  private View view2131230779;

  private View view2131230771;

  @UiThread
  public ActivationFragment_ViewBinding(final ActivationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted string names the field in that error.
    target.edtPin = Utils.findRequiredViewAsType(source, R.id.edt_pin, "field 'edtPin'", EditText.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_resend, "method 'clickResend'");
    view2131230779 = view;
    // A DebouncingOnClickListener ignores clicks that follow too closely on one it has handled, so
    // a fast double tap does not send two resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'clickContinue'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivationFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPin = null;
    target.llProgressBar = null;
    target.llMain = null;
    target.llRoot = null;
    target.tv_note = null;

    // Clearing the listeners drops the anonymous classes' references to target, so the buttons no
    // longer keep the fragment reachable.
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
