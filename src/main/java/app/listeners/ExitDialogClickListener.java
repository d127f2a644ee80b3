/*
 * Click handler that asks the user to confirm leaving without saving; only the positive button
 * goes on to reset the hand.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Shows a confirmation dialog; confirming runs ExitConfirmListener. */
public final class ExitDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ExitDialogClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.msg_exitNoSave);
        // A fresh ExitConfirmListener is built per dialog, bound to the same activity.
        builder.setPositiveButton(R.string.str_done, new ExitConfirmListener(activity));
        // A null listener just closes the dialog and leaves the tiles untouched.
        builder.setNegativeButton(R.string.str_no, null);
        builder.show();
    }
}
