/* Stand-in for WheelPicker (com.aigestudio.wheelpicker, no fitting version is served): a vertical wheel drawing the
   visible items by toString(), the selected one centred and highlighted; a drag scrolls it, the release snaps to the
   nearest item and reports it when it changed. setData and setSelectedItemPosition do not report. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private List mData = new ArrayList();
    private int mVisibleItemCount = 7;
    private int mCurrentPosition;
    private int mDownPosition;
    /** Drag distance not yet folded into mCurrentPosition; positive moves the items down. */
    private float mOffset;
    private float mLastY;
    private final int mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mItemHeight = (int) (textSize * 2.2f);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#999999"));
        mSelectedPaint.set(mPaint);
        mSelectedPaint.setColor(Color.parseColor("#333333"));
        mSelectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
    }

    public void setData(List data) {
        mData = data;
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, data.size() - 1));
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int height = (mVisibleItemCount / 2 * 2 + 1) * mItemHeight;
        setMeasuredDimension(resolveSize((int) textWidth + mItemHeight, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = mVisibleItemCount / 2 + 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int position = mCurrentPosition + i;
            if (position < 0 || position >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2f;
            canvas.drawText(String.valueOf(mData.get(position)), centerX, y + baseline, selected ? mSelectedPaint : mPaint);
        }
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                mDownPosition = mCurrentPosition;
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging stops at the first and last item, because this stub has no cyclic mode;
                // the library offers one through setCyclic.
                while (mOffset > mItemHeight / 2f && mCurrentPosition > 0) {
                    mCurrentPosition--;
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2f && mCurrentPosition < mData.size() - 1) {
                    mCurrentPosition++;
                    mOffset += mItemHeight;
                }
                mOffset = Math.max(-mItemHeight / 2f, Math.min(mOffset, mItemHeight / 2f));
                invalidate();
                break;
            // On release the offset drops to zero at once and the item under the centre is
            // reported; the library's wheel instead keeps scrolling by the fling speed and settles
            // with an animation before it reports.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mCurrentPosition != mDownPosition && mListener != null && !mData.isEmpty()) {
                    mListener.onItemSelected(this, mData.get(mCurrentPosition), mCurrentPosition);
                }
                break;
        }
        return true;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
