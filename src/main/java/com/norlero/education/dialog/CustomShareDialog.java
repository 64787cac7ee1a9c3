/*
 * Shows a bottom sheet where the user picks one of five share targets, types a message and presses
 * send. Each target tap shows only that target's marker image and stores its index in pos. Send
 * passes pos and the trimmed text to the listener and closes, or shows a toast when no target has
 * been picked.
 */
package com.norlero.education.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.widget.state_view.StateTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class CustomShareDialog extends BottomBaseDialog<CustomShareDialog> implements View.OnClickListener {
    /**
     * Index of the picked target: 0 for tv_share_wechar, 1 for tv_share_circle, 2 for tv_share_qq,
     * 3 for tv_share_qqzone and 4 for tv_share_weibo; -1 means no pick yet and blocks sending.
     */
    private int pos = -1;
    private StateTextView mTvShareSend;

    public OnUpCheckVersionListener mlistener;
    /**
     * Marker images, one per target; after a pick the click handler leaves exactly one of them
     * visible.
     */
    private View tv_share_wechar_img;
    private View tv_share_circle_img;
    private View tv_share_qq_img;
    private View tv_share_qqzone_img;
    private View tv_share_sina_img;
    /**
     * Message typed by the user; its trimmed text is sent along with pos.
     */
    private EditText stateEditText;
    VersionEntity mBean;

    public CustomShareDialog(Context context, VersionEntity versionEntity) {
        super(context);
        mBean = versionEntity;
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_custom_share, null);
        mTvShareSend = inflate.findViewById(R.id.tv_share_send);
        stateEditText = inflate.findViewById(R.id.stateEditText);
        // Send and all five target labels share this dialog as click listener, and onClick tells
        // them apart by view id.
        mTvShareSend.setOnClickListener(this);

        TextView tv_share_wechar = inflate.findViewById(R.id.tv_share_wechar);
        tv_share_wechar_img = inflate.findViewById(R.id.tv_share_wechar_img);
        tv_share_wechar.setOnClickListener(this);
        TextView tv_share_circle = inflate.findViewById(R.id.tv_share_circle);
        tv_share_circle_img = inflate.findViewById(R.id.tv_share_circle_img);
        tv_share_circle.setOnClickListener(this);

        TextView tv_share_qq = inflate.findViewById(R.id.tv_share_qq);
        tv_share_qq_img = inflate.findViewById(R.id.tv_share_qq_img);
        tv_share_qq.setOnClickListener(this);
        TextView tv_share_qqzone = inflate.findViewById(R.id.tv_share_qqzone);
        tv_share_qqzone_img = inflate.findViewById(R.id.tv_share_qqzone_img);
        tv_share_qqzone.setOnClickListener(this);

        TextView tv_share_weibo = inflate.findViewById(R.id.tv_share_weibo);
        tv_share_sina_img = inflate.findViewById(R.id.tv_share_sina_img);
        tv_share_weibo.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showWithContent(String verisonDesc) {
        show();
        if (!TextUtils.isEmpty(verisonDesc)) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_circle:
                // Each target case sets all five markers, so switching targets never leaves two
                // visible, and tapping the same target again just keeps it picked.
                tv_share_qqzone_img.setVisibility(View.GONE);
                tv_share_qq_img.setVisibility(View.GONE);
                tv_share_circle_img.setVisibility(View.VISIBLE);
                tv_share_sina_img.setVisibility(View.GONE);
                tv_share_wechar_img.setVisibility(View.GONE);
                pos = 1;
                break;
            case R.id.tv_share_qq:
                tv_share_qqzone_img.setVisibility(View.GONE);
                tv_share_qq_img.setVisibility(View.VISIBLE);
                tv_share_sina_img.setVisibility(View.GONE);
                tv_share_circle_img.setVisibility(View.GONE);
                tv_share_wechar_img.setVisibility(View.GONE);
                pos = 2;
                break;
            case R.id.tv_share_qqzone:
                tv_share_qqzone_img.setVisibility(View.VISIBLE);
                tv_share_sina_img.setVisibility(View.GONE);
                tv_share_qq_img.setVisibility(View.GONE);
                tv_share_circle_img.setVisibility(View.GONE);
                tv_share_wechar_img.setVisibility(View.GONE);
                pos = 3;
                break;
            case R.id.tv_share_send:
                // Once a target is picked the sheet closes on send whether or not a listener is
                // set; without a pick it stays open after the toast.
                if (pos != -1) {
                    if (mlistener != null) {
                        // Because of the trim, a message of only spaces arrives as an empty
                        // string.
                        String trim = stateEditText.getText().toString().trim();
                        mlistener.onUpdate(pos, trim);
                    }
                    dismiss();
                }else {
                    ToastUtil.show("请选择分享平台");

                }

                break;
            case R.id.tv_share_wechar:
                pos = 0;
                tv_share_qqzone_img.setVisibility(View.GONE);
                tv_share_qq_img.setVisibility(View.GONE);
                tv_share_circle_img.setVisibility(View.GONE);
                tv_share_sina_img.setVisibility(View.GONE);
                tv_share_wechar_img.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_share_weibo:
                pos = 4;
                tv_share_qqzone_img.setVisibility(View.GONE);
                tv_share_sina_img.setVisibility(View.VISIBLE);
                tv_share_qq_img.setVisibility(View.GONE);
                tv_share_circle_img.setVisibility(View.GONE);
                tv_share_wechar_img.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * The listener receives pos from 0 to 4 and the trimmed message.
     */
    public void setOnCheckVersionBtn(OnUpCheckVersionListener listener) {
        mlistener = listener;
    }

    public interface OnUpCheckVersionListener {
        void onUpdate(int pos, String content);
    }
}
