/*
 * Centered dialog with its width scaled to 0.85, holding two text fields for a name and a
 * connection plus confirm, close and connection-option controls. All three controls report to one
 * OnConfirmClickListener. Callers set mName and mConnection before showing, since onCreateView
 * copies them into the fields. The confirm and close handlers are attached in setUiBeforShow,
 * which uses views found in onCreateView. The dialog never dismisses itself; the listener decides
 * what each tap does.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.widget.pop_list.PopModel;
import com.caltezo.widget.state_view.StateEditText;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

public class NameConnectionDialog extends BaseDialog<NameConnectionDialog> {

    private StateEditText et_name, et_connection;
    private TextView tv_confirm;
    private ImageView iv_close;

    private OnConfirmClickListener mOnConfirmClickListener;
    private Context context;
    private String mName, mConnection;

    public NameConnectionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NameConnectionDialog(Context context, List<PopModel> connectionList) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_name_connection, null);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        iv_close = inflate.findViewById(R.id.iv_close);
        et_name = inflate.findViewById(R.id.et_name);
        et_connection = inflate.findViewById(R.id.et_connection);
        ImageView iv_connection_option = inflate.findViewById(R.id.iv_connection_option);
        iv_connection_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener is called without a null check, so setOnConfirmClickListener must run
              // before the user can tap the option icon.
              mOnConfirmClickListener.onConnectionClick();
            }
        });
        et_name.setText(mName);
        et_connection.setText(mConnection);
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
                // Reads the live field text at tap time, so edits made after showing are included,
                // and an empty field yields "".
                String name= et_name.getText().toString();
                String connection= et_connection.getText().toString();
                mOnConfirmClickListener.onConfirmClick(name,connection);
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
     * Works only after onCreateView has assigned et_connection; before that the field is still
     * null.
     */
    public void setEditConnectionText(String connectionText){
        et_connection.setText(connectionText);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String name,String connection);
        void onCloseClick();
        void onConnectionClick();
    }

    public String getmName() {
        return mName;
    }

    /**
     * Read once in onCreateView, so a change after the view is built does not reach the field.
     */
    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmConnection() {
        return mConnection;
    }

    public void setmConnection(String mConnection) {
        this.mConnection = mConnection;
    }

    /**
     * Returns the live field, which is null until onCreateView has run.
     */
    public StateEditText getEt_connection() {
        return et_connection;
    }
}
