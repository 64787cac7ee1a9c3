package com.norlero.education.ui.sys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;

/**
 * Sets layoutContent from the activity's view tree, and unbind clears it again.
 */
public class WebDataView1Activity_ViewBinding implements Unbinder {
  private WebDataView1Activity target;

  @UiThread
  public WebDataView1Activity_ViewBinding(WebDataView1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebDataView1Activity_ViewBinding(WebDataView1Activity target, View source) {
    this.target = target;

    // Throws if layout_content is absent or is not a FrameLayout. The string names the field in
    // the error.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDataView1Activity target = this.target;
    // unbind works once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
  }
}
