/*
 * Bottom sheet with a cancel row and two choice rows. A choice reports position 0 or 1 to the
 * listener and then closes, while cancel just closes. Touching outside does not dismiss it, so one
 * of the three rows has to be tapped.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class SourceUpDialog extends BottomBaseDialog<SourceUpDialog> implements View.OnClickListener {

    private DiscussInfoListener listener;
    private String content;

    public SourceUpDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_source_up, null);
        inflate.findViewById(R.id.dialog_source_up_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_source_up_t1).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_source_up_t2).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_source_up_cancel:
                dismiss();
                break;
            // Unlike in the similar discussion sheet, choices here always close, whether or not a
            // listener is set.
            case R.id.dialog_source_up_t1:
                if (listener != null) {
                    listener.onClick(0);
                }
                dismiss();
                break;
            case R.id.dialog_source_up_t2:
                if (listener != null) {
                    listener.onClick(1);
                }
                dismiss();
                break;
        }
    }

    /**
     * Position 0 is the t1 row and 1 is the t2 row.
     */
    public interface DiscussInfoListener {
        void onClick(int position);
    }

    public void setOnclickListener(DiscussInfoListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
