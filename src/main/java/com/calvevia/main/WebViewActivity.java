package com.calvevia.main;

import com.bravivia.vyindai.ui.base.BaseActivity;

/**
 * Web page screen with the title bar showing the extra "title"; loads the extra "url".
 */
public class WebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = true;
        attribute.titleText = getIntent().getStringExtra("title");
    }
}
