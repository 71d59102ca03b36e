package com.calvevia.main;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvevia.R;
import com.calvevia.api.ApiInterface;
import com.calvevia.base.GYBaseActivity;
import com.bravivia.vyindai.ui.base.BaseActivity;

/**
 * Web page screen: loads the extra "url", or ApiInterface.INDEX_URL when there is none.
 */
public class BaseWebViewActivity extends GYBaseActivity {

    protected WebView webView;

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(TextUtils.isEmpty(url) ? ApiInterface.INDEX_URL : url);
    }
}
