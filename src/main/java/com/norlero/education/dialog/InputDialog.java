package com.norlero.education.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * Bottom input bar for comments and replies. Send hands the typed text to the listener as it is
 * (empty text included) and closes the dialog.
 */
public class InputDialog extends BottomBaseDialog<InputDialog> {

    private EditText mInputEt;
    private InputListener mListener;

    public InputDialog(Activity context) {
        super(context);
    }

    public void setOnclickListener(InputListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_input, null);
        mInputEt = inflate.findViewById(R.id.input_et);
        TextView send = inflate.findViewById(R.id.input_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInputEt.getText().toString();
                dismiss();
                if (mListener != null) {
                    mListener.onClick(text);
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The keyboard opens with the dialog; screens dismiss the dialog when it closes.
        mInputEt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public interface InputListener {
        void onClick(String text);
    }
}
