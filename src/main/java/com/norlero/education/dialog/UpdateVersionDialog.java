/*
 * Asks the user to confirm an app update described by a VersionEntity. The caller registers a
 * listener, then calls showWithContent, which shows the dialog, fills in the change text and
 * stores the download link. Pressing update checks only that the link is non-empty and then hands
 * the stored entity to the listener. The dialog itself starts no download and stays open after
 * that tap.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.utils.ToastUtil;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 更新信息确认dialog
 */

public class UpdateVersionDialog extends BaseDialog<UpdateVersionDialog> implements View.OnClickListener {

    private Button mBtnCancel, mBtnUpdate;

    /**
     * When true, setUiBeforShow makes the dialog non-cancelable and hides the cancel button,
     * leaving update as the only choice.
     */
    private boolean isForce = false;
    /**
     * Checked on the update click; an empty value shows an error toast instead of calling the
     * listener.
     */
    private String apkUrl = "";
    public OnUpCheckVersionListener mlistener;
    VersionEntity mBean;
    TextView mTvDesc;

    public UpdateVersionDialog(Context context, VersionEntity versionEntity) {
        super(context);
        this.mBean = versionEntity;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceTopEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_update_version, null);
        mBtnCancel = inflate.findViewById(R.id.btn_cancel);
        mBtnUpdate = inflate.findViewById(R.id.btn_update);
        mTvDesc=inflate.findViewById(R.id.tv_description);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (isForce) {
            setCancelable(false);
            mBtnCancel.setVisibility(View.GONE);
        }
        setCanceledOnTouchOutside(false);
        mBtnCancel.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);

    }

    /**
     * 显示更新对话框
     */
    public void showWithContent(String apkUrl,String verisonDesc) {
        // mTvDesc is assigned only in onCreateView, so the dialog is shown before the description
        // is written into it.
        show();
        if (!TextUtils.isEmpty(verisonDesc)){
            mTvDesc.setText(verisonDesc);
        }
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_update:
                if (TextUtils.isEmpty(apkUrl)) {
                    ToastUtil.show("版本更新下载链接出错");
                    return;
                } else {
                    // Without a registered listener the update button does nothing beyond the link
                    // check.
                    if(mlistener!=null) {
                        mlistener.onUpdate(mBean);
                    }
                }
                break;
        }
    }


    public interface OnUpCheckVersionListener {
        void onUpdate(VersionEntity bean);
    }

    public void setOnCheckVersionBtn(OnUpCheckVersionListener listener) {
        this.mlistener = listener;
    }
}
