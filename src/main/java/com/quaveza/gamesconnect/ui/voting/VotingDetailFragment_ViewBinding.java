/*
 * Connects a VotingDetailFragment to its layout. The constructor looks up seven views in source by
 * id, casts each to its expected type and stores it in the target's fields. Taps on the start
 * button go through a debouncing listener to target.onClickStart(). unbind() reverses this by
 * nulling every field and detaching that listener; it works once per binding, because a second
 * call finds target already null and throws.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds VotingDetailFragment's views and click handlers by id.
 * Every lookup is required, so a missing view fails at bind time.
 */
public class VotingDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is how unbind() detects a repeat
   * call.
   */
  private VotingDetailFragment target;

  /**
   * Kept here so unbind() can still remove the click listener after it has nulled the target's
   * btnStart field.
   */
  private View viewBtnStart;

  @UiThread
  public VotingDetailFragment_ViewBinding(final VotingDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // Looked up once as a plain View, so a single lookup serves both the typed btnStart field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClickStart'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    // The debouncing listener ignores further clicks until its re-enable, posted to the main
    // looper, has run, so a quick double tap calls onClickStart() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
    target.tvVoted = Utils.findRequiredViewAsType(source, R.id.tv_voted, "field 'tvVoted'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.scroller = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'scroller'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VotingDetailFragment target = this.target;
    // Because target is cleared on the next line, any later call fails here rather than clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnStart = null;
    target.tvVoted = null;
    target.tvNotice = null;
    target.rv = null;
    target.scroller = null;

    // Detaching the listener drops its reference to target, so the button can no longer reach the
    // unbound fragment.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
