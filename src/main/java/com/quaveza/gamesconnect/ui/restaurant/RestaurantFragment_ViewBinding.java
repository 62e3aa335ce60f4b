/*
 * Binds RestaurantFragment's rvRestaurant field to the view with ID rv_restaurant, and clears it
 * again on unbind.
 */
package com.quaveza.gamesconnect.ui.restaurant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

public class RestaurantFragment_ViewBinding implements Unbinder {
  private RestaurantFragment target;

  @UiThread
  public RestaurantFragment_ViewBinding(RestaurantFragment target, View source) {
    this.target = target;

    // This throws if the view is absent or is not a RecyclerView, and names the field in the
    // message.
    target.rvRestaurant = Utils.findRequiredViewAsType(source, R.id.rv_restaurant, "field 'rvRestaurant'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the field again.
    this.target = null;

    target.rvRestaurant = null;
  }
}
