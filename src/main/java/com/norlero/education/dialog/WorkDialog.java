/*
 * Bottom-sheet dialog with a title, a two-part prompt, one tappable content row and a cancel
 * button. Every text is read from its field when onCreateView builds the view, so setTitle,
 * setTitle1, setTitle2 and setContent take effect only if called before the dialog is shown.
 * Tapping the row reports position 0 to the listener and closes the dialog; cancel only closes it,
 * with no callback.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class WorkDialog extends BottomBaseDialog<WorkDialog> implements View.OnClickListener{
    /**
     * title1 and title2 start with default prompt fragments that the setters can replace; title
     * has no default.
     */
    private String title,title1="是否给", title2="拨打电话？";
    private String content;
    private DiscussInfoListener listener;
    public WorkDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        View view=View.inflate(mContext, R.layout.dialog_work,null);
        view.findViewById(R.id.dialog_work_cancel).setOnClickListener(this);
        TextView dialog_work_title= view.findViewById(R.id.dialog_work_title);
        TextView dialog_work_title1= view.findViewById(R.id.dialog_work_title1);
        TextView dialog_work_title2= view.findViewById(R.id.dialog_work_title2);
        TextView dialog_work_on1= view.findViewById(R.id.dialog_work_on1);
        dialog_work_title.setText(title);
        dialog_work_title1.setText(title1);
        dialog_work_title2.setText(title2);
        dialog_work_on1.setText(content);
        view.findViewById(R.id.dialog_work_on1_click).setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Taps outside the sheet are ignored, so it closes through its buttons rather than by
        // touching the background.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_work_cancel:
                dismiss();
                break;
            case R.id.dialog_work_on1_click:
                if (listener!=null){
                    // The row is the only option in this layout, so the position passed is fixed
                    // at 0.
                    listener.onClick(0);
                }
                dismiss();
                break;
        }
    }
    public interface DiscussInfoListener{
        void onClick(int position);
    }

    public void setOnclickListener(DiscussInfoListener listener){
        this.listener=listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }
}
