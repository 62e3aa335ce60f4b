package com.quaveza.gamesconnect.ui.tourism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Wires TourismFragment's three menu views to its click methods and later removes them. The
 * constructor finds each view by id with findRequiredView, which throws if the view is absent and
 * names the method in the message. It keeps a reference to each view and sets a debouncing
 * listener that calls the matching method. unbind clears the target, removes each listener and
 * drops the view references, and a second call throws.
 */
public class TourismFragment_ViewBinding implements Unbinder {
  private TourismFragment target;

  /**
   * Kept so unbind can remove this view's listener, and the same holds for the next two fields.
   */
  private View view2131230890;

  private View view2131230892;

  private View view2131230894;

  @UiThread
  public TourismFragment_ViewBinding(final TourismFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_attraction, "method 'onClickMenuAttraction'");
    view2131230890 = view;
    // DebouncingOnClickListener lets a fast double tap through only once, so a single screen is
    // opened.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuAttraction();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_hotel, "method 'onClickMenuHotel'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuHotel();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_restaurant, "method 'onClickMenuRestaurant'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuRestaurant();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that capture target, so the fragment is
    // no longer reachable through its views.
    view2131230890.setOnClickListener(null);
    view2131230890 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
