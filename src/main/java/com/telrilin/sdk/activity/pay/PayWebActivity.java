/*
 * Shows a payment page in a full-screen WebView and turns the page's JavaScript result into a
 * success or failure report on the SDK's pay callback. onCreate reads the page address from the
 * launching intent before initWebView binds the layout views, exposes this activity to page script
 * and loads that address. The WebViewClient records each page that starts loading in pageUrl. It
 * keeps links with two given prefixes inside the WebView and hands every other link to handleUrl,
 * which launches it as an intent. When that launch throws, handleError opens a stored return or
 * fallback address externally, or shows the error. onResult accepts a result only while the
 * current page shares scheme and authority with the starting address, then finishes the activity.
 */
package com.telrilin.sdk.activity.pay;

import app.sdk.account.SdkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sdk.cn.StringCipher;

public class PayWebActivity extends Activity {
    /**
     * Used as the log tag in onResult.
     */
    public static final String CLASS_NAME = PayWebActivity.class.getName();

    private WebView webView;
    private ProgressBar progressBar;
    private Activity activity;

    /**
     * returnUrl and fallbackUrl are filled from the extras of an intent-scheme link in handleUrl
     * and read by handleError when starting a link fails; once set they stay set for every later
     * link.
     */
    private String returnUrl;
    private String fallbackUrl;
    // the page that is loading or loaded: only one from the pay page's own site may give the result
    private volatile String pageUrl;

    /**
     * 地址
     */
    private String url = "";

