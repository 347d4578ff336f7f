/*
 * Shows a centered waiting dialog with a text line and a progress icon that an outside touch
 * cannot close, plus an optional timeout. When a nonzero delay is set, onStart arms a
 * java.util.Timer task. When the task fires on the timer thread it posts a message to mHandler,
 * whose handleMessage calls the listener and then dismisses the dialog. onStop cancels and clears
 * the timer, so each show starts a new countdown.
 */
package com.vellenia.m_led.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellenia.m_led.R;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectingDialog extends Dialog {
    private Context context;
    private TextView waitText;
    private ProgressBar waitingIcon;
    public boolean lock = false;
    /**
     * Delay in milliseconds; 0 means onStart starts no timer.
     */
    private long mTimeOut = 0;
    private OnTimeOutListener mTimeOutListener = null;
    private Timer mTimer = null;

    /**
     * The no-argument Handler uses the Looper of the thread that builds the dialog, so the
     * listener and dismiss run there, not on the Timer thread. With no listener the message is
     * ignored and the dialog stays up.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTimeOutListener != null) {
                mTimeOutListener.onTimeOut(ConnectingDialog.this);
                ConnectingDialog.this.dismiss();
            }
        }

    };


    public void setIconVisible(boolean visibility) {
        if (!visibility) {
            waitingIcon.setVisibility(View.GONE);
        } else {
            waitingIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTextVisible(boolean visibility) {
        if (!visibility) {
            waitText.setVisibility(View.GONE);
        } else {
            waitText.setVisibility(View.VISIBLE);
        }
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getLock() {
        return lock;
    }

    public void setText(CharSequence text) {
        waitText.setText(text);
    }

    /**
     * 初始化
     */

    public ConnectingDialog(Context context) {
        // Views are looked up here, so setText and the visibility setters work right after
        // construction, before show.
        super(context, R.style.ConnectDialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_connect);
        waitText = findViewById(R.id.tv_wait_dialog_text);
        waitingIcon = findViewById(R.id.waiting_ic);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    public void setTimeOut(long time, OnTimeOutListener listener) {
        mTimeOut = time;
        // A null listener keeps any earlier one while the delay is still updated.
        if (listener != null) {
            mTimeOutListener = listener;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: setTimeOut(5000, l) then show() makes l.onTimeOut(this) run 5000 ms later,
        // followed by dismiss.
        if (mTimeOut != 0) {
            mTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    mHandler.sendMessage(msg);
                }
            };
            mTimer.schedule(task, mTimeOut);
        }
    }

    /**
     * 弹出自定义ProgressDialog
     *
     * @param context     上下文
     * @param time        超时时间 单位 ms
     * @param timeOutListener 超时处理监听
     */
    public static ConnectingDialog createProgressDialog(Context context, long time, OnTimeOutListener timeOutListener) {
        ConnectingDialog dialog = new ConnectingDialog(context);
        // With time 0 the listener is dropped and no timeout is armed.
        if (time != 0)
            dialog.setTimeOut(time, timeOutListener);
        return dialog;
    }


    /**
     * 超时处理监听
     */
    public interface OnTimeOutListener{
        void onTimeOut(Dialog dialog);
    }

    public interface ConnectionTimeOutListener {
        void onTimerOut();
    }

}
