/*
 * Binds TicketOrderFragment's list, six TextViews and continue button, and sends clicks on that
 * button to onClickContinue. The constructor fills the fragment's fields and also keeps the button
 * view for itself. Unbind, which is allowed only once, nulls every field and detaches the
 * listener.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds TicketOrderFragment's views and click handlers by id.
 * Every lookup is required, so a missing view fails at bind time.
 */
public class TicketOrderFragment_ViewBinding implements Unbinder {
  private TicketOrderFragment target;

  /**
   * The same view as target.btnContinue, kept separately because that field is nulled before the
   * listener is removed.
   */
  private View viewBtnContinue;

  @UiThread
  public TicketOrderFragment_ViewBinding(final TicketOrderFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVenue = Utils.findRequiredViewAsType(source, R.id.tv_venue, "field 'tvVenue'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    // The description names both the field and the method, so an error for a missing btn_continue
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClickContinue'");
    // castView throws if the view found is not a Button.
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // Debounced, so a second tap before the listener re-enables itself does not call
    // onClickContinue again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvName = null;
    target.tvVenue = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.tvSummary = null;
    target.btnContinue = null;

    // Without this the button keeps the anonymous listener and, through it, the fragment.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
