/*
 * A ClickableSpan that forwards clicks to an optional View.OnClickListener and draws the spanned
 * text in its own color. The one-argument constructor keeps the default blue 0xFF0469DE with no
 * underline.
 */
package com.caltezo.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpanClickUtil extends ClickableSpan{
    private int mHighLightColor = 0xFF0469DE;
    private View.OnClickListener mClickListener;
    private boolean mUnderLine = false;

    public SpanClickUtil(int mHighLightColor, boolean mUnderLine, View.OnClickListener mClickListener) {
        this.mHighLightColor = mHighLightColor;
        this.mUnderLine = mUnderLine;
        this.mClickListener = mClickListener;
    }

    public SpanClickUtil(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onClick(View v) {
        if(mClickListener!=null)mClickListener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mHighLightColor);
        ds.setUnderlineText(mUnderLine);
    }
}
