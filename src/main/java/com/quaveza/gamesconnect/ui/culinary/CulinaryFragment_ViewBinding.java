/*
 * Connects CulinaryFragment's pull-to-refresh, list and progress views to its fields on
 * construction, and clears them in unbind. The binding is used once, because unbind drops its
 * target before clearing.
 */
package com.quaveza.gamesconnect.ui.culinary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds CulinaryFragment's views by id.
 * Every lookup is required, so a missing view or one of another type fails at bind time.
 */
public class CulinaryFragment_ViewBinding implements Unbinder {
  private CulinaryFragment target;

  @UiThread
  public CulinaryFragment_ViewBinding(CulinaryFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the lookup fails.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CulinaryFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views after they are destroyed.
    target.mSwipeRefreshLayout = null;
    target.rv = null;
    target.llProgressBar = null;
  }
}
