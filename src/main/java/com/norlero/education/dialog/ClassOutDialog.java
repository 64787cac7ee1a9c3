/*
 * Shows a bottom sheet with a title, one action item and a cancel button. The item reports
 * position 0 to the DiscussInfoListener and closes, while cancel only closes. The title and item
 * text are stored by the setters and copied into the view when onCreateView builds it, so they
 * have to be set before that.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 课堂中设置
 */
public class ClassOutDialog extends BottomBaseDialog<ClassOutDialog> implements View.OnClickListener {
  
  private String title, item1Text;
  private DiscussInfoListener listener;
  
  public ClassOutDialog(Context context) {
    super(context);
  }
  
  @Override
  public View onCreateView() {
    View inflate = View.inflate(mContext, R.layout.dialog_classset, null);
    TextView dialog_classset_title = inflate.findViewById(R.id.dialog_classset_title);
    dialog_classset_title.setText(title);
    TextView dialog_classset_on = inflate.findViewById(R.id.dialog_classset_on);
    // Without item text the layout's own text and color stay; with it the item is also recolored
    // black.
    if (item1Text != null) {
      dialog_classset_on.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
      dialog_classset_on.setText(item1Text);
    }
    dialog_classset_on.setOnClickListener(this);
    inflate.findViewById(R.id.dialog_classset_cancel).setOnClickListener(this);
    
    
    return inflate;
  }
  
  @Override
  public void setUiBeforShow() {
    // Touching outside the sheet does not close it.
    setCanceledOnTouchOutside(false);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_classset_cancel:
        dismiss();
        break;
      case R.id.dialog_classset_on:
        // With no listener set, tapping the item leaves the sheet open.
        if (listener != null) {
          listener.onClick(0);
          dismiss();
        }
        break;
      
      
    }
  }
  
  public void setTitle(String title){
    this.title=title;
  }
  
  public void setItem1(String item1Text) {
    this.item1Text = item1Text;
  }
  
  /**
   * 自定义底部弹窗 接口
   */
  public interface DiscussInfoListener {
    void onClick(int position);
  }
  
  public void setOnclickListener(DiscussInfoListener listener) {
    this.listener = listener;
  }
  
  
}
