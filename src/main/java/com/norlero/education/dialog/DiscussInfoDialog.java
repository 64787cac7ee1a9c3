/*
 * Bottom sheet with a cancel row and three option rows. A tapped option is reported to a
 * DiscussInfoListener as position 0, 1 or 2. Callers set the title, the first row's visibility and
 * the listener before showing, because onCreateView reads those fields when it builds the view.
 * Touching outside does not close the sheet.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class DiscussInfoDialog extends BottomBaseDialog<DiscussInfoDialog> implements View.OnClickListener{

    /**
     * Applied only when non-null and non-empty; otherwise the layout's own title text stays.
     */
    private String title;
    private DiscussInfoListener listener;
    /**
     * Controls whether the first option row (position 0) is visible; it is false by default, so
     * that row stays hidden unless enabled.
     */
    private boolean isShowComment;

    public DiscussInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_discussinfo, null);
        TextView dialog_discussinfo_title = inflate.findViewById(R.id.dialog_discussinfo_title);
        TextView dialog_discussinfo_on1 = inflate.findViewById(R.id.dialog_discussinfo_on1);
        dialog_discussinfo_on1.setVisibility(isShowComment ? View.VISIBLE : View.GONE);
        if (title != null && !title.equals("")) {
            dialog_discussinfo_title.setText(title);
        }
        inflate.findViewById(R.id.dialog_discussinfo_cancel).setOnClickListener(this);
        // The row gets the click handler even when hidden, but a GONE view cannot be tapped, so
        // position 0 only arrives when isShowComment is true.
        inflate.findViewById(R.id.dialog_discussinfo_on1).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_discussinfo_on2).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_discussinfo_on3).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without a callback. Each option row calls the listener and then closes;
        // with no listener set, an option tap neither reports nor closes.
        switch (v.getId()) {
            case R.id.dialog_discussinfo_cancel:
                dismiss();
                break;
            case R.id.dialog_discussinfo_on1:
                if (listener != null) {
                    listener.onClick(0);
                    dismiss();
                }
                break;
            case R.id.dialog_discussinfo_on2:
                if (listener != null) {
                    listener.onClick(1);
                    dismiss();
                }
                break;
            case R.id.dialog_discussinfo_on3:
                if (listener != null) {
                    listener.onClick(2);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Receives 0 for the on1 row, 1 for on2 and 2 for on3.
     */
    public interface DiscussInfoListener{
        void onClick(int position);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnclickListener(DiscussInfoListener listener) {
        this.listener = listener;
    }

    public void setShowComment(boolean showComment) {
        isShowComment = showComment;
    }
}
