/*
 * Butter Knife binding for EmergencyFragment: the constructor finds the required fab view and
 * routes its debounced clicks to OnClickFab, while unbind detaches that listener and drops both
 * references.
 */
package com.quaveza.gamesconnect.ui.emergency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

public class EmergencyFragment_ViewBinding implements Unbinder {
  private EmergencyFragment target;

  private View fabView;

  @UiThread
  public EmergencyFragment_ViewBinding(final EmergencyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no fab view, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.fab, "method 'OnClickFab'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
