package com.norlero.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norlero.education.utils.DisplayUtil;

/**
 * Draws a square ring chart in three arcs: blue from 0 to mProportion, gray for the next
 * mProportion1 degrees, and orange for the remainder. White dividers mark each of the three
 * boundaries, and the text is centred in the ring. The defaults of 130 and 200 leave 30 degrees of
 * orange. Sizing, the square measure and the text baseline work as in the two-arc ring.
 */
public class RoundProportionView1 extends View {
    private Paint paint;
    private Paint textPaint;
    private float mProportion = 130f;
    private float mProportion1 = 200f;
    private  String text="";
    private int width;
    private int height;
    private int lineWidth ;
    private int textSize;
    private Paint dividerPaint;

    public RoundProportionView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dividers here are 2dp wide.
        lineWidth = DisplayUtil.dip2px(context,2f);
        textSize = DisplayUtil.sp2px(context, 16f);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        RectF mRectF = new RectF(0 +height/8,  0+height/8, height - height/8, height - height/8);
        paint.setStrokeWidth(height/4);
        canvas.drawColor(Color.WHITE);
        paint.setARGB(255, 139, 208,239);
        canvas.drawArc(mRectF, 0, mProportion, false, paint);
        paint.setARGB(255, 216, 219,225);
        canvas.drawArc(mRectF, mProportion, mProportion1, false, paint);
        paint.setARGB(255, 255,188,61);
        // The orange sweep is 360 minus both angles, so the two proportions are expected to sum to
        // at most 360.
        canvas.drawArc(mRectF, mProportion+mProportion1, 360- mProportion-mProportion1, false, paint);
        // 分隔线：水平半径与各段圆弧的交界
        canvas.drawLine(height/2,height/2,height,height/2,dividerPaint);
        // This divider sits at the blue/gray boundary. The clockwise angle mProportion is
        // converted to the counter-clockwise 360-mProportion, and y is negated because canvas y
        // points down.
        double dy = Math.sin((360-mProportion) * Math.PI / 180) * (height+10)/2;
        double dx = Math.cos((360-mProportion) * Math.PI / 180) * (height+10)/2;
        dy = -dy;
        canvas.drawLine(height/2,height/2,(float) (height/2+dx), (float) (height/2+dy),dividerPaint);
        // This divider sits at the gray/orange boundary, mProportion+mProportion1 clockwise. With
        // the defaults, 360-330 gives 30°, so dx ≈ 0.87r and dy ≈ -0.5r, pointing up-right.
        double dy1 = Math.sin((360-mProportion - mProportion1) * Math.PI / 180) * (height+10)/2;
        double dx1 = Math.cos((360-mProportion - mProportion1) * Math.PI / 180) * (height+10)/2;
        dy1 = -dy1;
        canvas.drawLine(height/2,height/2,(float) (height/2+dx1), (float) (height/2+dy1),dividerPaint);
        // 计算使文本垂直居中的基线
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText(text,height/2,baseLineY,textPaint);
    }

    /**
     * Both values are in degrees and are measured clockwise from three o'clock. Calling invalidate
     * makes the next onDraw use them.
     */
    public void setProportion(float Proportion, float Proportion1) {
        mProportion = Proportion;
        mProportion1 = Proportion1;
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
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
