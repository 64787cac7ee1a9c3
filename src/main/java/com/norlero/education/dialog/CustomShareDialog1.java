/*
 * Shows a bottom sheet of share and collect items, and each tap dismisses the sheet and then
 * reports a fixed code to the OnUpCheckVersionListener. The class, class circle and collect items
 * are set visible when type is not empty. The collect label reads 取消收藏 when isCollect is 1 and 收藏
 * otherwise. type has to be set through showWithContent or showCollect, because onCreateView reads
 * it when it builds the view.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.entity.VersionEntity;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class CustomShareDialog1 extends BottomBaseDialog<CustomShareDialog1> implements View.OnClickListener {
    private String type;

    public OnUpCheckVersionListener mlistener;
    VersionEntity mBean;
    private TextView tv_share_sc;
    /**
     * 1 means the item is already collected, so the label offers to cancel; any other value offers
     * to collect.
     */
    private int isCollect;

    public CustomShareDialog1(Context context, VersionEntity versionEntity) {
        super(context);
        mBean = versionEntity;
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_custom_share1, null);

        TextView tv_share_class = inflate.findViewById(R.id.tv_share_class);
        tv_share_class.setOnClickListener(this);

        TextView tv_share_classquan = inflate.findViewById(R.id.tv_share_classquan);
        tv_share_classquan.setOnClickListener(this);
        TextView tv_share_wechar = inflate.findViewById(R.id.tv_share_wechar);
        tv_share_wechar.setOnClickListener(this);
        TextView tv_share_circle = inflate.findViewById(R.id.tv_share_circle);
        tv_share_circle.setOnClickListener(this);

        TextView tv_share_qq = inflate.findViewById(R.id.tv_share_qq);
        tv_share_qq.setOnClickListener(this);
        TextView tv_share_qqzone = inflate.findViewById(R.id.tv_share_qqzone);
        tv_share_qqzone.setOnClickListener(this);
        tv_share_sc = inflate.findViewById(R.id.tv_share_sc);
        tv_share_sc.setOnClickListener(this);

        inflate.findViewById(R.id.tv_share_cancel).setOnClickListener(this);


        // Requires type to be set first; showWithContent and showCollect both assign it before
        // calling show().
        if (!type.equals("")) {
            tv_share_class.setVisibility(View.VISIBLE);
            tv_share_classquan.setVisibility(View.VISIBLE);
            if (isCollect == 1) {
                tv_share_sc.setText("取消收藏");
            } else {
                tv_share_sc.setText("收藏");
            }
            tv_share_sc.setVisibility(View.VISIBLE);

        }

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showWithContent(String type) {
        this.type = type;
        show();
        if (!TextUtils.isEmpty(type)) {

        }
    }

    /**
     * If the view already exists, its label is updated here; otherwise onCreateView sets it from
     * isCollect when it builds the view.
     */
    public void showCollect(String type, int isCollect) {
        this.type = type;
        this.isCollect = isCollect;
        if (tv_share_sc != null) {
            if (isCollect == 1) {
                tv_share_sc.setText("取消收藏");
            } else {
                tv_share_sc.setText("收藏");
            }
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the switch, so every tap closes the sheet, and tv_share_cancel has no
        // case, so it only closes. Codes are tv_share_class 1, tv_share_classquan 2,
        // tv_share_wechar 3, tv_share_circle 4, tv_share_qq 5, tv_share_qqzone 6 and tv_share_sc
        // 7.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_circle:
                mlistener.onUpdate(4);
                break;
            case R.id.tv_share_qq:
                mlistener.onUpdate(5);
                break;
            case R.id.tv_share_wechar:
                mlistener.onUpdate(3);
                break;
            case R.id.tv_share_class:
                mlistener.onUpdate(1);
                break;
            case R.id.tv_share_classquan:
                mlistener.onUpdate(2);
                break;
            case R.id.tv_share_qqzone:
                mlistener.onUpdate(6);
                break;
            case R.id.tv_share_sc:
                mlistener.onUpdate(7);
                break;
        }
    }

    /**
     * Set before the sheet is shown; onClick calls the listener for every item except cancel.
     */
    public void setOnCheckVersionBtn(OnUpCheckVersionListener listener) {
        mlistener = listener;
    }

    public interface OnUpCheckVersionListener {
        void onUpdate(int pos);
    }
}
