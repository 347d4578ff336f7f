/*
 * Shows a bottom-anchored dialog with rename, delete and cancel actions, inflated and wired in the
 * constructor and sized in onCreate. Rename and delete are forwarded to OnClickListener. The
 * dialog itself decides which actions also close it.
 */
package com.vellenia.m_led.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellenia.m_led.R;
import com.vellenia.m_led.utils.DisplayUtils;

public class SceneUpdateDialog extends Dialog {
    private TextView mRename;
    private TextView mDelete;
    private TextView mCancel;
    /**
     * Null until setOnClickListener is called; the rename and delete buttons check it on each tap.
     */
    private OnClickListener mOnClickListener;

    public SceneUpdateDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_update, null, false);
        this.setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        mRename = view.findViewById(R.id.tv_rename);
        mDelete = view.findViewById(R.id.tv_delete);
        mCancel = view.findViewById(R.id.tv_cancel);

        // Rename only notifies the listener and leaves the dialog open; closing it is left to the
        // caller.
        mRename.setOnClickListener(v -> {
            if (null != mOnClickListener) {
                mOnClickListener.onRename();
            }
        });
        mDelete.setOnClickListener(v -> {
            // Delete notifies and then dismisses, but only when a listener is set; otherwise the
            // tap is ignored.
            if (null != mOnClickListener) {
                mOnClickListener.onDelete();
                this.dismiss();
            }
        });
        // Cancel always dismisses and does not notify the listener.
        mCancel.setOnClickListener(v -> {
            this.dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        //去除窗口内边距
        decorView.setPadding(0, 0, 0, 0);
        //获取对话框的布局属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        //根据比例设置宽和高
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // Example: on a 1080×2340 screen the height is 585 pixels and the width is 1080 minus 10
        // dp converted to pixels.
        attributes.height = (int) (heightPixels * 0.25f);
        attributes.width = widthPixels - DisplayUtils.dp2px(10f);

        //为窗口设置布局
        window.setAttributes(attributes);

        //靠下
        attributes.gravity = Gravity.BOTTOM;

        //设置背景颜色
        decorView.setBackgroundColor(Color.WHITE);
        //设置背景颜色透明度
        decorView.setBackgroundResource(R.color.transparent);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onRename();

        void onDelete();
    }
}
