/*
 * Shows the shared Base.mRoscoList colour swatches in a three-column grid and sends the chosen
 * colour to the lights. When the view is created, it sends the first entry's colour to the
 * selected devices without marking that entry selected. Tapping an unselected swatch first clears
 * the LEE list's selection through ColourAtlaActivity, then makes this swatch the selected one in
 * its own list and sends it. updateUi is the matching hook the LEE fragment calls, so the two
 * lists share a single selection.
 */
package com.vellenia.m_led.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.FragmentRoscoBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.entity.ColourAtlaInfo;
import com.vellenia.m_led.ui.activity.ColourAtlaActivity;
import com.vellenia.m_led.ui.adapter.ColourAtlaAdapter;
import com.vellenia.m_led.utils.DisplayUtils;

import java.util.Collection;

public class RoscoFragment extends Fragment {

    private FragmentRoscoBinding mRoscoBinding;
    private ColourAtlaAdapter mAtlaAdapter;

    public static RoscoFragment newInstance() {
        return new RoscoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is stored because initView and the listener both use its RecyclerView.
        mRoscoBinding = FragmentRoscoBinding.inflate(inflater, container, false);
        return mRoscoBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initListener sets the click callback on the adapter that initView has
        // just built.
        initView();
        initListener();
    }

    private void initView() {
        // Selection flags live on the static list entries, so a selection survives this fragment's
        // view being rebuilt.
        mAtlaAdapter = new ColourAtlaAdapter(requireContext(), Base.mRoscoList);

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        mRoscoBinding.rcvColourAtlaList.setLayoutManager(layoutManager);
        mRoscoBinding.rcvColourAtlaList.setAdapter(mAtlaAdapter);
        // Puts 15 dp below each swatch. The decoration goes on a newly inflated RecyclerView, so
        // repeated view creation does not add it twice.
        mRoscoBinding.rcvColourAtlaList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DisplayUtils.dp2px(15);
            }
        });

        // On every view creation the first swatch's colour is pushed to the selected devices. An
        // empty list sends nothing, and the entry's select flag is left unchanged.
        if (Base.mRoscoList.size() > 0) {
            ColourAtlaInfo colourAtlaInfo = Base.mRoscoList.get(0);
            int color = colourAtlaInfo.getColor();
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            sendRGB(r,g,b);
        }
    }

    private void initListener() {
        mAtlaAdapter.setOnClickListener(new ColourAtlaAdapter.OnClickListener() {
            // The host activity must be a ColourAtlaActivity whose mLEEFragment is set, or this
            // throws. The LEE selection is cleared before this list is checked, even when the
            // tapped swatch turns out to be already selected.
            @Override
            public void onClick(int position) {
                ((ColourAtlaActivity) getActivity()).mLEEFragment.updateUi();
                ColourAtlaInfo colourAtlaInfo = Base.mRoscoList.get(position);

                // An already selected swatch is not toggled off and its colour is not sent again.
                if (!colourAtlaInfo.isSelect()) {
                    for (ColourAtlaInfo info : Base.mRoscoList) {
                        // Matching by number selects every entry with the tapped number and clears
                        // the rest. Since the tapped entry was unselected, the toggle sets
                        // matching entries to true.
                        if (info.getNumber().equals(colourAtlaInfo.getNumber())) {
                            info.setSelect(!info.isSelect());
                        } else {
                            info.setSelect(false);
                        }
                    }
                    mAtlaAdapter.notifyDataSetChanged();
                    int color = colourAtlaInfo.getColor();
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);

                    sendRGB(r,g,b);
                }
            }
        });
    }

    /**
     * Clears every Rosco selection when the LEE fragment picks a swatch. The null check allows the
     * call before onViewCreated has made the adapter.
     */
    public void updateUi() {
        for (ColourAtlaInfo colourAtlaInfo : Base.mRoscoList) {
            colourAtlaInfo.setSelect(false);
        }

        if (mAtlaAdapter != null)
            mAtlaAdapter.notifyDataSetChanged();

    }

    /**
     * RGB becomes HSV, and the device gets the truncated hue in degrees and saturation times 100,
     * with brightness left out. For example, pure red (255, 0, 0) gives hue 0 and saturation 100.
     * Each connected device is cast to SjtyBleDevice, and only those with isSelect() set are
     * updated. A null or empty device collection sends nothing.
     */
    private void sendRGB(int r, int g, int b) {
        Collection<BaseDevice> baseDevices = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (baseDevices != null && baseDevices.size() > 0) {
            for (BaseDevice baseDevice : baseDevices) {
                SjtyBleDevice sjtyDevice = (SjtyBleDevice) baseDevice;
                if(sjtyDevice.isSelect()){
                    float[] hsv = new float[3];
                    Color.RGBToHSV(r, g, b, hsv);
                    sjtyDevice.setHSL((int) hsv[0], (int) (hsv[1] * 100), null);
                }
            }
        }
    }
}
