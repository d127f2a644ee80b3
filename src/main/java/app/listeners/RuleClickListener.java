/*
 * Logs a click event and shows the rule navigation view as a popup anchored to the tapped view.
 * The view gets the popup menu background drawable first.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.view.RuleNavigationView;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

public final class RuleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "click_rule");
        RuleNavigationView rule = new RuleNavigationView(activity);
        rule.setBackground(activity.getDrawable(R.drawable.popup_menu_background));
        activity.showPopup(view, rule);
    }

    public RuleClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
