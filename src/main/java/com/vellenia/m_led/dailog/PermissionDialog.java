/*
 * Builds a centered, non-cancelable confirmation dialog fragment. Its message, cancel-button
 * visibility and confirm callback are set through setters before it is shown. onCreateDialog
 * inflates the layout and lets initView apply the stored settings and wire the buttons. It then
 * sizes the window to 80% of the screen width with wrapped height on a transparent background.
 */
package com.vellenia.m_led.dailog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vellenia.m_led.R;

public class PermissionDialog extends DialogFragment {
    private TextView mTvCancel;
    private TextView mTvSure;
    private TextView mTvContent;

    private boolean isHideCancel;
    private String mMsg;
    private OnClickListener mOnClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission, null, false);
        initView(view);
        //为Dialog设置布局
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //去除窗口内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取对话框的布局属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        //位于中央
        attributes.gravity = Gravity.CENTER;
        //宽度为屏幕宽度的80%
        attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        //高度为包裹内容
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //为窗口设置布局
        window.setAttributes(attributes);
        //设置背景颜色透明度
        window.setBackgroundDrawableResource(R.color.transparent);

        // Back press and outside touches do not close it; only the two buttons dismiss the
        // fragment.
        setCancelable(false);
        return dialog;
    }

    private void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvSure = view.findViewById(R.id.tv_sure);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        // Settings are read only here, when the dialog is created, so setters called after that do
        // not change the shown views; a null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(mMsg)) {
            mTvContent.setText(mMsg);
        }

        if (isHideCancel) {
            mTvCancel.setVisibility(View.GONE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
        }

        // Cancel closes without notifying the listener.
        mTvCancel.setOnClickListener(v -> {
            dismiss();
        });

        mTvSure.setOnClickListener(v -> {
            // onPositive runs before dismiss, and the dialog still closes when no listener is set.
            if (mOnClickListener != null) {
                mOnClickListener.onPositive();
            }
            dismiss();
        });
    }

    public void setHideCancel(boolean hideCancel) {
        isHideCancel = hideCancel;
    }

    public void setContent(String msg) {
        mMsg = msg;
    }

    public void setClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onPositive();
    }
}
