package com.norlero.education.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;
import com.suke.widget.SwitchButton;

/**
 * Binds the two SwitchButton fields of MsgSetActivity; unbind clears them.
 */
public class MsgSetActivity_ViewBinding implements Unbinder {
  private MsgSetActivity target;

  @UiThread
  public MsgSetActivity_ViewBinding(MsgSetActivity target) {
    // With no source view, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgSetActivity_ViewBinding(MsgSetActivity target, View source) {
    this.target = target;

    // A required view: if the layout lacks this id, binding fails instead of leaving the field
    // null.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    target.switchButton1 = Utils.findRequiredViewAsType(source, R.id.switch_button1, "field 'switchButton1'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSetActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.switchButton1 = null;
  }
}
