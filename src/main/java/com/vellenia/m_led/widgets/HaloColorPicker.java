/*
 * A circular HSV color picker: hue is the angle around the centre and saturation the distance from
 * it, with value fixed at 1. On each size change it fixes the wheel radius and renders the wheel
 * once into a bitmap. It resets the marker to white at the centre. Touches move the marker and
 * sample the color mathematically rather than from the bitmap. The listener gets onColorMove
 * during a drag and onColorPickerChanger on release if the color differs from the one at
 * touch-down. setCurrentColor runs the same geometry in reverse to place the marker for a given
 * color.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.m_led.R;
import com.vellenia.m_led.utils.DisplayUtils;

public class HaloColorPicker extends View implements IOriginalColor {

    private static final String TAG = "HaloColorPicker";
    private float mRadius;
    /**
     * Marker circle radius; also reserved as a margin around the wheel so the marker at the rim is
     * not clipped.
     */
    private int pointRadius = DisplayUtils.dp2px(10);
    private int mHaloColor;
    private Context mContext;
    private Paint mHaloPaint;
    private Paint mPaint;
    private float mHaloWidth;
    private float mWidth;
    private float mHeight;
    private BlurMaskFilter blurMaskFilter;
    private float centerWheelX;
    private float centerWheelY;
    private PointF currentPoint = new PointF();
    private PointF markerPoint = new PointF();
    private Paint mPointPaint;
    Bitmap colorWheelBitmap;
    //颜色列表
    private int[] mColors = new int[]{
            0xffff0000,
            0xffff00ff,
            0xff0000ff,
            0xff00ffff,
            0xFF00ff00,
            0xffffff00,
            0xffff0000
    };
    private int currentColor;
    //标记点是否存在
    private boolean isExist = true;
    /**
     * Color at the moment the finger went down, compared on release to decide whether a final
     * change is reported.
     */
    private static int downColor;
    private OnColorPickerChangerListener onColorPickerChangerListener;
    private PointF downPointF = new PointF();

    public HaloColorPicker(Context context) {
        this(context, null);
    }

    public HaloColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaloColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer rendering is needed for the BlurMaskFilter used on the halo paint.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.halo_color_picker);
        mHaloWidth = typedArray.getDimension(R.styleable.halo_color_picker_halo_width, 70f);
        mHaloPaint = new Paint();
        mHaloPaint.setColor(Color.WHITE);
        mHaloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHaloPaint.setAntiAlias(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(WHITE);
        mPointPaint.setStyle(Paint.Style.STROKE);
        blurMaskFilter = new BlurMaskFilter(mHaloWidth + pointRadius, BlurMaskFilter.Blur.OUTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The wheel radius leaves room for the halo width and the marker. For example, 600 px with
        // a 70 px halo and a 30 px marker gives 300 − 70 − 30 = 200.
        mRadius = w > h ? mHeight / 2 - mHaloWidth - pointRadius : mWidth / 2 - mHaloWidth - pointRadius;
        centerWheelX = mWidth / 2;
        centerWheelY = mHeight / 2;
        markerPoint.x = centerWheelX;
        markerPoint.y = centerWheelY;
        //初始化设置默认的颜色
        currentColor = WHITE;
        mHaloColor = WHITE;
        // Places the marker for white, which has saturation 0, i.e. the exact centre. This must
        // happen before the bitmap is built because createColorWheelBitmap samples the color at
        // the marker.
        changePoint(WHITE);
        //绘制
        colorWheelBitmap = createColorWheelBitmap(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(colorWheelBitmap, 0, 0, mPaint);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        if (isExist) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(Color.TRANSPARENT);
        }
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(DisplayUtils.dp2px(3));
        canvas.drawCircle(markerPoint.x, markerPoint.y, pointRadius, mPointPaint);
        if (isExist) {
            mPointPaint.setColor(currentColor);
        } else {
            mPointPaint.setColor(Color.TRANSPARENT);
        }
        mPointPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(markerPoint.x, markerPoint.y, pointRadius, mPointPaint);
    }

    private void drawHalo(Canvas canvas) {
        mHaloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHaloPaint.setColor(mHaloColor);
        mHaloPaint.setMaskFilter(blurMaskFilter);
        canvas.drawCircle(mWidth / 2, mWidth / 2, mRadius, mHaloPaint);
    }

    private Bitmap createColorWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //--============================改变此处颜色板的颜色
        int colorCount = 13;
        int[] colors = new int[colorCount];
        float[] hsv = new float[]{0, 1f, 1};
        for (int i = 0; i < colors.length; i++) {
            // Builds 13 hues stepping down by 30° from 360. The i × 30 % 360 term is evaluated
            // before the subtraction. The sweep runs clockwise on screen, so hue increases
            // counter-clockwise, matching the angle formula in getColorAtPoint.
            hsv[0] = 360 - i * (360f / (colorCount - 1)) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        // Closing the sweep on the same color as the start avoids a seam at the 3 o'clock
        // position.
        colors[colors.length - 1] = colors[0];
        //--=============================================
        int centerX = width / 2, centerY = height / 2;

        // 渐变1
        Shader sweepShader = new SweepGradient(centerX, centerY, colors, null);
        // 渐变2
        Shader radialShader = new RadialGradient(centerX, centerY, mRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // A white-to-transparent radial layer drawn over the hues washes the centre to white. This
        // matches saturation growing from 0 at the centre to 1 at the rim.
        ComposeShader shader = new ComposeShader(sweepShader, radialShader, PorterDuff.Mode.SRC_OVER);
        mPaint.setShader(shader);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(centerX, centerY, mRadius, mPaint);

        currentColor = getColorAtPoint(markerPoint.x, markerPoint.y);
        mHaloColor = currentColor;
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            // ACTION_DOWN deliberately falls through to ACTION_MOVE so a tap also moves the marker
            // and reports a color.
            case MotionEvent.ACTION_DOWN:
                downColor = currentColor;
                downPointF.x = event.getX();
                downPointF.y = event.getY();
            case MotionEvent.ACTION_MOVE:
                if (!isExist) {
                    // Any touch makes a hidden marker visible again.
                    isExist = true;
                }
                update(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (downColor != currentColor) {
                    onColorPickerChanger();
                }
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void onColorPickerChanger() {
        if (onColorPickerChangerListener != null) {
            onColorPickerChangerListener.onColorPickerChanger(currentColor, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
        }
    }

    private void update(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        updateSelector(x, y);
    }

    private void updateSelector(float x, float y) {
        float dx = (x - centerWheelX);
        float dy = (y - centerWheelY);
        double r = Math.sqrt(dx * dx + dy * dy);
        // Touches outside the wheel are ignored, leaving the marker at its last position inside
        // it.
        if (r > mRadius) {
            return;
        }
        currentPoint.x = dx + centerWheelX;
        currentPoint.y = dy + centerWheelY;
        markerPoint.x = currentPoint.x;
        markerPoint.y = currentPoint.y;
        // 得到颜色
        int color = getColorAtPoint(x, y);
        currentColor = color;
        mHaloColor = color;
        if (onColorPickerChangerListener != null) {
            onColorPickerChangerListener.onColorMove(currentColor, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
        }
        invalidate();
    }

    private int getColorAtPoint(float x, float y) {
        float dx = (x - centerWheelX);
        float dy = (y - centerWheelY);
        double r = Math.sqrt(dx * dx + dy * dy);
        //hsv[0]为角度
        float[] hsv = new float[]{(float) (Math.atan2(dy, -dx) / Math.PI * 180) + 180, 0, 1};
        // hsv[1]为距离圆心的距离 0为圆心
        hsv[1] = Math.max(0f, Math.min(1f, (float) (r / mRadius)));
        return Color.HSVToColor(hsv);
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        changePoint(currentColor);
        invalidate();
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * 修改点的位置
     */
    private void changePoint(int color) {
        float[] hsv = new float[]{0, 1f, 1};
        // Only hue and saturation are used, so colors that differ only in brightness land on the
        // same spot.
        Color.colorToHSV(color, hsv);
        float hue = hsv[0];
        float sat = hsv[1];
        //度数转换为弧度数
        float rad = (float) Math.toRadians(hue);
        float r = sat * mRadius;
        //根据半径和角度算出一个坐标值
        float x = (float) (getWidth() / 2f + r * Math.cos(rad));
        // Screen y grows downward, so the sine is subtracted to put 90° above the centre. The
        // result is truncated to whole pixels.
        float y = (float) (getHeight() / 2f - r * Math.sin(rad));
        markerPoint.x = (int) x;
        markerPoint.y = (int) y;
        Log.e(TAG, "===setColor: " + x + " : " + y);
    }

    public void setOnColorPickerChangerListener(OnColorPickerChangerListener onColorPickerChangerListener) {
        this.onColorPickerChangerListener = onColorPickerChangerListener;
    }

    /**
     * Passing false draws the marker transparent without moving it or changing the current color.
     */
    public void setExist(boolean exist) {
        isExist = exist;
        invalidate();
    }

    public boolean getExist() {
        return isExist;
    }

    public interface OnColorPickerChangerListener {

        void onColorPickerChanger(int color, int red, int green, int blue);

        void onColorMove(int color, int red, int green, int blue);
    }

}
