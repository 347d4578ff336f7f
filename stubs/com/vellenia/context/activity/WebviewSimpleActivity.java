// Stand-in for the vendor "context" library's WebviewSimpleActivity (outside code that cannot be
// had): shows the page given by BaseWebviewActivity.goWebAvtivity under its title.
package com.vellenia.context.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

public class WebviewSimpleActivity extends BaseWebviewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setText("\u2190  " + getIntent().getStringExtra(EXTRA_TITLE));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());   // links open in this view
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
