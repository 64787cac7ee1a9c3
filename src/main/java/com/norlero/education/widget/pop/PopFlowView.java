/*
 * Shows a full-screen pop-up that lays out text tags in a FlowGroupView and reports taps through
 * Callback. The content view's attach and detach drive onShow and onDismiss, so the callback hears
 * about both however the pop-up opens or closes. initData appends one styled TextView per string.
 * Tapping a tag reports it and dismisses, and a tap on the content view outside the tags also
 * dismisses.
 */
package com.norlero.education.widget.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.widget.FlowGroupView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

/**
 * 流式标签弹窗
 */
public class PopFlowView extends PopupWindow implements View.OnAttachStateChangeListener {

    public Callback mCallback;
    Context mContext;
    private FlowGroupView flowView;

    /**
     * @param context  上下文
     * @param callback  回调
     */
    @SuppressLint("InflateParams")
    public PopFlowView(Context context, Callback callback) {
        // The inflated layout becomes the content, sized to fill the parent in both directions.
        super(LayoutInflater.from(context).inflate(R.layout.pop_flow_view, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mCallback = callback;
        setAnimationStyle(R.style.popup_anim_style_alpha);
        // The semi-transparent background covers whatever lies beneath; outside touches and the
        // back key can dismiss the pop-up.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        setOutsideTouchable(true);
        setFocusable(true);
        View contentView = getContentView();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content view is attached on show and detached on dismiss, which is what drives
        // onShow and onDismiss.
        contentView.addOnAttachStateChangeListener(this);

        flowView = contentView.findViewById(R.id.flow_view_group);

    }

    /**
     * 7.0及以上把弹窗高度限制为锚点下方的剩余屏幕高度
     *
     * @param parent 锚点控件
     */
    @Override
    public void showAsDropDown(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            // getGlobalVisibleRect gives the anchor's on-screen bottom edge. For example, on a
            // display 1920 px tall with that edge at 300, the height becomes 1620.
            parent.getGlobalVisibleRect(visibleFrame);

            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }

        super.showAsDropDown(parent);
    }

    /**
     * 初始化数据
     *
     * @param data
     */
    public void initData(List<String> data) {
        // Each call appends, so tags from earlier calls stay. The index passed on is the position
        // in this call's list.
        for (int i = 0; i < data.size(); i++) {
            addTextView(data.get(i),i);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (mCallback != null) mCallback.onShow();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mCallback != null) mCallback.onDismiss();
    }

    private void addTextView(String content, int position){
        TextView textView = new TextView(mContext);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT
                , ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Sizes are converted from dp so spacing scales with screen density: 10 dp left margin, 13
        // dp bottom margin, and padding of 10 dp across and 6 dp down.
        int px6 = DensityUtil.dp2px(6f);
        int px10=DensityUtil.dp2px(10f);
        int px13=DensityUtil.dp2px(13f);
        params.setMargins(px10,0,0,px13);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.ic_material_flow);
        textView.setPadding(px10,px6,px10,px6);
        textView.setText(content);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));

        initEvents(textView,position);
        flowView.addView(textView);
    }

    private void initEvents(TextView tv,int position) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the fixed value 99, the tag's current text and its index, then closes
                // the pop-up.
                if (mCallback != null) mCallback.onItem(99, tv.getText().toString(),position);
                dismiss();
            }
        });
    }

    /**
     * Host hooks for a tag tap and for the pop-up appearing and disappearing.
     */
    public interface Callback {
        void onItem(int value, String text,int position);

        void onShow();

        void onDismiss();

    }

}
