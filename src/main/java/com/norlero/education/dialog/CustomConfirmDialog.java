/*
 * Shows a confirm box at 85% of the screen width with an optional title, a content text and one
 * button. The texts come from the four-argument constructor or the setters and are copied into the
 * view in onCreateView, where null or empty values keep the layout's own text. The button calls
 * the OnConfirmClickListener; the dialog does not close itself, so the listener decides whether to
 * dismiss.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.caltezo.utils.StringUtil;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 自定义确认对话框
 */
public class CustomConfirmDialog extends BaseDialog<CustomConfirmDialog> {
    private Context context;
    /**
     * Defaults to false, so the title stays hidden, even when a title text is given, unless
     * setShowTitle(true) is called before the view is built.
     */
    private boolean isShowTitle;
    private String title;
    private String centent;

    private TextView tvTitle;
    private OnConfirmClickListener mOnConfirmClickListener;
    private String btnText;
    private TextView tv_confirm;

    public CustomConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomConfirmDialog(Context context,String title,String centent,String btnText) {
        super(context);
        this.context = context;
        this.title = title;
        this.centent = centent;
        this.btnText =btnText;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);

        View inflate = View.inflate(context, R.layout.dialog_custom_confirm, null);
        tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        tvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        if (!StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!StringUtil.isEmpty(centent)){
            tv_content.setText(centent);
        }
        if (!StringUtil.isEmpty(btnText)){
            tv_confirm.setText(btnText);
        }



        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on onCreateView having assigned tv_confirm, and a listener has to be registered
        // before the button is tapped.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnConfirmClickListener.onConfirmClick();
            }
        });
    }

    public  void setOnConfirmClickListener(OnConfirmClickListener listener){
        mOnConfirmClickListener = listener;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCentent(String centent) {
        this.centent = centent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
