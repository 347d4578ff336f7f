/*
 * A colour picker view: it fits a bitmap inside its bounds, centred, draws a focus marker at the
 * touched point and reports the bitmap colour under that point to a listener. setBitmap scales the
 * image and works out where it sits, and update clamps touches to that area and samples the scaled
 * pixel, so both depend on mWidth and mHeight from layout. A bitmap given before layout is parked
 * in mPendingBitmap and applied from onSizeChanged, and mMatrix is a scratch matrix reused by each
 * scaling step.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.m_led.R;
import com.vellenia.m_led.utils.DisplayUtils;

/**
 * @title : 支持显示bitmap和获取bitmap颜色的view
 */
public class BitmapColorView extends View {
    private static final String TAG = "BitmapColorView";
    private Paint mPaint;
    private int mWidth,mHeight;
    private Matrix mMatrix;
    private float mPointSize;//点击时显示的图片大小和颜色圆的大小
    private Rect mRect,mBitmapRect;
    private Point mPoint;//点击的位置
    private Bitmap mBitmap,mPointBitmap;
    private RectF mRectF,mBitmapRectF;
    private int mColor;//点击位置的颜色值
    private OnPointChangeListener mPointChangeListener;
    //bitmap的宽高
    private int mBitmapWidth,mBitmapHeight;
    private Bitmap mPendingBitmap;//布局前设置的bitmap

    public BitmapColorView(Context context) {
        this(context,null);
    }

