package com.norlero.education.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;

public class MinusBottleListSendActivity_ViewBinding implements Unbinder {
  private MinusBottleListSendActivity target;

  @UiThread
  public MinusBottleListSendActivity_ViewBinding(MinusBottleListSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinusBottleListSendActivity_ViewBinding(MinusBottleListSendActivity target, View source) {
    this.target = target;

    target.classquansendContent = Utils.findRequiredViewAsType(source, R.id.classquansend_content, "field 'classquansendContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinusBottleListSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classquansendContent = null;
  }
}
