/*
 * Centered dialog with its width scaled to 0.85 for entering or showing a single name. Confirm and
 * close taps are reported to OnConfirmClickListener. The name is copied into both an editable
 * field and a read-only text, and setEtNameNoEdit(1) before showing swaps in the read-only one.
 * Handlers are attached in setUiBeforShow after onCreateView has found the views, and the dialog
 * does not close itself.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlero.education.R;
import com.caltezo.widget.state_view.StateEditText;
import com.flyco.dialog.widget.base.BaseDialog;

public class NameDialog extends BaseDialog<NameDialog> {

    private StateEditText et_name;
    private TextView et_name1;
    private int nameNoEdit;
    private TextView tv_confirm;
    private ImageView iv_close;

    private OnConfirmClickListener mOnConfirmClickListener;
    private Context context;
    private String mName;

    public NameDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_name, null);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        iv_close = inflate.findViewById(R.id.iv_close);
        et_name = inflate.findViewById(R.id.et_name);
        et_name1 = inflate.findViewById(R.id.et_name1);
        et_name.setText(mName);
        et_name1.setText(mName);
        // Only the value 1 switches modes; any other value, including the default 0, keeps the
        // editable field.
        if (nameNoEdit == 1) {
            et_name1.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * & 逻辑部操作
     */
    @Override
    public void setUiBeforShow() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads et_name even in read-only mode. There the hidden field still holds mName,
                // so the confirmed name equals the one passed in.
                String name = et_name.getText().toString();
                mOnConfirmClickListener.onConfirmClick(name);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnConfirmClickListener.onCloseClick();
            }
        });
    }


    /**
     * 下面的自定义方法可定义接口回调事件,用于按钮的点击回调
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;

    }

    /**
     * The confirm and close handlers call the listener without a null check, so set it before the
     * dialog is shown.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(String name);

        void onCloseClick();

        void onConnectionClick();
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    /**
     * Takes effect only if called before the view is built, since onCreateView reads it once.
     */
    public void setEtNameNoEdit(int nameNoEdit) {
        this.nameNoEdit = nameNoEdit;
    }
}
