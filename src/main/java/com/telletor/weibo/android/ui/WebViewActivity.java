/*
 * Shows the page named by the intent's "url" extra, with the member id added as a query parameter.
 * A progress bar follows page loading, and the page's own title fills the text bar. Links open
 * inside the same view, and the back key moves back through web history before it leaves the
 * activity.
 */
package com.telletor.weibo.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private WebView webview;
    private ProgressBar loadingProgress;
    private String mytitle, url;
    private TextView txtTitle;
    private MyApp myApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);
        myApp = (MyApp) getApplication();
        webview = (WebView) findViewById(R.id.wv);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        url = getIntent().getStringExtra("url");
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // For example, a url of "page" with member id 42 loads "page?member_id=42".
        webview.loadUrl(url + "?member_id=" + myApp.getMember_id());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mytitle = title;
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title shown is the latest one received, refreshed on each progress tick.
                txtTitle.setText(mytitle);
                loadingProgress.setVisibility(View.VISIBLE);
                loadingProgress.setProgress(newProgress * 100);
                // The bar is shown again on every tick and hidden only once loading reaches 100.
                if (newProgress == 100) {
                    loadingProgress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this view;
                // these later loads get no member_id added.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Ends the activity at once, skipping any web history that the back key would walk through.
     */
    public void close(View v) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history while there is any, and otherwise falls through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
