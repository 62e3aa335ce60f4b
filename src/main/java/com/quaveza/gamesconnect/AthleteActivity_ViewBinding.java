/*
 * Connects AthleteActivity's annotated view fields to the views in its layout, and later clears
 * them. The constructor looks up each id under a root view, which by default is the activity
 * window's decor view. It checks the type of each view and assigns it to the matching field.
 * unbind nulls those same fields and drops the activity reference. Binding therefore needs the
 * layout to be set first, and unbind can succeed only once per instance.
 */
package com.quaveza.gamesconnect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AthleteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private AthleteActivity target;

  @UiThread
  public AthleteActivity_ViewBinding(AthleteActivity target) {
    // The decor view holds the content set by setContentView, so the activity's layout ids are
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AthleteActivity_ViewBinding(AthleteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type. The
    // quoted field name identifies the failing field in that error.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.headerImage, "field 'headerImage'", ImageView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvDob = Utils.findRequiredViewAsType(source, R.id.tv_dob, "field 'tvDob'", TextView.class);
    target.tvPob = Utils.findRequiredViewAsType(source, R.id.tv_pob, "field 'tvPob'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvFacebook = Utils.findRequiredViewAsType(source, R.id.tv_facebook, "field 'tvFacebook'", TextView.class);
    target.tvTwitter = Utils.findRequiredViewAsType(source, R.id.tv_twitter, "field 'tvTwitter'", TextView.class);
    target.tvInstagram = Utils.findRequiredViewAsType(source, R.id.tv_instagram, "field 'tvInstagram'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvPrize = Utils.findRequiredViewAsType(source, R.id.tv_prize, "field 'tvPrize'", TextView.class);
    target.tvFoot = Utils.findRequiredViewAsType(source, R.id.tv_foot, "field 'tvFoot'", TextView.class);
    target.tvHand = Utils.findRequiredViewAsType(source, R.id.tv_hand, "field 'tvHand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AthleteActivity target = this.target;
    // A second unbind call throws rather than passing silently, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.headerImage = null;
    target.tvCountry = null;
    target.tvDob = null;
    target.tvPob = null;
    target.tvWeight = null;
    target.tvLength = null;
    target.tvAge = null;
    target.tvFacebook = null;
    target.tvTwitter = null;
    target.tvInstagram = null;
    target.tvRank = null;
    target.tvPrize = null;
    target.tvFoot = null;
    target.tvHand = null;
  }
}
