/*
 * Inflates a back icon, a title and an action button into this RelativeLayout and fills the title
 * and action texts from XML attributes. Clicks on the icon and the button are forwarded to
 * listeners that may be set at any time later. The action listener fires only when the action text
 * from the attributes is non-empty.
 */
package com.vellenia.m_led.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.m_led.R;

public class TopToolbar extends RelativeLayout {
    private TextView mTvTitle;
    private OnBackListener mOnBackListener;
    private ImageView mIvBack;
    private String titleText;
    private TextView mBtnAction;
    private String actionText;
    private OnActionClickListener mOnActionClickListener;

    public TopToolbar(Context context) {
        this(context, null);
    }

    public TopToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before init, which finds the children by id.
        LayoutInflater.from(context).inflate(R.layout.top_toolbar, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopToolbar);
        titleText = typedArray.getString(R.styleable.TopToolbar_titleText);
        actionText = typedArray.getString(R.styleable.TopToolbar_actionText);
        typedArray.recycle();
        init();
    }

    public void init() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnAction = findViewById(R.id.btn_action);
        mTvTitle.setText(titleText);
        mBtnAction.setText(actionText);
        mIvBack.setOnClickListener(v -> {
            // The listener is read at click time, so it can be set after construction or cleared
            // with null.
            if (mOnBackListener != null) {
                mOnBackListener.onBack(v);
            }
        });
        mBtnAction.setOnClickListener(v -> {
            // actionText comes only from the attribute and nothing here changes it, so without
            // that attribute the button never calls the listener.
            if (mOnActionClickListener != null && !TextUtils.isEmpty(actionText)) {
                mOnActionClickListener.onActionClick(v);
            }
        });
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public String getTitle() {
        // Returns an empty string when no title view was found.
        return mTvTitle != null ? mTvTitle.getText().toString() : "";
    }

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    public interface OnBackListener {
        void onBack(View view);
    }

    public interface OnActionClickListener {
        void onActionClick(View view);
    }
}
