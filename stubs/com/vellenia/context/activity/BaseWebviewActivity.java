// Stand-in for the vendor "context" library's BaseWebviewActivity (outside code that cannot be had):
// a web page screen (title bar with back + WebView, built in code) and the calls that open it.
package com.vellenia.context.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseWebviewActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url", EXTRA_TITLE = "title";
    /** Application meta-data holding the user agreement's URL (type 1). */
    public static final String META_USER_AGREEMENT_URL = "com.vellenia.context.USER_AGREEMENT_URL";
    protected TextView mTitleView;
    protected WebView mWebView;

    public static void goWebAvtivity(Activity activity, String url, String title, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /** type 1: the user agreement, whose URL is set in the manifest's application meta-data. */
    public static void goWebAvtivity(Activity activity, int type, Class<?> cls) {
        String url = null;
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            url = type == 1 && meta != null ? meta.getString(META_USER_AGREEMENT_URL) : null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (url == null) {
            Log.w("BaseWebviewActivity", "no URL for page type " + type);
            return;
        }
        goWebAvtivity(activity, url, "User agreement", cls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(this);
        mTitleView.setTextSize(18);
        mTitleView.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        mTitleView.setOnClickListener(v -> finish());
        mWebView = new WebView(this);
        root.addView(mTitleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
