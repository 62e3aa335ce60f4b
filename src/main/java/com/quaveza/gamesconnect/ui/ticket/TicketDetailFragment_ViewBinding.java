/*
 * Binds TicketDetailFragment's seven display fields, which are six TextViews and the barcode
 * ImageView, and routes clicks on the tv_direction view to OnDirection. The direction view is not
 * stored on the fragment. Only this binding keeps it, so that unbind can detach its listener.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds TicketDetailFragment's views and click handlers by id.
 * Every lookup is required, so a missing view fails at bind time.
 */
public class TicketDetailFragment_ViewBinding implements Unbinder {
  private TicketDetailFragment target;

  private View viewTvDirection;

  @UiThread
  public TicketDetailFragment_ViewBinding(final TicketDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvArena = Utils.findRequiredViewAsType(source, R.id.tv_arena, "field 'tvArena'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.barcode = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcode'", ImageView.class);
    // No cast here: the click target can be any View type, since only its listener is used.
    view = Utils.findRequiredView(source, R.id.tv_direction, "method 'OnDirection'");
    viewTvDirection = view;
    // Debounced, so a second tap before the listener re-enables itself does not call OnDirection
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDirection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.tvName = null;
    target.tvDescription = null;
    target.tvTime = null;
    target.tvArena = null;
    target.tvCode = null;
    target.tvClass = null;
    target.barcode = null;

    // Detaching the listener breaks the view's link to the captured target.
    viewTvDirection.setOnClickListener(null);
    viewTvDirection = null;
  }
}
