package com.norlero.education.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlero.education.R;
import com.caltezo.widget.glideimageview.GlideImageView;

/**
 * Binds the views and routes clicks on back, sm and go to onViewClicked.
 */
public class MinusBottleActivity_ViewBinding implements Unbinder {
  private MinusBottleActivity target;

  private View minusbottleBackView;

  private View minusbottleSmView;

  private View minusbottleGoView;

  @UiThread
  public MinusBottleActivity_ViewBinding(MinusBottleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinusBottleActivity_ViewBinding(final MinusBottleActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up untyped, then cast. Each is kept in a field so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.minusbottle_back, "field 'minusbottleBack' and method 'onViewClicked'");
    target.minusbottleBack = Utils.castView(view, R.id.minusbottle_back, "field 'minusbottleBack'", FrameLayout.class);
    minusbottleBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minusbottle_sm, "field 'minusbottleSm' and method 'onViewClicked'");
    target.minusbottleSm = Utils.castView(view, R.id.minusbottle_sm, "field 'minusbottleSm'", FrameLayout.class);
    minusbottleSmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // minusbottleBar and minusbottleBg have no click handler, so a typed lookup is enough.
    target.minusbottleBar = Utils.findRequiredViewAsType(source, R.id.minusbottle_bar, "field 'minusbottleBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.minusbottle_go, "field 'minusbottleGo' and method 'onViewClicked'");
    target.minusbottleGo = Utils.castView(view, R.id.minusbottle_go, "field 'minusbottleGo'", ImageView.class);
    minusbottleGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.minusbottleBg = Utils.findRequiredViewAsType(source, R.id.minusbottle_bg, "field 'minusbottleBg'", GlideImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinusBottleActivity target = this.target;
    // A second unbind throws. Clearing target first is what triggers this check on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minusbottleBack = null;
    target.minusbottleSm = null;
    target.minusbottleBar = null;
    target.minusbottleGo = null;
    target.minusbottleBg = null;

    // Listeners are detached so the views no longer refer to the activity. The held views are then
    // dropped.
    minusbottleBackView.setOnClickListener(null);
    minusbottleBackView = null;
    minusbottleSmView.setOnClickListener(null);
    minusbottleSmView = null;
    minusbottleGoView.setOnClickListener(null);
    minusbottleGoView = null;
  }
}
