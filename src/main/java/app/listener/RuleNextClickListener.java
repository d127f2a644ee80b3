/*
 * Moves the rule viewer to the next entry and loads its URL from the template, wrapping from the
 * last entry back to the first.
 */
package app.listener;

import ai.weng.mahjongbroker.view.RuleNavigationView;

import android.view.View;
import android.webkit.WebView;

public final class RuleNextClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Example: with 5 entries and index 4, (4 + 1) % 5 gives 0. The new index is stored on the
        // view and used for the load.
        int index = this.view.selectedIndex = (this.view.selectedIndex + 1) % this.view.ruleIndexEntries.size();
        this.webView.loadUrl(String.format(this.urlTemplate, this.view.ruleIndexEntries.get(index)));
    }

    public RuleNextClickListener(RuleNavigationView ruleNavigationView, WebView webView, String urlTemplate) {
        this.view = ruleNavigationView;
        this.webView = webView;
        this.urlTemplate = urlTemplate;
    }

    public final RuleNavigationView view;
    public final WebView webView;
    public final String urlTemplate;
}
