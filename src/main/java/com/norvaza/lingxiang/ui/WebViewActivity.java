/*
 * Displays a page passed in the launching intent's url and title extras inside a WebView, with
 * back and refresh buttons. initView configures the settings and installs the clients that handle
 * link taps, progress and downloads. It then loads the url when its scheme is http or https, and
 * after one second hides the loading overlay and shows the title. The WebView is destroyed in
 * onDestroy.
 */
package com.norvaza.lingxiang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.base.BaseActivity;

import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    /**
     * 进度条.
     */
    private ProgressBar progressBar;
    /**
     * 标题.
     */
    private TextView titleTv;
    /**
     * 加载中.
     */
    private LinearLayout ll_loading;
    /**
     * WebView.
     */
    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.activity_webview_layout;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        progressBar = findViewById(R.id.pb_web);
        titleTv = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        ll_loading = findViewById(R.id.ll_webview_loading);
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
        //刷新
        findViewById(R.id.img_refresh).setOnClickListener(view -> webView.reload());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays pages out at their own width, then zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        //设置缓存
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置WebView图片阻塞
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置可以运行https和http混合模式的内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //用于设置webview是否支持数据库功能
        webSettings.setDatabaseEnabled(true);
//      默认可以使用系统的数据库路径，但是我们可以修改它
        String databaseDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation permission data is stored in the app-private database directory.
        webSettings.setGeolocationDatabasePath(databaseDir);
        //地理位置启用
        webSettings.setGeolocationEnabled(true);
        //支持JS访问DOM仓库的功能
        webSettings.setDomStorageEnabled(true);
        //设置WebChrome
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            // Grants geolocation to the requesting origin without retaining the grant, since the
            // third argument is false.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 修改param2的值为true开启地理权限
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


        });
        //设置WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any URL starting with http, which includes https, loads in this same view; other
                // schemes are dropped, because returning true tells the WebView the navigation was
                // handled.
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                }
                //表示已处理
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (progressBar != null) {
                    progressBar.setProgress(i);
                    // The bar is hidden once progress reaches 100.
                    if (i == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(webView, i);
            }
        });
        //文件下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //交给系统
                Uri uri = Uri.parse(url);
                // Downloads go to whichever app handles ACTION_VIEW for the URL instead of being
                // saved here.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing loads and the loading overlay stays visible.
        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            // A missing or empty title falls back to the url, which may itself be null.
            if (title == null || title.isEmpty()) {
                title = url;
            }
            // Only http and https URLs are loaded; anything else leaves the view blank while the
            // title still appears.
            if (isWebScheme(url)) {
                webView.loadUrl(url);
            }
            // Copied to a variable that is never reassigned so the Runnable can capture it.
            String titleText = title;
            // Runs 1000 ms after setup, whatever the page's progress.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //更新UI
                    ll_loading.setVisibility(View.GONE);
                    titleTv.setText(titleText);
                }
            }, 1000);

        }

    }

    private boolean isWebScheme(String url) {
        if (url == null) {
            return false;
        }
        // The scheme check ignores case, so HTTPS passes; a null url or one without a scheme
        // returns false.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private String formatUrl(String url) {
        if (isUrl(url)) {
            return url;
        }
        return "http://" + url;
    }
    /**
     * 是否是网址
     */
    private boolean isUrl(String url) {
        // Matches the whole string: http or https, then at least two dot-separated labels of word
        // characters or hyphens, then an optional path of word characters, spaces and the
        // characters - . / ? % & =; so a host with no dot fails.
        return Pattern.compile("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?").matcher(url).matches();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources before the activity is torn down.
            webView.destroy();
        }
        super.onDestroy();

    }
}
