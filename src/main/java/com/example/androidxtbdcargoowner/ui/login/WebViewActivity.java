/*
 * Shows a page in a WebView, with the address taken from the "url" intent extra and the title from
 * the "type" extra ("2" gives the privacy-policy title and any other value the user-agreement
 * title). onDestroy stops the page and clears its cache, form data and history before destroying
 * the view.
 */
package com.example.androidxtbdcargoowner.ui.login;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private final static String TAG = "WebViewActivity";
    /**
     * This initial value is always overwritten in onCreate by the "url" extra, and becomes null if
     * that extra is missing.
     */
    private String url="http://www.docs.example/app/privacy.html";
    private WebView mWebView;
    private TextView titleView;
    private ImageView ivBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        titleView=(TextView)findViewById(R.id.app_title_text);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView)findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loading every requested link in the same view keeps navigation inside this screen
        // instead of handing it to an external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if ("2".equals(type)){
            titleView.setText("隐私政策");
        }else{
            titleView.setText("用户协议");
        }
        //设置字符集编码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        // The safe-browsing setting exists only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 26) {
            mWebView.getSettings().setSafeBrowsingEnabled(true);  // api 26
        }
        mWebView.getSettings().setSupportZoom(true);          //支持缩放
        mWebView.getSettings().setUseWideViewPort(true);  //支持内容重新布局
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Starts the page at 60 percent scale; the built-in zoom enabled above lets the user
        // change it, and the on-screen zoom buttons stay hidden.
        mWebView.setInitialScale(60);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: 清空数据");
        // The view is stopped and emptied before destroy(), because a destroyed WebView must not
        // be called again.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.clearMatches();
        mWebView.destroy();
    }
}