    public BitmapColorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BitmapColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mMatrix = new Matrix();
        mRect = new Rect();
        mRectF = new RectF();
        mBitmapRect = new Rect();
        mBitmapRectF = new RectF();
        mPoint = new Point();
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_colorpicker_focus);
        Log.e(TAG, "===init: "+srcBitmap.getWidth()+" : "+srcBitmap.getHeight() );
        // The matrix is still identity here, so this copies the marker at its source size;
        // onSizeChanged scales it later.
        mPointBitmap = Bitmap.createBitmap(srcBitmap,0,0,srcBitmap.getWidth(),srcBitmap.getHeight(),mMatrix,false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so wrap_content fills all the space the parent
        // offers.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPointSize = DisplayUtils.dp2px(20f);
        int srcBitmapWidth = mPointBitmap.getWidth();
        int srcBitmapHeight = mPointBitmap.getHeight();
        // Scales the marker to a mPointSize square whatever its source shape; for example a 90 px
        // source and a 60 px point size give a factor of about 0.667 on each axis.
        mMatrix.setScale(mPointSize* 1.0f/srcBitmapWidth,mPointSize* 1.0f/srcBitmapHeight);
        mPoint.x = mWidth / 2;
        mPoint.y = mHeight / 2;
        // Built from the current marker and its current size, so a later size change still ends at
        // mPointSize.
        mPointBitmap = Bitmap.createBitmap(mPointBitmap,0,0,srcBitmapWidth,srcBitmapHeight,mMatrix,false);
        // A bitmap set before the view had a size is fitted now.
        if (mPendingBitmap != null){
            setBitmap(mPendingBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        int bitmapWidth = mPointBitmap.getWidth();
        int bitmapHeight = mPointBitmap.getHeight();
        mRect.set(0,0,bitmapWidth,bitmapHeight);
        mRectF.set(mPoint.x - bitmapWidth / 2.0f,mPoint.y - bitmapHeight / 2.0f
                ,mPoint.x + bitmapWidth / 2.0f,mPoint.y + bitmapHeight / 2.0f);
        canvas.drawBitmap(mPointBitmap,mRect,mRectF,mPaint);
    }

    private void drawBitmap(Canvas canvas) {
        if (mBitmap != null){
            canvas.drawBitmap(mBitmap,mBitmapRect,mBitmapRectF,mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // DOWN, MOVE and UP are consumed even when there is no bitmap, so this view keeps the
        // gesture; other actions get the default handling.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mBitmap != null){
                    update(x,y);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
    //在选择的位置绘制圆并获取bitmap的颜色
    private void update(float x, float y) {
        //图片在view上绘制的起始坐标
        float startX = (mWidth - mBitmapWidth) / 2.0f;
        // startX plus mBitmapWidth equals mWidth minus startX, so the checks below keep the marker
        // centre half a marker inside each image edge, and subtracting startX and startY turns it
        // into a pixel of the scaled bitmap. Example: view 400 x 300, image 300 x 300, marker 60:
        // startX is 50, x is held in 80..320 and the sampled column in 30..270.
        float startY = (mHeight - mBitmapHeight) / 2.0f;
        //检测是否越界
        if (x < startX + mPointSize / 2){
            mPoint.x = (int) (startX + mPointSize / 2);
        }else if (x > mWidth - startX - mPointSize / 2){
            mPoint.x = (int) (mWidth - startX - mPointSize / 2);
        }else {
            mPoint.x = (int) x;
        }
        if (y < startY + mPointSize / 2){
            mPoint.y = (int) (startY + mPointSize / 2);
        }else if (y > mHeight - startY - mPointSize / 2){
            mPoint.y = (int) (mHeight - startY - mPointSize / 2);
        }else {
            mPoint.y = (int) y;
        }
        //获取颜色值
        mColor = mBitmap.getPixel((int)(mPoint.x - startX),(int)(mPoint.y - startY));
        if (mPointChangeListener != null){
            mPointChangeListener.onChange(mColor);
        }
        invalidate();
    }
    //设置bitmap,更新mBitmap对象,进行缩放绘制
    public void setBitmap(Bitmap bitmap){
        // mWidth and mHeight come from layout; they are 0 until the first size change, so a
        // bitmap set before then waits for onSizeChanged.
        mPendingBitmap = mWidth == 0 || mHeight == 0 ? bitmap : null;
        // Scales only when the view has a size; a parked bitmap, like null, takes the else branch
        // and clears mBitmap, so nothing is drawn or sampled until onSizeChanged calls again.
        if (bitmap != null && mPendingBitmap == null){
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Fits inside the view: first fill the width, then use the height if that overflows.
            // Example: view 400 x 300 and an 800 x 400 image give 0.5, so 400 x 200; a 200 x 400
            // image gives 2, its 800 height overflows, so 0.75 and 150 x 300.
            float scale = mWidth * 1.0f / bitmapWidth;
            if (scale * bitmapHeight > mHeight){
                scale = mHeight * 1.0f / bitmapHeight;
            }
            mBitmapWidth = (int)(bitmapWidth * scale);
            mBitmapHeight = (int)(bitmapHeight * scale);
            // The factor is rebuilt from the truncated int sizes so the scaled copy comes out at
            // about mBitmapWidth by mBitmapHeight.
            mMatrix.setScale(mBitmapWidth * 1.0f / bitmapWidth,mBitmapHeight * 1.0f / bitmapHeight);
            mBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),mMatrix,false);
            mBitmapRect.set(0,0,mBitmapWidth,mBitmapHeight);
            // Centres the image; in the 400 x 200 example it runs from (0, 50) to (400, 250), the
            // same offsets update subtracts.
            mBitmapRectF.set((mWidth - mBitmapWidth)/2.0f,(mHeight - mBitmapHeight)/2.0f,
                    mWidth - (mWidth - mBitmapWidth)/2.0f,mHeight - (mHeight - mBitmapHeight)/2.0f);
            //提取bitmap中心点的色值
            mColor = mBitmap.getPixel(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            // The listener hears the centre colour at once, which matches the marker being reset
            // to the view centre below.
            if (mPointChangeListener != null){
                mPointChangeListener.onChange(mColor);
            }
            Log.e(TAG, "===setBitmap:"
                    +"mBitmapWidth: "+ mBitmapWidth
                    +" mBitmapHeight: "+ mBitmapHeight
                    +" bitmapW: "+ bitmap.getWidth()
                    +" bitmapH: "+ bitmap.getHeight()
                    +" mBitmapW: "+ mBitmap.getWidth()
                    +" mBitmapH: "+ mBitmap.getHeight());
        }else{
            mBitmap = null;
        }
        // The view centre is also the image centre, since the image is drawn centred.
        mPoint.x = mWidth / 2;
        mPoint.y = mHeight / 2;
        invalidate();
    }

    public void setPointChangeListener(OnPointChangeListener listener){
        this.mPointChangeListener = listener;
    }

    public interface OnPointChangeListener{
        void onChange(int color);
    }
}
