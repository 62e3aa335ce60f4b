/*
 * Binds TicketSearchFragment's search layout, list, swipe-refresh container, top bar, spinner and
 * progress container, and calls onClickSearch when btn_search is clicked. The search button has no
 * field on the fragment. The binding keeps it in viewBtnSearch only so that unbind can detach its
 * listener.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds TicketSearchFragment's views and click handlers by id.
 * Every lookup is required, so a missing view fails at bind time.
 */
public class TicketSearchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which is the only one allowed.
   */
  private TicketSearchFragment target;

  private View viewBtnSearch;

  @UiThread
  public TicketSearchFragment_ViewBinding(final TicketSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.llProgressBar, "field 'llProgressBar'", LinearLayout.class);
    // Looked up as a plain View, since only its click listener is set.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClickSearch'");
    viewBtnSearch = view;
    // The final target is captured by the listener, so clicks reach the fragment instance that was
    // bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.rv = null;
    target.mSwipeRefreshLayout = null;
    target.llTop = null;
    target.spinner = null;
    target.llProgressBar = null;

    // Runs after the fields are cleared, because the view is still reachable through
    // viewBtnSearch.
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
