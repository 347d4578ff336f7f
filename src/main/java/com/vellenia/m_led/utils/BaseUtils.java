/*
 * Builds and shows a confirm dialog from the dialog_delete_tips layout. showDialog sizes the
 * window to the screen, inflates the layout, lets initView fill in the message and wire the two
 * buttons, and then shows the dialog. Only the confirm button reaches the caller, through
 * OnClickListener.onPositive. Cancel just dismisses the dialog.
 */
package com.vellenia.m_led.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellenia.m_led.R;

public class BaseUtils {


    public static void showDialog(Context context, String msg, OnClickListener onClickListener) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        //没有设置的话，设置这一个项，dialog水平方向上的左右两边会有边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is the screen width less 20dp, and the height is 35% of the screen height. At
        // density 3 on a 1080x2400 screen this gives 1080-60=1020px by 840px.
        wl.width = dm.widthPixels - DisplayUtils.dp2px(20);
        wl.height = (int) (dm.heightPixels * .35f);
        window.setAttributes(wl);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_delete_tips, null, false);

        // The buttons are wired on the inflated view before it becomes the dialog's content, so
        // both are live once show() runs.
        initView(view, dialog, msg, onClickListener);
        dialog.setContentView(view);
        //将布局设置给window之后，设置window的背景色
        window.getDecorView().setBackgroundResource(R.color.white);
        dialog.show();
    }

    private static void initView(View view, Dialog dialog, String msg, OnClickListener onClickListener) {
        TextView tv_tips_content = view.findViewById(R.id.tv_tips_content);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_change = view.findViewById(R.id.tv_change);
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_tips_content.setText(msg);
        // The dialog is dismissed before the callback runs. With a null listener, confirm behaves
        // like cancel.
        tv_change.setOnClickListener(v -> {
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onPositive();
            }
        });
    }

    public interface OnClickListener {
        void onPositive();
    }
}
