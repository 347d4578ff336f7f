/*
 * A horizontal bar that stretches a background image over its whole area and draws a thin black
 * marker at the current progress, which the user drags. Progress is an offset counted from 0 up to
 * max minus min; min only shortens the range and is never added back. mAverage, pixels per
 * progress unit, is recomputed from the width in onMeasure and onSizeChanged, and touch handling
 * divides x by it, reporting onChange while dragging and onStop when the gesture ends.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.m_led.R;

/**
 * @title : 自定义SeekBar
 */
public class CustomSeekBarView extends View {
    private Paint mPaint;
    //背景图片的id,控件的宽高
    private int mDrawableId,mWidth,mHeight,mProgress,mMaxProgress,mMinProgress;
    //每个进度占多少个像素距离
    private float mAverage;
    private RectF mRectF;
    private Matrix mMatrix;
    private Bitmap mBitmap;
    private OnProgressChangeListener mProgressChangeListener;
    private boolean isEffectArea;//是否在进度条上滑动
    //要画矩形的宽度
    private float mRectW = 6;

    public CustomSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public CustomSeekBarView(Context context) {
        this(context,null);
    }

    public CustomSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    //初始化变量，从xml中获取
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBarView);
        //获取值
        mDrawableId = typedArray.getResourceId(R.styleable.CustomSeekBarView_drawable,R.mipmap.ic_color_temp);
        mMaxProgress = typedArray.getInteger(R.styleable.CustomSeekBarView_max,100);
        mMinProgress = typedArray.getInteger(R.styleable.CustomSeekBarView_min,0);
        mProgress = typedArray.getInteger(R.styleable.CustomSeekBarView_progress,50);
        typedArray.recycle();

        mMatrix = new Matrix();
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(),mDrawableId);
        // The matrix is identity, so this is a plain copy of the decoded image.
        mBitmap = Bitmap.createBitmap(srcBitmap,0,0,srcBitmap.getWidth(),srcBitmap.getHeight(),mMatrix,false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 300 px wide bar with max 100 and min 0 gives 3 px per unit; with min 20 it
        // gives 3.75.
        mAverage = mWidth * 1f / (mMaxProgress - mMinProgress);
        mRectF.set(0,0,mWidth,mHeight);
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        mAverage = mWidth * 1f / (mMaxProgress - mMinProgress);
        mRectF.set(0,0,mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRec(canvas);
    }

    /**
     * 绘制进度条
     */
    private void drawRec(Canvas canvas) {
        canvas.drawBitmap(mBitmap,new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight())
                ,mRectF,mPaint);
        mPaint.setColor(Color.BLACK);
        // The marker is mRectW pixels wide and centred on the progress position, then pushed back
        // inside the view at either end. Example: 3 px per unit, progress 0 gives -3..3, moved to
        // 0..6; progress 100 gives 297..303, moved to 294..300.
        float startX = mAverage * mProgress - mRectW / 2;
        float endX = mAverage * mProgress + mRectW / 2;
        if (startX < 0) {
            startX = 0;
            endX = mRectW;
        }else if (endX > mWidth) {
            startX =  mWidth - mRectW;
            endX =  mWidth;
        }
        canvas.drawRect(startX,0,endX,mHeight,mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()){
            // DOWN is accepted only inside the view bounds, which keeps x between 0 and the width,
            // so the rounded progress already lies in 0..range without clamping.
            case MotionEvent.ACTION_DOWN:
                //在进度条上滑动才有效
                if (isEffectArea(x,y)){
                    // Remembers that the gesture started on the bar; MOVE and UP act only while
                    // this is set.
                    isEffectArea = true;
                    // Example: x 150 with 3 px per unit rounds to 50.
                    mProgress = Math.round(x / mAverage);
                    if (mProgressChangeListener != null){
                        mProgressChangeListener.onChange(mProgress);
                    }
                    invalidate();
                }else{
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEffectArea){
                    mProgress = Math.round(x / mAverage);
                    // The finger can leave the view while dragging, so x may be negative or past
                    // the width; the result is clamped to 0..range.
                    int progressRange = mMaxProgress - mMinProgress;
                    if (mProgress > progressRange){
                        mProgress = progressRange;
                    }else if (mProgress < 0){
                        mProgress = 0;
                    }
                    if (mProgressChangeListener != null){
                        mProgressChangeListener.onChange(mProgress);
                    }
                    invalidate();
                }else{
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL: // a parent took the gesture over: ends it like UP
            case MotionEvent.ACTION_UP:
                // Clears the flag first so later events without a new DOWN are ignored, and
                // reports the final value through onStop instead of onChange.
                if (isEffectArea){
                    isEffectArea = false;
                    mProgress = Math.round(x / mAverage);
                    int progressRange = mMaxProgress-mMinProgress;
                    if (mProgress > progressRange){
                        mProgress = progressRange;
                    }else if (mProgress < 0){
                        mProgress = 0;
                    }
                    if (mProgressChangeListener != null){
                        mProgressChangeListener.onStop(mProgress);
                    }
                    invalidate();
                }else{
                    return super.onTouchEvent(event);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    //判定点击的位置是否在进度条上
    private boolean isEffectArea(float x, float y) {
        // Edges count as inside, so x equal to the width maps to the full range.
        if (x < 0 || x > mWidth || y < 0 || y > mHeight){
            return false;
        }
        return true;
    }

    /**
     * Takes an offset in 0..max minus min and clamps anything outside; the listener is not called,
     * so only touches report changes.
     */
    public void setProgress(int progress){
        int progressRange = mMaxProgress - mMinProgress;
        this.mProgress = progress;
        if (mProgress > progressRange){
            mProgress = progressRange;
        }else if (mProgress < 0){
            mProgress = 0;
        }
        invalidate();
    }
    public int getProgress(){
        return mProgress;
    }

    public void setProgressChangeListener(OnProgressChangeListener listener){
        this.mProgressChangeListener = listener;
    }

    public interface OnProgressChangeListener{
        void onChange(int progress);
        void onStop(int progress);
    }
}
