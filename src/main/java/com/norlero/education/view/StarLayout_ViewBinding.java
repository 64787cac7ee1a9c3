package com.norlero.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;

public class StarLayout_ViewBinding implements Unbinder {
  private StarLayout target;

  @UiThread
  public StarLayout_ViewBinding(StarLayout target) {
    // Lookups run against the layout itself as root.
    this(target, target);
  }

  @UiThread
  public StarLayout_ViewBinding(StarLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, so the layout must
    // keep all five stars.
    target.starlayoutIm1 = Utils.findRequiredViewAsType(source, R.id.starlayout_im1, "field 'starlayoutIm1'", ImageView.class);
    target.starlayoutIm2 = Utils.findRequiredViewAsType(source, R.id.starlayout_im2, "field 'starlayoutIm2'", ImageView.class);
    target.starlayoutIm3 = Utils.findRequiredViewAsType(source, R.id.starlayout_im3, "field 'starlayoutIm3'", ImageView.class);
    target.starlayoutIm4 = Utils.findRequiredViewAsType(source, R.id.starlayout_im4, "field 'starlayoutIm4'", ImageView.class);
    target.starlayoutIm5 = Utils.findRequiredViewAsType(source, R.id.starlayout_im5, "field 'starlayoutIm5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarLayout target = this.target;
    // Calling unbind twice fails here, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starlayoutIm1 = null;
    target.starlayoutIm2 = null;
    target.starlayoutIm3 = null;
    target.starlayoutIm4 = null;
    target.starlayoutIm5 = null;
  }
}
