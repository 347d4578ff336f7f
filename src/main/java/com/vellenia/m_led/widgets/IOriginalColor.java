package com.vellenia.m_led.widgets;

import android.graphics.Color;

public interface IOriginalColor {

    /** 白色 */
    int WHITE = Color.WHITE;

    /** 红色 */
    int RED = 0xffff0000;

    /** 橘色 */
    int ORANGE = 0xffffc000;

    /** 黄色 */
    int YELLOW = 0xffffff00;

    /** 蓝色 */
    int BLUE = 0xff0000ff;

    /** 紫色 */
    int PURPLE = 0xffff00ff;

    /** 青色 */
    int CYAN = 0xff00ffff;

    /** 绿色 */
    int GREEN = 0xff00ff00;
}
