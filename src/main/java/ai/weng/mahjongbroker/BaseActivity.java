/*
 * Base activity that gives its subclasses permission helpers, screenshot saving and sharing, one
 * popup window at a time with a full-screen mask, and a lazily created progress spinner. The
 * popup, mask, screenshot and progress-bar fields are public and shared with outside listener
 * classes; the close and dismiss listeners built here receive this activity. Storage requests use
 * code 3, which subclasses check in onRequestPermissionsResult to retry the action that needed it.
 */
package ai.weng.mahjongbroker;

import ai.weng.mahjongbroker.view.BasePopupView;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.PopupCloseClickListener;
import app.listeners.PopupDismissListener;
import app.model.AppUtils;

public class BaseActivity extends AppCompatActivity {

    public static final String TAG = BaseActivity.class.getSimpleName();

    public PopupWindow popupWindow = null;
    public ProgressBar progressBar;
    public Bitmap screenshot = null;
    public View maskView = null;

    /**
     * The reason toast appears only when the system asks for a rationale, usually after an earlier
     * refusal; the request itself is made in every case.
     */
    public void requestPermission(String permission, String reason, int requestCode) {
        if (shouldShowRequestPermissionRationale(permission)) {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        }
        requestPermissions(new String[]{permission}, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showPopup(View view, BasePopupView popupView) {
        // Default popup size is 500 by 300 dp, converted to pixels.
        showPopupWindow(view, popupView, AppUtils.dpToPx(500.0F), AppUtils.dpToPx(300.0F));
    }

    public void shareScreenshot() {
        // Does nothing until other code has stored a bitmap in screenshot.
        if (screenshot == null) {
            return;
        }
        if (hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // The image is inserted into MediaStore first, and the returned content URI is
                // then attached to a send intent, so the share chooser receives a gallery item
                // rather than the raw bitmap.
                String url = MediaStore.Images.Media.insertImage(App.appContext.getContentResolver(),
                        screenshot, "MahjongBroker", "");
                Uri uri = Uri.parse(url);
                Toast.makeText(this, R.string.save_to_gallery_success, Toast.LENGTH_SHORT).show();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            } catch (Exception e) {
                Log.e(TAG, "error on saving screenshot: ", e);
            }
        } else {
            // Uses request code 3; MainActivity calls shareScreenshot again once the permission is
            // granted.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.save_to_gallery_needs_permission), 3);
        }
    }

    /**
     * Returns true for an empty array. For example, {GRANTED, DENIED} returns false at the second
     * entry.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showPopupWindow(View parent, BasePopupView popupView, int width, int height) {

        // Dismisses any earlier popup before a new one is built, so at most one is tracked in
        // popupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        PopupCloseClickListener listener = new PopupCloseClickListener(this);
        // The popup's close control gets a listener holding this activity.
        popupView.setOnCloseListenser(listener);

        popupWindow = new PopupWindow(popupView, width, height);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        // A single mask view is reused; it is added to the content frame only when not already
        // shown, so repeated popups do not stack masks.
        if (maskView == null) {
            maskView = new View(this);
        }
        if (!maskView.isShown()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            maskView.setLayoutParams(layoutParams);
            maskView.setBackgroundColor(getColor(R.color.popup_mask));
            // Being clickable, the full-screen mask takes touches, so content behind the popup
            // does not react to them.
            maskView.setClickable(true);
            final ViewGroup decor = this.findViewById(android.R.id.content);
            decor.addView(maskView);
        }

        // 显示PopupWindow，居中显示
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // With a null parent the window is created and configured but not displayed.
        if (parent != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public final ProgressBar getProgressBar() {
        // Built once, hidden, centred in the content frame and added there; later calls return the
        // same instance, and callers switch its visibility.
        if (progressBar == null) {
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            progressBar.setId(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            ViewGroup root = findViewById(android.R.id.content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(layoutParams);
            root.addView(progressBar);
        }
        return progressBar;
    }
}
