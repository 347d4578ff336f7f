/*
 * A colour swatch card: it inflates view_colour_atla into itself, paints the swatch area with a
 * colour and shows a category name and a swatch name, taken from XML attributes or the setters.
 * The colour is kept in mColor, so getColor returns what was last set rather than reading the
 * drawable back. setSelect marks the card through the selected state of its root container.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellenia.m_led.R;

public class ColourAtlaView extends ConstraintLayout {
    private TextView mTvTypeName;//色彩图类别名称
    private TextView mTvColourAtlaName;//色彩图名称
    private ConstraintLayout mCLColourAtla;//色彩背景色
    private ConstraintLayout mCLParent;
    private String mTypeName,mColourAtlaName;//色彩图类别名称,色彩图名称
    private int mColor;//色彩图背景色


    /**
     * 自定义控件时定义三个构造函数，分别对应不同的情况。
     * 第一个是java代码中直接创建View时调用，第二个是布局文件中引用时调用，第三个则会在style样式引用时调用。
     */
    public ColourAtlaView(Context context) {
        this(context, null);
    }

    public ColourAtlaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColourAtlaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_colour_atla, this);
        init(context,attrs);
    }

    /**
     * 获取属性
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColourAtlaView);
        // Red is used when the color attribute is missing; a missing name comes back null, and the
        // checks below then leave the layout's own text.
        mColor = a.getColor(R.styleable.ColourAtlaView_color, Color.RED);
        mTypeName = a.getString(R.styleable.ColourAtlaView_typeName);
        mColourAtlaName = a.getString(R.styleable.ColourAtlaView_colourAtlaName);
        a.recycle();
        mCLParent = findViewById(R.id.cl_parent);
        mCLColourAtla = findViewById(R.id.cl_colour_atla);
        mTvTypeName = findViewById(R.id.tv_type_name);
        mTvColourAtlaName = findViewById(R.id.tv_colour_atla_name);
        // The background of cl_colour_atla must be a GradientDrawable, or this cast throws.
        // mutate() gives each swatch its own colour instead of the state all swatches share.
        GradientDrawable drawable = (GradientDrawable) mCLColourAtla.getBackground().mutate();
        drawable.setColor(mColor);
        if (!TextUtils.isEmpty(mTypeName)){
            mTvTypeName.setText(mTypeName);
        }
        if (!TextUtils.isEmpty(mColourAtlaName)){
            mTvColourAtlaName.setText(mColourAtlaName);
        }
    }


    public int getColor(){
        return mColor;
    }

    public void setTypeName(String name){
        this.mTypeName = name;
        mTvTypeName.setText(name);
    }
    public void setColourAtlaName(String name){
        this.mColourAtlaName = name;
        mTvColourAtlaName.setText(name);
    }
    public void setColor(int color){
        mColor = color;
        // Same mutate as in init, so recolouring one swatch leaves the others unchanged.
        GradientDrawable drawable = (GradientDrawable) mCLColourAtla.getBackground().mutate();
        drawable.setColor(mColor);
    }

    //设置是否是选中状态
    public void setSelect(boolean select){
        // Sets the selected state on cl_parent and, as ViewGroup passes it down, on its children,
        // so state-list drawables there can show the selected look.
        mCLParent.setSelected(select);
    }
}
