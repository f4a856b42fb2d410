/*
 * Mirrors a WebView's loading progress into the EasyNavigate progress bar.
 */
package com.obvalio.huozhu.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 实现加载当前页面进度条
 */
class WebProgressClient extends WebChromeClient {

    final EasyNavigate navigate;

    WebProgressClient(EasyNavigate easyNavigate) {
        this.navigate = easyNavigate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        navigate.progressBar.setProgress(newProgress);
        // The bar is shown at 0 and hidden at 100. Values in between only move the bar; for
        // example, 40 updates it without changing its visibility.
        if (newProgress == 0) {
            navigate.progressBar.setVisibility(View.VISIBLE);
        } else if (newProgress == 100) {
            navigate.progressBar.setVisibility(View.GONE);
        }

    }
}
