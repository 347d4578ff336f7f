/*
 * Presents a non-cancelable dialog for entering a new scene name of at most six characters, with
 * cancel and confirm reported through OnClickListener. The view is inflated and wired in the
 * constructor, so setTitle and setOnClickListener work before show. onCreate, run on first show,
 * only sizes the window in proportion to the screen width.
 */
package com.vellenia.m_led.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.utils.ToastUtils;

public class SceneRenameDialog extends Dialog {
    private TextView mTitle;
    private EditText mRename;
    private TextView mCancel;
    private TextView mOK;
    private OnClickListener mOnClickListener;

    public SceneRenameDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_rename, null, false);
        this.setContentView(view);
        initView(context, view);
    }

    private void initView(Context context, View view) {
        mTitle = view.findViewById(R.id.tv_title);
        mRename = view.findViewById(R.id.et_rename);
        mCancel = view.findViewById(R.id.tv_cancel);
        mOK = view.findViewById(R.id.tv_ok);
        // LengthFilter caps typed or pasted input at 6 characters, so names passed to onRename are
        // at most 6 characters long.
        mRename.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        mCancel.setOnClickListener(v -> {
            if (null != mOnClickListener) {
                mOnClickListener.onCancel();
            }
            this.dismiss();
        });
        mOK.setOnClickListener(v -> {
            // Without a listener the OK button does nothing and the dialog stays open.
            if (null != mOnClickListener) {
                Editable text = mRename.getText();
                // An empty field shows a toast and returns, keeping the dialog open for another
                // try; a name made only of spaces passes this check.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.getInstance(App.getInstance()).showToast(context.getResources().getString(R.string.tips_input_not_null));
                    return;
                }
                mOnClickListener.onRename(mRename.getText().toString());
                this.dismiss();
            }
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
        int width = (int) (0.7722222222222223 * getContext().getResources().getDisplayMetrics().widthPixels);
        attributes.height = (int) (width * 0.6798561151079137);
        attributes.width = width;

        //为窗口设置布局
        window.setAttributes(attributes);

        //位于中央
        attributes.gravity = Gravity.CENTER;

        //设置背景颜色
        decorView.setBackgroundColor(Color.WHITE);
        //设置背景颜色透明度
        decorView.setBackgroundResource(R.color.transparent);
        // Back press and outside touches do not dismiss it; only the buttons close it.
        setCancelable(false);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public interface OnClickListener {
        void onRename(String name);

        void onCancel();
    }
}
