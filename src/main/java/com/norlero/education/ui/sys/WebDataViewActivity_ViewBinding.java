package com.norlero.education.ui.sys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;

/**
 * Sets webviewBg from the activity's view tree, and unbind clears it.
 */
public class WebDataViewActivity_ViewBinding implements Unbinder {
  private WebDataViewActivity target;

  @UiThread
  public WebDataViewActivity_ViewBinding(WebDataViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebDataViewActivity_ViewBinding(WebDataViewActivity target, View source) {
    this.target = target;

    // Throws if webview_bg is absent from the layout. The string names the field in the error.
    target.webviewBg = Utils.findRequiredView(source, R.id.webview_bg, "field 'webviewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDataViewActivity target = this.target;
    // unbind works once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewBg = null;
  }
}
