package com.norlero.education.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlero.education.R;

/**
 * Binds the views of MinusBottleSmActivity and clears them in unbind(); the click view is kept in
 * a field so its listener can be removed later.
 */
public class MinusBottleSmActivity_ViewBinding implements Unbinder {
  private MinusBottleSmActivity target;

  private View minusbottlesmBackView;

  @UiThread
  public MinusBottleSmActivity_ViewBinding(MinusBottleSmActivity target) {
    // Ids are looked up under the window's decor view, so they must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinusBottleSmActivity_ViewBinding(final MinusBottleSmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.minusbottlesm_back, "field 'minusbottlesmBack' and method 'onViewClicked'");
    target.minusbottlesmBack = Utils.castView(view, R.id.minusbottlesm_back, "field 'minusbottlesmBack'", FrameLayout.class);
    minusbottlesmBackView = view;
    // The debouncing listener drops a second tap that arrives while one click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.minusbottlesmBar = Utils.findRequiredViewAsType(source, R.id.minusbottlesm_bar, "field 'minusbottlesmBar'", FrameLayout.class);
    target.minusbottlesmScroll = Utils.findRequiredViewAsType(source, R.id.minusbottlesm_scroll, "field 'minusbottlesmScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinusBottleSmActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minusbottlesmBack = null;
    target.minusbottlesmBar = null;
    target.minusbottlesmScroll = null;

    // Removing the listener stops the view from holding the activity after unbind.
    minusbottlesmBackView.setOnClickListener(null);
    minusbottlesmBackView = null;
  }
}
