/*
 * Launch screen built on BaseStartActivity: it inflates its own layout and fits the system bars,
 * then answers the base class's hooks either by opening the privacy page in WebviewSimpleActivity
 * or by moving on to MainActivity and finishing itself. Both permission callbacks are empty, so a
 * denial or a request error takes no action here.
 */
package com.vellenia.m_led;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vellenia.context.activity.BaseStartActivity;
import com.vellenia.context.activity.BaseWebviewActivity;
import com.vellenia.context.activity.WebviewSimpleActivity;
import com.vellenia.m_led.databinding.ActivityStartBinding;
import com.vellenia.m_led.ui.activity.MainActivity;
import com.vellenia.m_led.utils.StatusBarUtils;

import java.util.List;

public class StartActivity extends BaseStartActivity {
    private ActivityStartBinding mStartBinding;
    /**
     * Bound to the main looper so its navigation runs on the UI thread whichever thread posts the
     * message; what message 101 triggers matches goInLogic.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Both base-class fields are set in the constructor so they are in place before the inherited
     * onCreate runs.
     */
    public StartActivity() {
        openBleThis = false;
        needShowPy = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartBinding = ActivityStartBinding.inflate(getLayoutInflater());
        setContentView(mStartBinding.getRoot());
        StatusBarUtils.fitSystemBar(this, false);
    }

    @Override
    protected void goPrivacy() {
        BaseWebviewActivity.goWebAvtivity(this, "https://www.led-vendor.example/nd.jsp?id=7", getResources().getString(R.string.privacy), WebviewSimpleActivity.class);
    }

    @Override
    protected void goInLogic() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the launch screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onPermissionDenied(List<String> deniedList, boolean isAllGranted) {

    }

    @Override
    protected void reqPermissionsErr(Exception e) {

    }
}