    /**
     * Progress bar visibility follows page start and finish; onPageStarted also refreshes pageUrl,
     * so the origin check in onResult follows redirects and in-page navigation.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // 监听网页加载完成
        @Override
        public void onPageFinished(WebView webView, String url) {
            progressBar.setVisibility(View.GONE);
        }

        // 监听网页开始加载
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Written on the UI thread but read by onResult, which the JavaScript bridge calls on
            // its own thread; hence the field is volatile.
            pageUrl = url;
            progressBar.setVisibility(View.VISIBLE);
        }

        // 监听SSL证书错误，由用户决定是否继续
        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError sslError){
            super.onReceivedSslError(webView , handler , sslError);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(StringCipher.decode(""));
            builder.setPositiveButton(StringCipher.decode(""), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });

            // 设置取消按钮

            builder.setNegativeButton(StringCipher.decode(""), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            // Acts only on ACTION_UP so one back press cancels once; returning true consumes the
            // key, so the dialog is dismissed explicitly here.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP&&
                            keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            builder.create().show();
        }

        // 监听请求
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url){
            return super.shouldInterceptRequest(webView, url);
        }
        // 判断 是否是自定义的url
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i(StringCipher.decode(""), StringCipher.decode("") + url);
            // Returning false lets the WebView load links with either prefix itself, which also
            // updates pageUrl; any other link is handed to handleUrl, and returning true stops the
            // WebView from loading it.
            if(url.startsWith(StringCipher.decode("")) || url.startsWith(StringCipher.decode("")))
                return false;

            handleUrl(url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // 使用系统的AlertDialog
            new AlertDialog.Builder(webView.getContext())
                    .setMessage(message)
                    .setPositiveButton(StringCipher.decode(""), null)
                    .setCancelable(false)
                    .create().show();

            // The dialog is shown but the alert is confirmed at once, so page script continues
            // without waiting for the tap; returning true suppresses WebView's own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // 设置进度条
            progressBar.setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            Log.i(StringCipher.decode(""), StringCipher.decode("") + title);
        }
    };

    /**
     * Starts an intent with one decoded action on a decoded prefix plus url; if no activity can
     * handle it, tries a second decoded action and prefix, whose failure is not caught here.
     */
    private void openExternal(String url) {
        try {
            startActivity(new Intent(StringCipher.decode(""),
                    Uri.parse(StringCipher.decode("") + url)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(StringCipher.decode(""),
                    Uri.parse(StringCipher.decode("") + url)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content layout and views are looked up by resource name with getIdentifier against the
        // app's package, which yields 0 when a name is missing.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int resourceId = getResources().getIdentifier(
                StringCipher.decode(""), StringCipher.decode(""), getPackageName());
        setContentView(resourceId);

        activity = this;

        SdkManager.getInstance().hideToolbar();

        // Must be read before initWebView, because initWebView loads this address straight away.
        url = getIntent().getStringExtra(StringCipher.decode(""));

        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.destroy();
        // Cleared after destroy so the released WebView is not reused.
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(StringCipher.decode(""), StringCipher.decode("") + webView.canGoBack());
        // The back key first walks the WebView history; only with no history left does the
        // activity's default handling run.
        if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){//按返回键
            webView.goBack();//后退
            return true;//已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @JavascriptInterface
    public void onResult(String result) {
        Log.e(CLASS_NAME, StringCipher.decode("") + result);
        Uri page = Uri.parse(String.valueOf(pageUrl));
        Uri payPage = Uri.parse(url);
        if (payPage.getAuthority() == null || !payPage.getAuthority().equals(page.getAuthority())
                || !payPage.getScheme().equals(page.getScheme())) {
            return;
        }
        // Only an exact match with the decoded value counts as success; null or any other text
        // reports failure, and both paths close the activity.
        if(result != null && result.equals(StringCipher.decode(""))) {
            SdkManager.getInstance().getCallbackRouter().getPayCallBack().paySuccess();
            finish();
        }
        else {
            SdkManager.getInstance().getCallbackRouter().getPayCallBack().payFail();
            finish();
        }
    }

    /**
     * Intent-scheme links are parsed into a full Intent; adding BROWSABLE and clearing component
     * and selector leaves only activities that accept browsable intents as targets. Other links
     * are wrapped in an intent with a decoded action. A parse error or an unresolvable intent ends
     * in handleError.
     */
    private void handleUrl(String url) {
        Log.d(StringCipher.decode(""), StringCipher.decode("") + url);

        try {
            Intent intent;
            if (url.startsWith(StringCipher.decode(""))) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                returnUrl = intent.getStringExtra(StringCipher.decode(""));
                fallbackUrl = intent.getStringExtra(StringCipher.decode(""));
            } else {
                intent = new Intent(StringCipher.decode(""), Uri.parse(url));
            }

            startActivity(intent);
        } catch (Exception e){
            handleError(e);
        }
    }

    protected void initWebView() {
        // Views are found by resource name; the WebView must exist here, as every later step uses
        // it.
        webView = findViewById(getResources().getIdentifier(StringCipher.decode(""), StringCipher.decode(""), getPackageName()));

        progressBar = findViewById(getResources().getIdentifier(StringCipher.decode(""), StringCipher.decode(""), getPackageName()));

        // Page script can call each @JavascriptInterface method of this activity under the decoded
        // name; onResult is the only one.
        webView.addJavascriptInterface(this, StringCipher.decode(""));

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        WebSettings settings = webView.getSettings();

        // 设置是否支持JS
        settings.setJavaScriptEnabled(true);
        // 设置可以支持DomStorage
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);

        // 不使用缓存，只从网络获取数据。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持放大缩小
        settings.setSupportZoom(true);
        //显示放大缩小按钮
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * A return address wins over the fallback, but it is not opened directly: the value of one
     * query parameter inside it is. With neither set, the exception message is shown.
     */
    private void handleError(Exception e) {
        if(returnUrl != null) {
            openExternal(parseQueryParam(returnUrl));
        }
        else if(fallbackUrl != null){
            openExternal(fallbackUrl);
        }
        else{
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uri.getQueryParameter gives the first decoded value of the parameter, or null when the
     * parameter is absent.
     */
    private String parseQueryParam(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(StringCipher.decode(""));
    }
}
