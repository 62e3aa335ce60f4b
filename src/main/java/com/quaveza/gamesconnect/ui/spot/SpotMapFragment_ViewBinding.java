/*
 * Links SpotMapFragment's btnDirection field to its button and routes clicks on that button to
 * onClickDirection; unbind undoes both.
 */
package com.quaveza.gamesconnect.ui.spot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds SpotMapFragment's views and click handlers by id.
 * Every lookup is required, so a missing view fails at bind time.
 */
public class SpotMapFragment_ViewBinding implements Unbinder {
  private SpotMapFragment target;

  /**
   * Kept so that unbind can remove the click listener after target's field has been cleared.
   */
  private View viewBtnDirection;

  @UiThread
  public SpotMapFragment_ViewBinding(final SpotMapFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.btn_direction, "field 'btnDirection' and method 'onClickDirection'");
    target.btnDirection = Utils.castView(view, R.id.btn_direction, "field 'btnDirection'", Button.class);
    viewBtnDirection = view;
    // The debouncing listener drops further clicks until it re-enables itself, so a quick double
    // tap calls onClickDirection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDirection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpotMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDirection = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // target.
    viewBtnDirection.setOnClickListener(null);
    viewBtnDirection = null;
  }
}
