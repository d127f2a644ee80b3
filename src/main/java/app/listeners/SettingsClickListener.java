/*
 * Opens a settings popup, preselects its radio options from the stored values, and then attaches
 * the close handler that reapplies the theme.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.view.SettingsView;

import android.view.View;

import app.model.AppUtils;
import app.model.SettingsStore;

/** Pops up the settings view: game rule, theme and tile tap mode. */
public final class SettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SettingsClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        SettingsView settings = new SettingsView(activity);
        // Each pair of options reflects one setting; an unset value falls back to the given
        // default, so an unset rule checks the first option.
        if (SettingsStore.INSTANCE.getString("mahjong_rule", "chinese").equals("riichi")) {
            settings.secondOption.setChecked(true);
        } else {
            settings.firstOption.setChecked(true);
        }
        // Only the value blue selects the fourth option; any other theme value checks the third.
        if (SettingsStore.INSTANCE.getString("ui_theme", "happyday").equals("blue")) {
            settings.fourthOption.setChecked(true);
        } else {
            settings.thirdOption.setChecked(true);
        }
        // Tap mode works the same way: select, which is also the default, checks the fifth option
        // and anything else checks the sixth.
        if (SettingsStore.INSTANCE.getString("tap_tile", "select").equals("select")) {
            settings.fifthOption.setChecked(true);
        } else settings.sixthOption.setChecked(true);
        activity.showPopupWindow(view, settings,
                AppUtils.dpToPx(340f), AppUtils.dpToPx(250f));
        settings.setOnCloseListenser(new PopupDismissListener2(activity));
    }
}
