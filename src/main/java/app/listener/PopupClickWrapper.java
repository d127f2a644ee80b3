/*
 * Forwards clicks to the popup's closeListener. The listener is looked up on every click, so one
 * assigned later takes effect; with none set, the click is ignored.
 */
package app.listener;

import ai.weng.mahjongbroker.view.BasePopupView;

import android.view.View;

public final class PopupClickWrapper implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        View.OnClickListener listener = popup.closeListener;
        if (listener != null) {
            listener.onClick(it);
        }
    }

    public PopupClickWrapper(BasePopupView popup) {
        this.popup = popup;
    }

    public final BasePopupView popup;
}
