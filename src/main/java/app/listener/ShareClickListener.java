package app.listener;

import ai.weng.mahjongbroker.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Captures the window that holds the share button into the activity's screenshot and shares it. */
public final class ShareClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        View screen = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        activity.screenshot = bitmap;
        activity.shareScreenshot();
    }

    public ShareClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final BaseActivity activity;
}
