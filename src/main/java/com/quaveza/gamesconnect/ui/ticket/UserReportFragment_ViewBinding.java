/*
 * Fills UserReportFragment's swipe-refresh container, progress container and list from source,
 * then clears them in unbind.
 */
package com.quaveza.gamesconnect.ui.ticket;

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
 * Binds UserReportFragment's views by id.
 * Every lookup is required, so a missing view or one of another type fails at bind time.
 */
public class UserReportFragment_ViewBinding implements Unbinder {
  private UserReportFragment target;

  /**
   * The three lookups run in order, so if the last one throws, the first two fields are already
   * assigned.
   */
  @UiThread
  public UserReportFragment_ViewBinding(UserReportFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReportFragment target = this.target;
    // Guards against unbinding twice: target is nulled just below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views; none of them has a listener to remove.
    target.mSwipeRefreshLayout = null;
    target.llProgressBar = null;
    target.rv = null;
  }
}
