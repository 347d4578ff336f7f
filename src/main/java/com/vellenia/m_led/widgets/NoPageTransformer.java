package com.vellenia.m_led.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Offsets each page's scroll by its width times its position, e.g. width 1080 at position −0.5
 * gives −540. The centred page is reset to zero.
 */
public class NoPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        //在动画的设置我们是不用的，就相当于设置了一个没有动画的动画
        if (position < 0) {
            page.setScrollX((int) (page.getWidth() * position));
        } else if (position > 0) {
            page.setScrollX(-(int) (page.getWidth() * -position));
        } else {
            page.setScrollX(0);
        }
    }
}
