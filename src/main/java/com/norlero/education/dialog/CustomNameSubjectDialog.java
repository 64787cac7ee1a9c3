/*
 * Shows a box at 85% of the screen width for entering a name and a subject, with a close icon and
 * a subject picker icon. mName, mSubject and nameNoEdit are read when onCreateView builds the
 * view, so their setters run first; later subject changes go through setEditSubjectText. The
 * picker icon calls onSubjectClick, confirm calls onConfirmClick with the name from the edit
 * field, and close calls onCloseClick. The dialog never dismisses itself and leaves that to the
 * listener.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.widget.pop_list.PopModel;
import com.caltezo.widget.state_view.StateEditText;
import com.caltezo.widget.state_view.StateTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

public class CustomNameSubjectDialog extends BaseDialog<CustomNameSubjectDialog> {
    private Context context;
    /**
     * Only the value 1 locks the name; the default 0 and any other value keep it editable.
     */
    private int nameNoEdit;
    // 姓名
    private String mName;
    // 科目
    private String mSubject;

    private TextView tv_confirm;
    private OnConfirmClickListener mOnConfirmClickListener;
    private StateEditText et_name;
    /**
     * Read-only copy of the name, shown in place of et_name when the name is locked.
     */
    private StateTextView tv_name;
    private StateEditText et_subject;
    private ImageView iv_close;

    public CustomNameSubjectDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomNameSubjectDialog(Context context, List<PopModel> subjectList) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);

        View inflate = View.inflate(context, R.layout.dialog_name_subject_option, null);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        iv_close = inflate.findViewById(R.id.iv_close);
        et_name = inflate.findViewById(R.id.et_name);
        tv_name = inflate.findViewById(R.id.tv_name);
        et_subject = inflate.findViewById(R.id.et_subject);
        ImageView iv_subjects_option = inflate.findViewById(R.id.iv_subjects_option);
        iv_subjects_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnConfirmClickListener.onSubjectClick();
            }
        });

        et_name.setText(mName);
        tv_name.setText(mName);
        et_subject.setText(mSubject);

        // With nameNoEdit equal to 1 the name shows as plain text and the edit field is hidden, so the
        // name cannot be changed.
        if (nameNoEdit==1){
            tv_name.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
        }

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the edit field even while it is hidden; it was filled with mName, so a
                // locked name comes back unchanged.
                String name = et_name.getText().toString();
                mOnConfirmClickListener.onConfirmClick(name);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnConfirmClickListener.onCloseClick();
            }
        });
    }

    public  void setOnConfirmClickListener(OnConfirmClickListener listener){
        mOnConfirmClickListener = listener;
    }

    /**
     * Writes straight into the field, so it can be called only after onCreateView has assigned
     * et_subject; unlike setmSubject it changes the text while the dialog is showing.
     */
    public void setEditSubjectText(String subject){
        et_subject.setText(subject);

    }

    /**
     * Returns the value given to setmName, not what the user typed; the typed name arrives through
     * onConfirmClick.
     */
    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmSubject() {
        return mSubject;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public StateEditText getEt_subject() {
        return et_subject;
    }

    public void setEtNameNoEdit(int nameNoEdit ) {
        this.nameNoEdit = nameNoEdit;
    }

    public interface OnConfirmClickListener {
        void onSubjectClick();
        void onConfirmClick(String name);
        void onCloseClick();
    }
}
