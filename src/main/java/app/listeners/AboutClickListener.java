/*
 * Click handler on the main screen that logs an analytics event and then opens the about screen.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;
import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** Launches AboutActivity. */
public final class AboutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AboutClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "click_about");
        activity.startActivity(new Intent(activity, AboutActivity.class));
        // The zero exit animation means only about_enter plays while the main activity stays
        // without an exit transition.
        activity.overridePendingTransition(R.anim.about_enter, 0);
    }
}
