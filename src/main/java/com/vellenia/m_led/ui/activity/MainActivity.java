/*
 * Serves as the entry screen. Its two product entries set the static SjtyBleDevice.PRODUCT_TYPE
 * and then open the same RGBHomeActivity, and two links open a web view for the privacy policy and
 * the user agreement. On each resume it reads system memory info, shows a toast when the system
 * reports low memory, and logs this process's memory use. On destroy it empties the shared data
 * held in Base.
 */
package com.vellenia.m_led.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import com.vellenia.context.activity.BaseWebviewActivity;
import com.vellenia.context.activity.WebviewSimpleActivity;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.databinding.ActivityMainBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.utils.Constants;
import com.vellenia.m_led.utils.ToastUtils;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private ActivityMainBinding mMainBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mMainBinding.getRoot());
        initListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // getMemoryInfo fills memoryInfo. lowMemory is the system's own low-memory flag, not a
        // threshold computed here.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long availableMemory = memoryInfo.availMem;
        long totalMemory = memoryInfo.totalMem;
        boolean lowMemory = memoryInfo.lowMemory;

        //运行内存过低时提示
        if (lowMemory){
            ToastUtils.getInstance(MainActivity.this).showToast(getResources().getString(R.string.tips_low_running_memory));
        }
        // Logging only. The value from getRunningMemory is not used for any decision.
        Log.e(TAG, "===onResume:availMem: "+availableMemory+" totalMem: "+totalMemory+" lowMemory: "+lowMemory+" threshold:  threshold "+" runningMemory: "+getRunningMemory());
    }

    @Override
    protected void onDestroy() {
        // The data held in Base's static fields is emptied here but kept, so a later home visit
        // in the same process fills the same lists again.
        if (Base.mRoscoList != null){
            Base.mRoscoList.clear();
        }
        if (Base.mLeeList != null){
            Base.mLeeList.clear();
        }
        if (Base.mSpecialEfficiencyManager != null){
            Base.mSpecialEfficiencyManager.clearData();
        }
        if (Base.mMusicList != null){
            Base.mMusicList.clear();
        }
        if (Base.mOtaDeviceList != null){
            Base.mOtaDeviceList.clear();
        }
        super.onDestroy();
    }

    private void initListener() {
        //单色灯
        mMainBinding.clWarmCool.setOnClickListener(v -> {
            // The two entries differ only in this static value (0 here, 1 below). It must be
            // assigned before startActivity so the opened screen reads the right type.
            SjtyBleDevice.PRODUCT_TYPE = 0;
            Intent intent = new Intent(MainActivity.this, RGBHomeActivity.class);
            startActivity(intent);
        });
        //RGB灯
        mMainBinding.clFullColor.setOnClickListener(v -> {
            SjtyBleDevice.PRODUCT_TYPE = 1;
            Intent intent = new Intent(MainActivity.this, RGBHomeActivity.class);
            startActivity(intent);
        });
        //隐私政策
        mMainBinding.tvPrivacyPolicy.setOnClickListener(v -> BaseWebviewActivity.goWebAvtivity(MainActivity.this, Constants.PRIVACY_POLICY_URL, getResources().getString(R.string.privacy),WebviewSimpleActivity.class));

        //用户协议
        mMainBinding.tvUserAgreement.setOnClickListener(v -> BaseWebviewActivity.goWebAvtivity(MainActivity.this, 1,WebviewSimpleActivity.class));
    }

    /**
     * Sums six summary memory stats for this process. Each stat is parsed by convertToInt with a
     * default of 0, so a missing or unparsable stat adds nothing. Stats are reported in kB, so
     * dividing by 1024 gives MB; for example, a total of 51200 gives 50.0. Any exception returns
     * 0.
     */
    private double getRunningMemory(){
        double runningMemory = 0;
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()} );
            if (memoryInfos.length > 0){
                String javaHeap = memoryInfos[0].getMemoryStat("summary.java-heap");
                String nativeHeap = memoryInfos[0].getMemoryStat("summary.native-heap");
                String gpu = memoryInfos[0].getMemoryStat("summary.graphics");
                String stack = memoryInfos[0].getMemoryStat("summary.stack");
                String code = memoryInfos[0].getMemoryStat("summary.code");
                String system = memoryInfos[0].getMemoryStat("summary.system");
                int javaHeapInt = convertToInt(javaHeap, 0);
                int nativeHeapInt = convertToInt(nativeHeap, 0);
                int gpuInt = convertToInt(gpu, 0);
                int stackInt = convertToInt(stack, 0);
                int codeInt = convertToInt(code, 0);
                int systemInt = convertToInt(system, 0);
                int total = javaHeapInt + nativeHeapInt + gpuInt + stackInt + codeInt + systemInt;
                // A negative total leaves the result at 0.
                if (total >= 0) {
                    runningMemory = total / 1024.0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return runningMemory;
    }
    /**
     * Returns defaultValue for null or blank input. Otherwise it tries an integer parse and then
     * falls back to a decimal parse truncated toward zero. For example, "12.7" gives 12 and " 5 "
     * gives 5, because the decimal parse ignores surrounding spaces. Input such as "abc" gives
     * defaultValue.
     */
    public static final int convertToInt(Object value, int defaultValue) {
        int result = defaultValue;
        if (value == null || "".equals(value.toString().trim())) {
            return result;
        }
        try {
            result = Integer.valueOf(value.toString());
        } catch (Exception e) {
            try {
                result = Integer.valueOf(String.valueOf(value));
            } catch (Exception ex) {
                try {
                    result = Double.valueOf(value.toString()).intValue();
                } catch (Exception exc) {
                    result = defaultValue;
                }
            }
        }
        return result;
    }
}
