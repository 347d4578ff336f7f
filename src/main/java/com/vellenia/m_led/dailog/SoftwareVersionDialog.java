/*
 * Displays a centered dialog fragment with a title text and one confirm button that calls
 * OnClickListener.onClick and then closes. onCreateDialog inflates the layout and lets initView
 * look up the views and wire the button. It then sizes the window by screen width on a transparent
 * background.
 */
package com.vellenia.m_led.dailog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vellenia.m_led.R;

public class SoftwareVersionDialog extends DialogFragment {
    private TextView mTvSure;
    private TextView mTextView;

    private OnClickListener mOnClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_software_version, null, false);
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
        //按屏幕宽度比例设置宽度
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7314814814814815);
        attributes.width = width;
        //高度
        attributes.height = (int) (width * 0.6666666666666667);
        //为窗口设置布局
        window.setAttributes(attributes);
        //设置背景颜色透明度
        window.setBackgroundDrawableResource(R.color.transparent);
        // Cancelable is left at its default, so a back press can close it without the listener
        // running.
        return dialog;
    }

    private void initView(View view) {
        mTextView = view.findViewById(R.id.tv_title);
        mTvSure = view.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(v -> {
            // onClick runs before dismiss; with no listener the button only closes the dialog.
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
            dismiss();
        });
    }

    /**
     * mTextView is found only in onCreateDialog, so before the dialog is created this call is
     * silently skipped and the text is lost.
     */
    public void setTextView(String content) {
        if (mTextView != null) {
            mTextView.setText(content);
        }
    }

    /**
     * Same null guard as setTextView: colors set before the dialog exists are dropped.
     */
    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
