/*
 * Shows rule pages from the app's assets in a WebView with first, previous and next buttons. The
 * constructor picks an asset folder from the saved mahjong_rule setting and the device locale,
 * loads that folder's index.html, and parses index.json into ruleIndexEntries as a list of page
 * names. It then passes this view, the WebView and a "%s.html" URL template to each button's
 * listener. selectedIndex starts at 0 and, with ruleIndexEntries, is public state those listeners
 * can reach through the view.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.RuleFirstClickListener;
import app.listener.RuleNextClickListener;
import app.listener.RulePrevClickListener;
import app.model.SettingsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class RuleNavigationView extends BasePopupView {
    public int selectedIndex = 0;
    public List<String> ruleIndexEntries;

    public RuleNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public RuleNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rule_navigation_view, this, true);
        WebView webView = findViewById(R.id.web_view);
        // Returning false keeps clicked links loading inside this WebView instead of another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        // A wide viewport combined with overview mode zooms pages out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String ruleDir;
        String mahjongRule = SettingsStore.INSTANCE.getString("mahjong_rule", "");

        // Only "riichi" selects a riichi folder; any other value, including the empty default,
        // uses "rules".
        if(mahjongRule.equals("riichi")) {
            // Lowercased tag, e.g. "ja-JP" becomes "ja-jp" and matches, so it gets
            // riichi_mahjong/jp. Any tag that contains "ja" matches; all others use
            // riichi_mahjong/cn.
            String lang = Locale.getDefault().toLanguageTag().toLowerCase();
            if(lang.contains("ja")) {
                ruleDir = "riichi_mahjong/jp";
            } else {
                ruleDir = "riichi_mahjong/cn";
            }
        } else {
            ruleDir = "rules";
        }
        String templateUrl = "file:///android_asset/" + ruleDir + "/%s.html";

        webView.loadUrl(String.format(templateUrl, "index"));

        String fileName = ruleDir + "/index.json";

        String json = null;
        // The buffer is sized from available() and filled by one read. On IOException the stack
        // trace is printed and json stays null, so Gson returns null and ruleIndexEntries is null.
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson builds a
        // list of strings.
        Type type = new TypeToken<List<String>>(){}.getType();

        this.ruleIndexEntries = gson.fromJson(json, type);

        findViewById(R.id.next_rule).setOnClickListener(new RuleNextClickListener(this, webView, templateUrl));
        findViewById(R.id.previous_rule).setOnClickListener(new RulePrevClickListener(this, webView, templateUrl));
        findViewById(R.id.first_rule).setOnClickListener(new RuleFirstClickListener(this, webView, templateUrl));
    }
}
