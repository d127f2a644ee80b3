/*
 * Moves the rule viewer to the previous entry and loads its URL from the template, wrapping from
 * the first entry to the last.
 */
package app.listener;

import ai.weng.mahjongbroker.view.RuleNavigationView;

import android.view.View;
import android.webkit.WebView;

public final class RulePrevClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int prev = this.view.selectedIndex - 1;
        // wrap around to the last rule
        int index = this.view.selectedIndex = (this.view.ruleIndexEntries.size() + prev) % this.view.ruleIndexEntries.size();
        this.webView.loadUrl(String.format(this.urlTemplate, this.view.ruleIndexEntries.get(index)));
    }

    public RulePrevClickListener(RuleNavigationView ruleNavigationView, WebView webView, String urlTemplate) {
        this.view = ruleNavigationView;
        this.webView = webView;
        this.urlTemplate = urlTemplate;
    }

    public final RuleNavigationView view;
    public final WebView webView;
    public final String urlTemplate;
}
