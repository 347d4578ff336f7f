/*
 * Makes an activity's content draw under a transparent status bar and picks dark or light
 * status-bar icons, acting only on API levels above M (23); on older devices each method returns
 * without changing anything. The two fitSystemBar overloads set the full layout flags, the
 * system-bar background flag and a transparent colour, while lightStatusBar only flips the icon
 * flag and keeps the rest of the window setup.
 */
package com.vellenia.m_led.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    //api大于23时将状态栏背景设置为透明
    public static void fitSystemBar(Activity activity){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The call below replaces every visibility flag at once; LIGHT_STATUS_BAR is always
            // among them, so this overload always leaves dark status-bar icons.
            Window window = activity.getWindow();

            //将contentView 内容显示到内容区域
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // The window must draw the bar background itself for setStatusBarColor to apply, and
            // the translucent flag is cleared so the system draws no scrim over the transparent
            // colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置状态栏背景色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Android M 以上版本的状态栏黑/白文字
    public static void fitSystemBar(Activity activity, boolean darkText){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            //将contentView 内容显示到内容区域
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置状态栏背景色
            window.setStatusBarColor(Color.TRANSPARENT);

            // The icon flag was just set above, so darkText true keeps it and false clears only
            // that bit, leaving the layout flags intact.
            int vis = decorView.getSystemUiVisibility();
            if (darkText) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility( vis );
        }
    }

    // Android M 以上版本的状态栏黑/白文字
    public static void lightStatusBar(Activity activity, boolean darkText){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            // Reads the current flags so only the icon bit changes; whatever layout flags the
            // window already has are kept.
            int vis = decorView.getSystemUiVisibility();
            if (darkText) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility( vis );
        }
    }
}
