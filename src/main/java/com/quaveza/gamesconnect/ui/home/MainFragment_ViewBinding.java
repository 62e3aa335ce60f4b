/*
 * Wires a MainFragment to its inflated layout. The constructor fills three RecyclerView fields
 * from the source view. It also stores nine clickable views, each with a debouncing listener that
 * calls a no-argument handler on the target. unbind undoes all of this once: it clears the
 * fragment's list fields, detaches every listener and drops the stored views. The target reference
 * is held from construction until unbind runs.
 */
package com.quaveza.gamesconnect.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private MainFragment target;

  /**
   * These view fields exist only so unbind can reach each clicked view again and detach its
   * listener; the fragment keeps no field for them.
   */
  private View viewMenuSchedule;
  private View viewMenuVod;
  private View viewMenuEmergency;
  private View viewMenuTourism;
  private View viewMenuVenue;
  private View viewNewsMore;
  private View viewAttractionMore;
  private View viewCulinaryMore;
  private View viewMenuTransport;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view, so a layout lacking
    // any required id fails here at bind time rather than at first use.
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", RecyclerView.class);
    target.rvCulinary = Utils.findRequiredViewAsType(source, R.id.rv_culinary, "field 'rvCulinary'", RecyclerView.class);
    target.rvAttraction = Utils.findRequiredViewAsType(source, R.id.rv_attraction, "field 'rvAttraction'", RecyclerView.class);
    // One local is reused for each clickable view in turn; the field assignment right after each
    // lookup is what keeps that view reachable for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.menu_schedule, "method 'onClickSchedule'");
    viewMenuSchedule = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSchedule();
      }
    });
    // menu_vod is routed to onClickVehicle; the description string names the handler, not the id.
    view = Utils.findRequiredView(source, R.id.menu_vod, "method 'onClickVehicle'");
    viewMenuVod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_emergency, "method 'onClickEmergency'");
    viewMenuEmergency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmergency();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_tourism, "method 'onClickTourism'");
    viewMenuTourism = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTourism();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_venue, "method 'onClickVenue'");
    viewMenuVenue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVenue();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_more, "method 'onClickNewsTitle'");
    viewNewsMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewsTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.attraction_more, "method 'onClickAttrTitle'");
    viewAttractionMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttrTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.culinary_more, "method 'onClickCulinary'");
    viewCulinaryMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCulinary();
      }
    });
    // menu_transport is routed to onClickSpot.
    view = Utils.findRequiredView(source, R.id.menu_transport, "method 'onClickSpot'");
    viewMenuTransport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the field can be nulled first, marking the binding cleared,
    // while the fragment's fields are still reset through the local.
    MainFragment target = this.target;
    // A second unbind fails here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.rvCulinary = null;
    target.rvAttraction = null;

    // Detaching each listener before dropping the view stops the anonymous listener, which
    // captures the fragment, from keeping it reachable through the view.
    viewMenuSchedule.setOnClickListener(null);
    viewMenuSchedule = null;
    viewMenuVod.setOnClickListener(null);
    viewMenuVod = null;
    viewMenuEmergency.setOnClickListener(null);
    viewMenuEmergency = null;
    viewMenuTourism.setOnClickListener(null);
    viewMenuTourism = null;
    viewMenuVenue.setOnClickListener(null);
    viewMenuVenue = null;
    viewNewsMore.setOnClickListener(null);
    viewNewsMore = null;
    viewAttractionMore.setOnClickListener(null);
    viewAttractionMore = null;
    viewCulinaryMore.setOnClickListener(null);
    viewCulinaryMore = null;
    viewMenuTransport.setOnClickListener(null);
    viewMenuTransport = null;
  }
}
