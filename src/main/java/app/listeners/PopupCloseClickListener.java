/*
 * Closes the activity's open popup and clears the reference. The null check makes a tap with no
 * popup open do nothing.
 */
package app.listeners;

import ai.weng.mahjongbroker.BaseActivity;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupCloseClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow = activity.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }

    public PopupCloseClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
