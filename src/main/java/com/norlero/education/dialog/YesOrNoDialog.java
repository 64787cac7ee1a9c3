/*
 * Two-button confirmation dialog whose title, message and button labels come from fields set
 * through the constructor or setters before the view is built. onCreateView inflates the layout
 * and overrides each label only when its value is non-empty, and setUiBeforShow then attaches the
 * click handlers. Either button reports to the OnConfirmClickListener and then dismisses the
 * dialog, so the listener has to be registered before the user can tap.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.caltezo.utils.StringUtil;
import com.caltezo.widget.state_view.StateTextView;
import com.flyco.dialog.widget.base.BaseDialog;

public class YesOrNoDialog extends BaseDialog<YesOrNoDialog> {

    private OnConfirmClickListener mOnConfirmClickListener;

    private StateTextView mTvTitle;
    private String title;
    /**
     * Defaults to false, which keeps the title hidden even when a title string has been set.
     */
    private boolean mIsShowTitle;
    private StateTextView tvContent;
    private String content;
    private TextView tvConfirm;
    private String btnConfirmText;
    private TextView tvCancel;
    private String btnCancelText;
    /**
     * Receives the confirm tap; tvConfirm only carries the confirm label.
     */
    private TextView tv_confirm_click;
    private Context context;

    public YesOrNoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public YesOrNoDialog(Context context, String title, String content, String btnConfirm) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnConfirmText = btnConfirm;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // Inflates with the context stored by the constructor.
        View inflate = View.inflate(context, R.layout.dialog_yes_or_no, null);
        mTvTitle = inflate.findViewById(R.id.tv_title);
        tvContent = inflate.findViewById(R.id.tv_content);
        tvConfirm = inflate.findViewById(R.id.tv_confirm);
        tv_confirm_click = inflate.findViewById(R.id.tv_confirm_click);
        tvCancel = inflate.findViewById(R.id.tv_cancel);

        // Empty values, as judged by StringUtil.isEmpty, keep the text defined in the layout.
        if (!StringUtil.isEmpty(title))
            mTvTitle.setText(title);
        if (!StringUtil.isEmpty(content))
            tvContent.setText(content);
        if (!StringUtil.isEmpty(btnConfirmText))
            tvConfirm.setText(btnConfirmText);
        if (!StringUtil.isEmpty(btnCancelText))
            tvCancel.setText(btnCancelText);

        // Visibility depends only on mIsShowTitle, not on whether a title was supplied.
        mTvTitle.setVisibility(mIsShowTitle ? View.VISIBLE : View.GONE);


        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_confirm_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing.
                mOnConfirmClickListener.onConfirmClick();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports through the same listener as confirm, via onCancelClick.
                mOnConfirmClickListener.onCancelClick();
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;
    }

    public void setBtnConfirmText(String btnConfirmText) {
        this.btnConfirmText = btnConfirmText;
    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean ismIsShowTitle() {
        return mIsShowTitle;
    }

    public void setmIsShowTitle(boolean mIsShowTitle) {
        this.mIsShowTitle = mIsShowTitle;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
