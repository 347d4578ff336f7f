/*
 * A ViewPager whose swiping can be switched off and whose page changes animate only when
 * scrollAnimation says so. With noScroll set, both touch hooks return false, so the pager neither
 * intercepts nor handles swipes. Both setCurrentItem forms ignore the caller's smoothScroll flag,
 * and with the default false every change jumps without animation.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @title : 根据配置项可不支持滚动
 */
public class ColourAtlaViewPager extends ViewPager {
    // true: 禁止滚动；false:允许滚动
    private boolean noScroll = false;
    // true: 切换时有动画；false: 默认Item切换无动画
    private boolean scrollAnimation = false;

    public ColourAtlaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColourAtlaViewPager(Context context) {
        this(context,null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    //设置是否可以左右滑动切换界面
    public void setNoScroll(boolean noScroll){
        this.noScroll = noScroll;
    }
    //设置切换动画
    public void setScrollAnimation(boolean scrollAnimation){
        this.scrollAnimation = scrollAnimation;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll argument is dropped; only setScrollAnimation decides.
        super.setCurrentItem(item,scrollAnimation);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item,scrollAnimation);
    }
}
