/*
 * Draws a filled rounded rectangle with one line of centered text, keeping that text and its
 * colors in its own fields rather than in the TextView's text. XML attributes supply the text,
 * size, colors and type at construction. onMeasure sizes the view from the text bounds plus
 * padding unless a side is exact, and onDraw paints the background and then the text. In the
 * select type the fill switches between two colors by the select flag. Setters store a value and
 * invalidate, and text changes also request a new layout.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellenia.m_led.R;
import com.vellenia.m_led.utils.DisplayUtils;

public class RectangleBackgroundView extends AppCompatTextView {
    private Paint mPaint;
    private TextPaint mTextPaint;
    private String mTextContent;
    private int mWidth;
    private int mHeight;
    private int mTextSize;
    private int mBGCurrentColor;
    private int mTextCurrentColor;

    private int mSelectColor;
    private int mUnSelectColor;

    /**
     * Only affects drawing when mType is TYPE_SELECT.
     */
    private boolean select;

    private Rect mTextBound;
    private RectF mTextRectF;
    /**
     * mType picks the fill: TYPE_DEFAULT uses mBGCurrentColor, and TYPE_SELECT chooses between the
     * select and unselect colors. Any other value keeps whatever color the paint last had.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SELECT = 1;
    private int mType;

    public RectangleBackgroundView(Context context) {
        this(context, null);
    }

    public RectangleBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Unset attributes fall back to text size 30 sp, black text, a white background, white select
     * and unselect colors, and the default type.
     */
    private void init(Context context, AttributeSet attrs) {
        // Text size is read as a plain sp number and converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleBackgroundView);
        mTextSize = DisplayUtils.sp2px(typedArray.getInt(R.styleable.RectangleBackgroundView_textSize, 30));
        mTextContent = typedArray.getString(R.styleable.RectangleBackgroundView_textContent);
        mTextCurrentColor = typedArray.getColor(R.styleable.RectangleBackgroundView_textColor, Color.BLACK);
        mBGCurrentColor = typedArray.getColor(R.styleable.RectangleBackgroundView_bgColor, Color.WHITE);
        mSelectColor = typedArray.getColor(R.styleable.RectangleBackgroundView_selectColor, Color.WHITE);
        mUnSelectColor = typedArray.getColor(R.styleable.RectangleBackgroundView_unSelectColor, Color.WHITE);
        mType = typedArray.getInteger(R.styleable.RectangleBackgroundView_type, TYPE_DEFAULT);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        mTextBound = new Rect();
        // getTextBounds needs a real string, so null or empty text leaves the bounds at the empty
        // Rect.
        if (!TextUtils.isEmpty(mTextContent)) {
            mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
        }
        mTextRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The TextView's own measurement runs first, but setMeasuredDimension at the end replaces
        // its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else {
            // Bounds are recomputed on every pass so text set later through setTextContent or
            // changeText is measured. With null or empty text the rect is emptied, and the width
            // is padding alone.
            mTextPaint.setTextSize(mTextSize);
            if (TextUtils.isEmpty(mTextContent)) {
                mTextBound.setEmpty();
            } else {
                mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
            }
            float textWidth = mTextBound.width();
            int desires = (int) (getPaddingLeft() + textWidth + getPaddingRight());
            // Under AT_MOST the wanted width is capped at the spec size. For example, padding
            // 10 + 10 and text 80 wide want 100, which becomes 90 under a 90 px spec. UNSPECIFIED
            // sets no cap, and its spec size is 0.
            mWidth = desires <= widthSpecSize || widthSpecMode == MeasureSpec.UNSPECIFIED ? desires : widthSpecSize;
        }

        // Height follows the same rule as width. getTextBounds gives the tight glyph height, so
        // text without descenders measures shorter than text with them.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mTextPaint.setTextSize(mTextSize);
            if (TextUtils.isEmpty(mTextContent)) {
                mTextBound.setEmpty();
            } else {
                mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
            }
            float textHeight = mTextBound.height();
            int desires = (int) (getPaddingTop() + textHeight + getPaddingBottom());
            mHeight = desires <= heightSpecSize || heightSpecMode == MeasureSpec.UNSPECIFIED ? desires : heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawing code uses mWidth and mHeight, so they are synced to the final laid-out size
        // here.
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setColor(mTextCurrentColor);
        mTextRectF.set(0, 0, mWidth, mHeight);
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically. For example, measured height 100 with
        // top -28 and bottom 8 gives (100 - 8 - 28) / 2 + 28 = 60, so the box spans 32 to 68
        // around the middle at 50.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        if (!TextUtils.isEmpty(mTextContent)) {
            float textWidth = mTextPaint.measureText(mTextContent);
            // x comes from the advance width, so 80-wide text in a 200 px view starts at 60.
            canvas.drawText(mTextContent, mWidth / 2f - textWidth / 2, baseline, mTextPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (mType == TYPE_DEFAULT) {
            mPaint.setColor(mBGCurrentColor);
        } else if (mType == TYPE_SELECT) {
            mPaint.setColor(select ? mSelectColor : mUnSelectColor);
        }
        // The corner radius is a quarter of the shorter side, so a 200 x 80 view gets 20 px
        // corners.
        canvas.drawRoundRect(0, 0, mWidth, mHeight, Math.min(mHeight, mWidth) / 4f, Math.min(mHeight, mWidth) / 4f, mPaint);
    }

    /**
     * Visible only in the default type, because the select type ignores this color.
     */
    public void setBGCurrentColor(int color) {
        mBGCurrentColor = color;
        invalidate();
    }

    /**
     * A new layout is requested as well, so a wrap_content size follows the new text.
     */
    public void setTextContent(String content) {
        mTextContent = content;
        requestLayout();
        invalidate();
    }

    public void setTextCurrentColor(int color) {
        mTextCurrentColor = color;
        invalidate();
    }

    /**
     * Sets color and text together, with one relayout so a wrap_content size follows the new text.
     */
    public void changeText(String text, int color) {
        mTextCurrentColor = color;
        mTextContent = text;
        requestLayout();
        invalidate();
    }

    /**
     * Stores both colors with one redraw. They show only in the select type.
     */
    public void setSelectColor(int selectColor, int unSelectColor) {
        this.mSelectColor = selectColor;
        this.mUnSelectColor = unSelectColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
        invalidate();
    }

    public void setUnSelectColor(int unSelectColor) {
        mUnSelectColor = unSelectColor;
        invalidate();
    }

    /**
     * Repaints with the select or unselect color when the type is TYPE_SELECT.
     */
    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }
}
