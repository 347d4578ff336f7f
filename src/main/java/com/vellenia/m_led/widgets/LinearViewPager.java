/*
 * A paged device grid: setData splits the device list into pages of six, each a GridView in a
 * ViewPager, plus a row of dots when more than one page exists. Page selection moves the
 * highlighted dot. updateStatus edits one device's flags in place and refreshes the pager. Item
 * taps and long presses from every page are relayed to the single OnItemClickListener.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vellenia.m_led.R;
import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.ui.adapter.MyGridViewAdapter;
import com.vellenia.m_led.ui.adapter.MyViewPagerAdapter;
import com.vellenia.m_led.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LinearViewPager extends LinearLayout {

    private static final String TAG = "LinearViewPager";
    private ColourAtlaViewPager mViewPager;
    //一页对多显示
    private int mPageSize = 6;
    /**
     * Owned copy of the last list passed to setData; every page's grid adapter reads from this
     * same list.
     */
    private final List<DeviceInfo> listDatas = new ArrayList<>();
    private MyViewPagerAdapter mPagerAdapter;
    private final List<View> viewPagerList = new ArrayList<>();
    private LinearLayout mLlIndicators;
    private int totalPage;
    /**
     * Index of the selected page, updated by page changes and used to choose the highlighted dot.
     */
    private int currentPage;
    private OnItemClickListener mItemClickListener;

    public LinearViewPager(Context context) {
        this(context, null);
    }

    public LinearViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_view_pager, this);
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_view_pager);
        mLlIndicators = findViewById(R.id.ll_indicator);
        mPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    private void updateIndicator() {
        for (int i = 0; i < mLlIndicators.getChildCount(); i++) {
            if (i == currentPage) {
                mLlIndicators.getChildAt(i).setBackgroundResource(R.drawable.shape_dot_2);
            } else {
                mLlIndicators.getChildAt(i).setBackgroundResource(R.drawable.shape_dot_1);
            }
        }
    }

    public void updateStatus(String address, boolean isConnected, boolean isSelect) {
        // The first device whose address matches is updated and the search stops, so duplicate
        // addresses leave later entries untouched.
        if (listDatas == null || listDatas.size() <=0) {
            return;
        }
        for (DeviceInfo deviceInfo : listDatas) {
            if (deviceInfo.getAddress().equals(address)) {
                deviceInfo.setConnected(isConnected);
                deviceInfo.setSelect(isSelect);
                break;
            }
        }
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setData(Context context, List<DeviceInfo> list) {
        mLlIndicators.removeAllViews();
        viewPagerList.clear();
        listDatas.clear();
        listDatas.addAll(list);
        //按页存，模算出总页数
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
        for (int i = 0; i < totalPage; i++) {
            // A single page shows no indicator dots.
            if (totalPage > 1) {
                View view = new View(context);
                LayoutParams layoutParams = new LayoutParams(DisplayUtils.dp2px(7), DisplayUtils.dp2px(7));
                // The highlighted dot follows currentPage as kept from earlier selection, since
                // setData does not reset it.
                if (currentPage == i) {
                    view.setBackgroundResource(R.drawable.shape_dot_2);
                } else {
                    view.setBackgroundResource(R.drawable.shape_dot_1);
                }
                layoutParams.setMargins(10, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                mLlIndicators.addView(view);
            }

            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_layout, null, false);
            // Each grid gets the whole list along with its page index and page size, so the
            // adapter picks its own slice of up to six items.
            MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(context, listDatas, i, mPageSize, new MyGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DeviceInfo deviceInfo) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(deviceInfo);
                }

                @Override
                public void onLongItemClick(DeviceInfo deviceInfo) {
                    if (mItemClickListener != null)
                        mItemClickListener.onLongItemClick(deviceInfo);
                }
            });
            gridView.setAdapter(gridViewAdapter);
            viewPagerList.add(gridView);
        }
        // Refreshes the pager only after all pages are rebuilt, keeping its page count in line
        // with viewPagerList.
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface  OnItemClickListener {
        void onItemClick(DeviceInfo deviceInfo);
        void onLongItemClick(DeviceInfo deviceInfo);
    }
}
