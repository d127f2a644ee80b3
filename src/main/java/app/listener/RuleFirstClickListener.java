/*
 * Jumps the rule viewer to the first entry. It resets the navigation view's selected index to 0
 * and loads the URL made by putting that entry into the template.
 */
package app.listener;

import ai.weng.mahjongbroker.view.RuleNavigationView;

import android.view.View;
import android.webkit.WebView;

public final class RuleFirstClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        view.selectedIndex = 0;
        // There must be at least one entry, since get(0) on an empty list throws.
        webView.loadUrl(String.format(urlTemplate, view.ruleIndexEntries.get(0)));
    }

    public RuleFirstClickListener(RuleNavigationView ruleNavigationView, WebView webView, String urlTemplate) {
        this.view = ruleNavigationView;
        this.webView = webView;
        this.urlTemplate = urlTemplate;
    }

    public final RuleNavigationView view;
    public final WebView webView;
    public final String urlTemplate;
}
