package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennonor.car.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the page at the TAG_URL extra, with the TAG_TITLE extra as the toolbar title. Links open
 * in the same view.
 */
public class WebContentActivity extends BaseActivity {

    public static final String TAG_URL = "TAG_URL";
    public static final String TAG_TITLE = "TAG_TITLE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        setTitle(getIntent().getStringExtra(TAG_TITLE));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(TAG_URL));
    }
}
