package com.calvevia.lib_car_calculator.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.widget.PublicTitleView;
import com.bravivia.vyindai.ui.base.BaseActivity;
import com.bravivia.vyindai.ui.basetwo.VYBaseActivity;

/**
 * Article page of the car news: loads the extra "url" in a WebView under the module's title bar,
 * whose back button closes it.
 */
public class CarWebViewActivity extends VYBaseActivity {

    private PublicTitleView publicTitleView;
    private WebView webView;

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.activity_car_webview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        publicTitleView = (PublicTitleView) findViewById(R.id.publicTitleView);
        webView = (WebView) findViewById(R.id.webView);

        publicTitleView.setBackBtnVisibility(View.VISIBLE);
        publicTitleView.setTitleName("汽车头条");
        publicTitleView.setTextNameColor(getResources().getColor(R.color.white));
        publicTitleView.setScoreBG(R.color.pickerview_submit_text_color);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
