package com.norlero.education.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlero.education.R;
import com.norlero.education.view.SquareImageView;

/**
 * Binds this activity's view fields to views looked up by id in the layout, and clears them again
 * in unbind.
 */
public class ClassQuanMsgInfoActivity_ViewBinding implements Unbinder {
  private ClassQuanMsgInfoActivity target;

  @UiThread
  public ClassQuanMsgInfoActivity_ViewBinding(ClassQuanMsgInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must be inside the
    // activity's content view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassQuanMsgInfoActivity_ViewBinding(ClassQuanMsgInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // text only names the field in that error.
    target.itemClassquanImg = Utils.findRequiredViewAsType(source, R.id.item_classquan_img, "field 'itemClassquanImg'", ImageView.class);
    target.itemClassquanName = Utils.findRequiredViewAsType(source, R.id.item_classquan_name, "field 'itemClassquanName'", TextView.class);
    // The resource id is spelled item_classquan_class_neame. The layout and this constant must
    // keep the same spelling, or the lookup fails.
    target.itemClassquanClassName = Utils.findRequiredViewAsType(source, R.id.item_classquan_class_neame, "field 'itemClassquanClassName'", TextView.class);
    target.itemClassquanTime = Utils.findRequiredViewAsType(source, R.id.item_classquan_time, "field 'itemClassquanTime'", TextView.class);
    target.itemClassquanContent = Utils.findRequiredViewAsType(source, R.id.item_classquan_content, "field 'itemClassquanContent'", TextView.class);
    target.itemClassquanViewBigImg = Utils.findRequiredViewAsType(source, R.id.item_classquan_view_big_img, "field 'itemClassquanViewBigImg'", ImageView.class);
    // Img1 to Img9 must be SquareImageView in the layout. A plain ImageView there fails the type
    // check when the binding is built.
    target.itemClassquanImg1 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img1, "field 'itemClassquanImg1'", SquareImageView.class);
    target.itemClassquanImg2 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img2, "field 'itemClassquanImg2'", SquareImageView.class);
    target.itemClassquanImg3 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img3, "field 'itemClassquanImg3'", SquareImageView.class);
    target.itemClassquanImg4 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img4, "field 'itemClassquanImg4'", SquareImageView.class);
    target.itemClassquanImg5 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img5, "field 'itemClassquanImg5'", SquareImageView.class);
    target.itemClassquanImg6 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img6, "field 'itemClassquanImg6'", SquareImageView.class);
    target.itemClassquanImg7 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img7, "field 'itemClassquanImg7'", SquareImageView.class);
    target.itemClassquanImg8 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img8, "field 'itemClassquanImg8'", SquareImageView.class);
    target.itemClassquanImg9 = Utils.findRequiredViewAsType(source, R.id.item_classquan_img9, "field 'itemClassquanImg9'", SquareImageView.class);
    target.itemClassquanViewImg = Utils.findRequiredViewAsType(source, R.id.item_classquan_view_img, "field 'itemClassquanViewImg'", LinearLayout.class);
    target.itemClassquanViewVideoImg = Utils.findRequiredViewAsType(source, R.id.item_classquan_view_video_img, "field 'itemClassquanViewVideoImg'", ImageView.class);
    target.itemClassquanViewVideo = Utils.findRequiredViewAsType(source, R.id.item_classquan_view_video, "field 'itemClassquanViewVideo'", FrameLayout.class);
    target.itemClassquanView = Utils.findRequiredViewAsType(source, R.id.item_classquan_view, "field 'itemClassquanView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassQuanMsgInfoActivity target = this.target;
    // A second unbind throws instead of passing silently. Clearing target first is what makes the
    // next call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references, so these fields must not be used after
    // unbinding.
    target.itemClassquanImg = null;
    target.itemClassquanName = null;
    target.itemClassquanClassName = null;
    target.itemClassquanTime = null;
    target.itemClassquanContent = null;
    target.itemClassquanViewBigImg = null;
    target.itemClassquanImg1 = null;
    target.itemClassquanImg2 = null;
    target.itemClassquanImg3 = null;
    target.itemClassquanImg4 = null;
    target.itemClassquanImg5 = null;
    target.itemClassquanImg6 = null;
    target.itemClassquanImg7 = null;
    target.itemClassquanImg8 = null;
    target.itemClassquanImg9 = null;
    target.itemClassquanViewImg = null;
    target.itemClassquanViewVideoImg = null;
    target.itemClassquanViewVideo = null;
    target.itemClassquanView = null;
  }
}
