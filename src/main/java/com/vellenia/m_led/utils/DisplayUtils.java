package com.vellenia.m_led.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕相关工具类
 */
public final class DisplayUtils {
    /**
     * Taken from the system resources, not from a Context, so the conversions below need no
     * Context.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /**
     * 根据dp值转换为px值
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(float dpValue) {
        // The cast truncates toward zero. 1.5dp at density 2.75 is 4.125, which gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    /**
     * 根据sp值转换为px值
     *
     * @param spValue sp值
     * @return px值
     */
    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics);
    }

    /**
     * 根据px值装换为dp值
     *
     * @param pxValue px值
     * @return dp值
     */
    public static int px2dp(float pxValue) {
        // Adding 0.5 before the cast rounds to the nearest dp. 100 px at density 3 is 33.33, which
        // gives 33.
        return (int) (pxValue / displayMetrics.density + 0.5f);
    }

    /**
     * 获取手机屏幕宽度
     *
     * @return int 宽度
     */
    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * 获取手机屏幕高度
     *
     * @return int 高度
     */
    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }


}
