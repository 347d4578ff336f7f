/*
 * Strokes one line along the vertical middle with a quadratic bump for each entry of rhythm. Each
 * bump rises by that entry's value in pixels at its control point. The width is split evenly among
 * the entries, and setRhythm replaces the array, recomputes the segment width and asks for a
 * redraw. By default three bumps alternate up, down and up by 90.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float mWaveWidth;
    private Path mPath;
    /**
     * Positive values bend the line upward and negative ones downward, and the length sets the
     * number of segments.
     */
    private int[] rhythm = new int[3];

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#FF3891"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        rhythm[0] = 90;
        rhythm[1] = -90;
        rhythm[2] = 90;
    }

    public void setRhythm(int[] rhythm) {
        this.rhythm = rhythm;
        // Before layout mWidth is 0, and onSizeChanged recomputes the segment width once a size
        // exists.
        mWaveWidth = mWidth * 1.0f / rhythm.length;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWaveWidth = mWidth * 1.0f / rhythm.length;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mWaveWidth = mWidth * 1.0f / rhythm.length;
    }

    private void drawWave(Canvas canvas) {
        mPath.moveTo(0, mHeight / 2.0f);
        for (int i = 0; i < rhythm.length; i++) {
            // For a 300 px width and three entries, segments are 100 px wide and the first control
            // point is at (50, middle - 90). A quadratic curve reaches half its control offset, so
            // the line peaks 45 px above the middle.
            mPath.quadTo(i * mWaveWidth + mWaveWidth / 2.0f, mHeight / 2.0f - rhythm[i], i * mWaveWidth + mWaveWidth, mHeight / 2.0f);
            mPath.lineTo(i * mWaveWidth + mWaveWidth, mHeight / 2.0f);
        }
        canvas.drawPath(mPath, mPaint);
        // Reset so the next draw doesn't append to this path.
        mPath.reset();
    }
}
