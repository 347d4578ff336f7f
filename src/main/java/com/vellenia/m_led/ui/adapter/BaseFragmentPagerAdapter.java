/*
 * Adapts a caller-supplied list of fragments to a ViewPager: getItem returns the fragment at a
 * position and getCount returns the list size.
 */
package com.vellenia.m_led.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;

    /**
     * behavior goes straight to FragmentPagerAdapter. The list is kept by reference, not copied,
     * so later changes to it show through here.
     */
    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragmentList) {
        super(fm, behavior);
        this.mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list, which counts as zero,
        // never reaches this call.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mFragmentList != null ? mFragmentList.size() : 0;
    }
}
