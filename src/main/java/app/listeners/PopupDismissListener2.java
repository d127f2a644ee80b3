/*
 * Close handler for the settings popup that dismisses and forgets the open popup, then reapplies
 * the theme so a changed theme choice shows.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.view.View;
import android.widget.PopupWindow;

/** dismisses popup and apply theme */
public final class PopupDismissListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public PopupDismissListener2(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow = activity.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            activity.popupWindow = null;
        }
        // This runs even when no popup was open.
        activity.applyTheme();
    }
}
