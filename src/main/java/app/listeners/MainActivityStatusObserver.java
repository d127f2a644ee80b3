/*
 * Observes a list for the main activity and shows the empty hint only while the view model reports
 * no tiles. The visibility is decided by hasTiles, not by the contents of the received list.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class MainActivityStatusObserver implements Observer {
    public final MainActivity activity;
    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        list.toString();
        if (activity.viewModel.hasTiles()) {
            activity.emptyHintView.setVisibility(View.GONE);
        } else {
            activity.emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    public MainActivityStatusObserver(MainActivity activity) {
        this.activity = activity;
    }
}
