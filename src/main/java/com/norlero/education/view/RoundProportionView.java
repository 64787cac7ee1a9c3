/*
 * Draws a square ring chart split into a gray arc and an orange arc, with white divider lines at
 * both boundaries and text centred in the ring. mProportion is the gray share in degrees, and the
 * default 220 leaves 140 for orange. All geometry comes from the height, and onMeasure makes the
 * view square. setText and setProportion store the value and call invalidate, so the next onDraw
 * uses it.
 */
package com.norlero.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norlero.education.utils.DisplayUtil;

public class RoundProportionView extends View {
    private Paint paint;
    private Paint textPaint;
    private float mProportion = 220f;
    private  String text="";
    private int width;
    private int height;
    private int lineWidth ;
    private int textSize;
    private Paint dividerPaint;

    public RoundProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DisplayUtil.dip2px(context,5f);
        textSize = DisplayUtil.sp2px(context, 16f);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // The rectangle is inset by height/8 and the stroke is height/4, so the ring's outer edge
        // meets the view edge. For example, height 200 gives a rectangle from 25 to 175 and a
        // 50-wide stroke covering 0 to 200.
        RectF mRectF = new RectF(0 +height/8, 0+height/8, height-height/8, height - height/8);
        paint.setStrokeWidth(height/4);
        canvas.drawColor(Color.WHITE);
        paint.setARGB(255, 216, 219,225);
        // drawArc starts at three o'clock and sweeps clockwise, so gray covers 0 to mProportion
        // and orange covers the rest of the circle.
        canvas.drawArc(mRectF, 0, mProportion, false, paint);
        paint.setARGB(255, 255,188,61);
        canvas.drawArc(mRectF, mProportion, 360- mProportion, false, paint);
        // 分隔线：水平半径与两段圆弧的交界
        canvas.drawLine(height/2,height/2,height,height/2,dividerPaint);
        // A clockwise canvas angle of mProportion equals 360-mProportion in standard
        // counter-clockwise math. The sine is negated next because canvas y grows downward. For
        // 220, the angle is 140°, giving dx ≈ -0.77r and dy ≈ -0.64r, which points up-left. The
        // length (height+10)/2 runs 5px past the outer edge.
        double dy = Math.sin((360-mProportion) * Math.PI / 180) * (height+10)/2;
        double dx = Math.cos((360-mProportion) * Math.PI / 180) * (height+10)/2;
        dy = - dy;
        canvas.drawLine(height/2,height/2,(float) (height/2+dx), (float) (height/2+dy),dividerPaint);
        // 计算使文本垂直居中的基线
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // fontMetrics.top is negative and bottom is positive. Subtracting their average from the
        // centre puts the text's middle on the centre line.
        int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText(text,height/2,baseLineY,textPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProportion(float Proportion) {
        mProportion = Proportion;
        invalidate();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(lineWidth);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the view is always square and its
        // height equals its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
