/*
 * ARGB color constants shared by widgets; implementing this interface, as HaloColorPicker does,
 * lets a class use names like WHITE unqualified.
 */
package com.vellenia.m_led.widgets;

import android.graphics.Color;

public interface IOriginalColor {

    /** 白色 */
    int WHITE = Color.WHITE;

    /** 红色 */
    int RED = Color.RED;

    /** 橘色 */
    int ORANGE = 0xffffc000;

    /** 黄色 */
    int YELLOW = Color.YELLOW;

    /** 蓝色 */
    int BLUE = Color.BLUE;

    /** 紫色 */
    int PURPLE = 0xffff00ff;

    /** 青色 */
    int CYAN = Color.CYAN;

    /** 绿色 */
    int GREEN = Color.GREEN;
}
