package com.norlero.education.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlero.education.R;

public class MinusBottleListActivity_ViewBinding implements Unbinder {
  private MinusBottleListActivity target;

  private View classquanHeaderBackView;
  private View minusbottlelistXxView;
  private View minusbottlelistBjView;

  @UiThread
  public MinusBottleListActivity_ViewBinding(MinusBottleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinusBottleListActivity_ViewBinding(final MinusBottleListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.classquan_header_back, "field 'classquanHeaderBack' and method 'onViewClicked'");
    target.classquanHeaderBack = Utils.castView(view, R.id.classquan_header_back, "field 'classquanHeaderBack'", FrameLayout.class);
    classquanHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minusbottlelist_xx, "field 'minusbottlelistXx' and method 'onViewClicked'");
    target.minusbottlelistXx = Utils.castView(view, R.id.minusbottlelist_xx, "field 'minusbottlelistXx'", FrameLayout.class);
    minusbottlelistXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.minusbottlelistXxRed = Utils.findRequiredView(source, R.id.minusbottlelist_xx_red, "field 'minusbottlelistXxRed'");
    view = Utils.findRequiredView(source, R.id.minusbottlelist_bj, "field 'minusbottlelistBj' and method 'onViewClicked'");
    target.minusbottlelistBj = Utils.castView(view, R.id.minusbottlelist_bj, "field 'minusbottlelistBj'", FrameLayout.class);
    minusbottlelistBjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.minusbottlelistBar = Utils.findRequiredViewAsType(source, R.id.minusbottlelist_bar, "field 'minusbottlelistBar'", FrameLayout.class);
    target.minusbottlelistPager = Utils.findRequiredViewAsType(source, R.id.minusbottlelist_pager, "field 'minusbottlelistPager'", ViewPager.class);
    target.item_minusbottlelist_comment = Utils.findRequiredView(source, R.id.item_minusbottlelist_comment, "field 'item_minusbottlelist_comment'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MinusBottleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classquanHeaderBack = null;
    target.minusbottlelistXx = null;
    target.minusbottlelistXxRed = null;
    target.minusbottlelistBj = null;
    target.minusbottlelistBar = null;
    target.minusbottlelistPager = null;
    target.item_minusbottlelist_comment = null;

    classquanHeaderBackView.setOnClickListener(null);
    classquanHeaderBackView = null;
    minusbottlelistXxView.setOnClickListener(null);
    minusbottlelistXxView = null;
    minusbottlelistBjView.setOnClickListener(null);
    minusbottlelistBjView = null;
  }
}
