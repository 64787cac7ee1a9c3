/*
 * Shows a bottom sheet with one action item and a cancel button, which touching outside does not
 * close. Tapping the item reports position 0 to the DiscussInfoListener and then closes; cancel
 * only closes.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 班级圈
 */
public class ClassQuanDialog extends BottomBaseDialog<ClassQuanDialog> implements View.OnClickListener {
  
  private DiscussInfoListener listener;
  
  public ClassQuanDialog(Context context) {
    super(context);
  }
  
  @Override
  public View onCreateView() {
    View inflate = View.inflate(mContext, R.layout.dialog_classquan, null);
    inflate.findViewById(R.id.dialog_work_cancel).setOnClickListener(this);
    inflate.findViewById(R.id.dialog_work_on1).setOnClickListener(this);
    
    
    return inflate;
  }
  
  @Override
  public void setUiBeforShow() {
    setCanceledOnTouchOutside(false);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_work_cancel:
        dismiss();
        break;
      case R.id.dialog_work_on1:
        // Without a listener the item tap does nothing and the sheet stays open.
        if (listener != null) {
          listener.onClick(0);
          dismiss();
        }
        break;
      
      
    }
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
