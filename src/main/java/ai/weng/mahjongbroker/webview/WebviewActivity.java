/*
 * Shows a web page in a WebView, loading the URL given by the "ai.weng.mahjongbroker.loadUrl"
 * intent extra with JavaScript and DOM storage on and file access off. Every navigation passes
 * through LinkWebViewClient, which hands non-network schemes to other apps and remembers a payment
 * page's redirect_url so the matching return link loads in the view. FullscreenChromeClient swaps
 * the WebView for fullscreenContainer when a page enters fullscreen and requests the other
 * orientation. That orientation change reaches onConfigurationChanged, which hides the status bar
 * in landscape and shows it in portrait.
 */
package ai.weng.mahjongbroker.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import ai.weng.mahjongbroker.R;
import app.base.core.webview.BackClickListener;
import app.base.core.webview.RedirectInfo;

public class WebviewActivity extends AppCompatActivity {
    public final static String TAG = WebviewActivity.class.getName();

    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout fullscreenContainer;

    /**
     * Set only when the intent carries the extra; otherwise it stays null and nothing is loaded.
     */
    public String loadUrl;

    @Override
    public void onBackPressed() {
        // The back key walks the page history first and leaves the activity only when there is no
        // earlier page.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the window flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Hide the status bar.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Show the status bar.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        progressBar = findViewById(R.id.wvProgress);
        fullscreenContainer = findViewById(R.id.fullscreenContainer);
        webView = findViewById(R.id.wvContent);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages may run scripts and keep DOM and database storage, but cannot read local files.
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setWebChromeClient(new FullscreenChromeClient());
        webView.setWebViewClient(new LinkWebViewClient());

        if(getIntent().hasExtra("ai.weng.mahjongbroker.loadUrl")){
            loadUrl = getIntent().getStringExtra("ai.weng.mahjongbroker.loadUrl");
            webView.loadUrl(loadUrl);
        }
        findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(this));
        // Calls the activity's own back handling directly, so this button leaves even when the
        // WebView still has history.
        findViewById(R.id.moreBtn).setOnClickListener((v)->{

            super.onBackPressed();

        });
    }


    public class LinkWebViewClient extends WebViewClient {
        /**
         * Shared across calls: set when a payment page is seen, cleared when its redirect arrives
         * or any other network URL loads.
         */
        public RedirectInfo redirectInfo;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself.
            if (TextUtils.isEmpty(url)) return true;
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (uri == null) return true;
            // A non-network scheme is opened through ACTION_VIEW by whatever app handles it; a
            // failure to start one is caught so the page keeps running.
            if (!URLUtil.isNetworkUrl(url)) {
                // 处理跳转
                if (redirectInfo != null && !TextUtils.isEmpty(url)
                        && url.toLowerCase().startsWith("weixin://")) {
                    // 跳转到微信
                    try {
                        Intent wechatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(wechatIntent);
                    } catch (Exception e) {
                    }

                    return true;
                }
                else try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
            else if (!TextUtils.isEmpty(url)
                    && url.toLowerCase().startsWith("https://wx.tenpay.com")){
                // 记录支付页面的回跳地址
                redirectInfo = new RedirectInfo();
                String redirectUrl = null;
                try {
                    // If the query has no redirect_url this is null, and equalsIgnoreCase(null) is
                    // false, so no later URL matches the record.
                    redirectUrl = Uri.parse(url).getQueryParameter("redirect_url");
                }
                catch (Exception e) {
                }

                redirectInfo.redirectUrl = redirectUrl;
                // False lets the WebView load the payment page itself.
                return false;
            }
            else if (redirectInfo != null
                    && !TextUtils.isEmpty(url) && url.equalsIgnoreCase(redirectInfo.redirectUrl)) {
                // 该链接为跳转验证链接
                redirectInfo = null;
                return false;
            }
            else redirectInfo = null;


            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class FullscreenChromeClient extends WebChromeClient {
        /**
         * Flips from the current configuration, so calling it on show and again on hide returns to
         * the starting orientation.
         */
        public final void toggleOrientation() {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

        }

        @Override
        public void onHideCustomView() {

            toggleOrientation();
            webView.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.GONE);
            // Removing the custom view keeps the next fullscreen entry from stacking on an old
            // one.
            fullscreenContainer.removeAllViews();

            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value makes it visible again and updates its
            // position.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            else {
                if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // The custom view is placed in fullscreenContainer and the WebView hidden until
            // onHideCustomView reverses both.
            toggleOrientation();
            webView.setVisibility(View.GONE);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(view);

            super.onShowCustomView(view, callback);
        }
    }

}
