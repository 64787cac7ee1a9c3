/*
 * Shows a plain dialog built from the dialog_tips layout, optionally replacing its title text;
 * setTitle has to be called before the view is created for the title to appear.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class TipsDialog extends BaseDialog<TipsDialog> {
    private String title;

    public TipsDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_tips, null);
        TextView dialog_tips_title = view.findViewById(R.id.dialog_tips_title);
        // Null or empty titles leave the title text defined in the layout in place.
        if (title!=null&&!title.equals("")){
            dialog_tips_title.setText(title);
        }
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setTitle(String title) {
        this.title = title;
    }
}
