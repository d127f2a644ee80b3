/*
 * When a popup closes, removes the activity's mask view from the content root if one exists, then
 * clears the popup reference.
 */
package app.listeners;

import ai.weng.mahjongbroker.BaseActivity;

import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final BaseActivity activity;

    @Override
    public final void onDismiss() {
        if (activity.maskView != null) {
            ((ViewGroup)activity.findViewById(android.R.id.content)).removeView(activity.maskView);
        }

        activity.popupWindow = null;
    }

    public PopupDismissListener(BaseActivity activity) {
        this.activity = activity;
    }
}
