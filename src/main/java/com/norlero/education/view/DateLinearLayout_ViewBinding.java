package com.norlero.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;

public class DateLinearLayout_ViewBinding implements Unbinder {
  private DateLinearLayout target;

  @UiThread
  public DateLinearLayout_ViewBinding(DateLinearLayout target) {
    // The layout itself is the root for looking up the cells.
    this(target, target);
  }

  @UiThread
  public DateLinearLayout_ViewBinding(DateLinearLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a SquareTextView, so the layout
    // must keep all seven cells.
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", SquareTextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", SquareTextView.class);
    target.t3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 't3'", SquareTextView.class);
    target.t4 = Utils.findRequiredViewAsType(source, R.id.t4, "field 't4'", SquareTextView.class);
    target.t5 = Utils.findRequiredViewAsType(source, R.id.t5, "field 't5'", SquareTextView.class);
    target.t6 = Utils.findRequiredViewAsType(source, R.id.t6, "field 't6'", SquareTextView.class);
    target.t7 = Utils.findRequiredViewAsType(source, R.id.t7, "field 't7'", SquareTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateLinearLayout target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.t4 = null;
    target.t5 = null;
    target.t6 = null;
    target.t7 = null;
  }
}
