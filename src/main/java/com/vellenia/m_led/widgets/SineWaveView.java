/*
 * Draws up to five stacked sine-shaped curves across the view, a thick first one and fainter ones
 * after it, with the amplitude tapering to zero at both edges. Each updateWithLevel call shifts
 * the phase, sets the amplitude and redraws. While rhythm is off, every onDraw posts a message 10
 * ms later to a main-looper handler that calls updateWithLevel with 0.05, so the curve keeps
 * scrolling on its own. setStartRhythm(true) stops that self-scheduling and gives the secondary
 * curves their 3 px width, leaving updates to callers of updateWithLevel.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.vellenia.m_led.R;

import java.util.Random;

public class SineWaveView extends View {
    private static final String TAG = "SineWaveView";
    private Paint mPaint;
    private float midWidth;
    private float midHeight;
    private int mWidth;
    private int mHeight;
    /**
     * kDefaultAmplitude is overwritten at runtime by updateWithLevel. The other k fields stay
     * fixed.
     */
    private float kDefaultFrequency = 1.5f;
    private float kDefaultAmplitude = 1.0f;
    private float kDefaultIdleAmplitude = 0.01f;
    private float kDefaultNumberOfWaves = 5;
    private float kDefaultPhaseShift = -0.15f;
    private float kDefaultDensity = 5;
    private float kDefaultPrimaryLineWidth = 8 * 1.0f;
    private float kDefaultSecondaryLineWidth = 3 * 1.0f;
    private float phase;
    private float amplitude;
    private float period = 2.0f;

    private float colorAlpha = 255;

    private Path mPath;
    private boolean isStartRhythm;
    private Random mRandom;

    public SineWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SineWaveView(Context context) {
        this(context, null);
    }

    public SineWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.blue_211));
        mPath = new Path();
        mRandom = new Random();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "===onDraw: ");
        drawWaves(canvas);
        if (!isStartRhythm) {
            // Removing any pending tick before posting keeps at most one in the queue, however
            // often onDraw runs.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 10);
        }
    }

    private void drawWaves(Canvas canvas) {
        // colorAlpha is multiplied down across the waves, so it restarts at full opacity on each
        // draw.
        colorAlpha = 255;
        for (int i = 0; i < kDefaultNumberOfWaves; i++) {
            // line-width
            float lineWidth;
            if (i == 0) {
                lineWidth = kDefaultPrimaryLineWidth;
            } else {
                lineWidth = kDefaultSecondaryLineWidth;
            }

            // With rhythm off, only the primary curve keeps its width.
            if (!isStartRhythm && i != 0) {
                lineWidth = 0;
            }
            mPaint.setStrokeWidth(lineWidth);
            float halfHeight = mHeight / 2.0f;
            float midWidth = mWidth / 2.0f;

            // Leaves room for twice the stroke width, so a 200 px tall view with an 8 px line
            // peaks 84 px from the center.
            float heightValue = halfHeight - lineWidth * 2.0f;

            // Amplitude shrinks with the index: i=0 gives 1.5 - 0.4 = 1.1, clamped to 1; i=1 gives
            // 0.8; i=2 gives 0.5; i=3 gives 0.2; i=4 gives -0.1, which flips that curve.
            float progress = 1 - i * 1.0f / kDefaultNumberOfWaves;
            float normedAmplitude = 1.5f * progress - 2.0f / kDefaultNumberOfWaves;
            if (normedAmplitude > 1.0f) {
                normedAmplitude = 1.0f;
            }
            float multiplier = normedAmplitude * kDefaultAmplitude;
            // The alpha factor is 1 for i=0 and about 0.867 for i=1. setAlpha gets the running
            // product times the current factor once more, so for i=1 about 221 is stored and about
            // 191 is painted.
            float multiplierAlpha = Math.min(1.0f, progress / 3.0f * 2.0f + 1.0f / 3.0f);
            colorAlpha = multiplierAlpha * colorAlpha;
            Log.e(TAG, "===drawRect: " + colorAlpha);
            mPaint.setAlpha((int) (colorAlpha * multiplierAlpha));
            // Steps of 5 px, running one step past the width so the path reaches the right edge.
            for (float x = 0.0f; x < mWidth + kDefaultDensity; x += kDefaultDensity) {
                // y(x) = max * [sin (frequency * x + phase) ]
                float scaling = (float) (-Math.pow(1 / midWidth * (x - midWidth), 2) + 1);
                float y = scaling * heightValue * multiplier * (float) Math.sin(
                        x / mWidth * 2 * Math.PI * kDefaultFrequency + phase) + halfHeight;

                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
            // The shared path is cleared after each curve so the next one starts on its own
            // moveTo.
            mPath.reset();
        }
    }

    /**
     * Modify amplitude according to the reference power level (0-1)
     *
     * @param level Normalized reference power level, between 0 and 1
     */
    public void updateWithLevel(float level) {
        // Each call moves the phase by -0.15 rad, which scrolls the curves.
        phase += kDefaultPhaseShift;

        // Modify amplitude according to the reference power level (0-1)
        kDefaultAmplitude = Math.max(level, kDefaultIdleAmplitude);
        invalidate();

    }

    public void setStartRhythm(boolean startRhythm) {
        this.isStartRhythm = startRhythm;
        invalidate();
    }

    private boolean isAdd;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isAdd is false unless set, so the idle loop feeds 0.05.
            float value = isAdd ? 0.01f : 0.01f * 5;
            Log.e(TAG, "===handleMessage: " + value);
            updateWithLevel(value);
        }
    };
}
