/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is its own key: it is added
 * to the container when instantiated, matched by identity and removed when destroyed. Every page
 * is reported as POSITION_NONE, so any notifyDataSetChanged rebuilds all pages.
 */
package com.vellenia.m_led.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "MyViewPagerAdapter";
    private final List<View> viewLists;

    public MyViewPagerAdapter(List<View> viewLists){
        this.viewLists=viewLists;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can only be added if it has no parent, which is why destroyItem must remove it
        // first.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return viewLists != null ? viewLists.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes ViewPager drop and re-instantiate each page on a data change instead of keeping
        // the cached ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
