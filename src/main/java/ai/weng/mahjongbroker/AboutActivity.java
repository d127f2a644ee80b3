/*
 * Shows the about screen and offers to save the bundled donation QR image to the gallery. onCreate
 * fills the version line with the app version and the device's Android ID, and gives each button a
 * listener that receives this activity. It then compares the local version name with the latest
 * Android version from the loaded config to show or hide the new-version button.
 * saveQrCodeToGallery writes the image only when storage permission is held; otherwise it asks for
 * it, and onRequestPermissionsResult starts the save again.
 */
package ai.weng.mahjongbroker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.AboutCloseClickListener;
import app.listeners.AboutDonateClickListener;
import app.listeners.AboutFeedbackClickListener;
import app.listeners.AboutPrivacyClickListener;
import app.listeners.AboutRateClickListener;
import app.listeners.AboutTermsClickListener;
import app.model.AppUtils;
import app.model.SettingsStore;

public class AboutActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition: 0 gives the screen underneath no entering
        // animation, while the named resource animates this one out.
        overridePendingTransition(0, R.anim.spinner_04);
    }

    /**
     * Without storage permission this asks for it under request code 3, and
     * onRequestPermissionsResult calls back here once the permission is granted.
     */
    public final void saveQrCodeToGallery() {
        if (hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Any exception while decoding or inserting the image is only logged, so no success
            // toast appears.
            try {
                //把文件插入到系统图库
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.donate_qr_code);
                String url = MediaStore.Images.Media.insertImage(App.appContext.getContentResolver(),
                        icon, "MahjongBrokerDonateQrCode", "");
                Uri uri = Uri.parse(url);
                Toast.makeText(this, R.string.save_to_gallery_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e(TAG, "error on saving image: ", e);
            }
        } else {
            // Request code 3 must match the check in onRequestPermissionsResult below, or a
            // granted permission would not restart the save.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.save_to_gallery_needs_permission), 3);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView version = findViewById(R.id.app_about_version);
        String template = getResources().getString(R.string.app_about_version);
        String deviceId;
        final Context context = App.appContext;
        // App.appContext is set only in App.onCreate, so the ID falls back to an empty string
        // while it is still null.
        if (context == null) {
            deviceId = "";
        } else {
            ContentResolver contentResolver = context.getContentResolver();
            deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        }
        // The template takes two arguments in this order: version name, then device ID.
        version.setText(String.format(template, AppUtils.getVersionName(), deviceId));

        findViewById(R.id.btn_close).setOnClickListener(new AboutCloseClickListener(this));
        findViewById(R.id.btn_privacy).setOnClickListener(new AboutPrivacyClickListener(this));
        findViewById(R.id.btn_terms).setOnClickListener(new AboutTermsClickListener(this));
        findViewById(R.id.btn_feedback).setOnClickListener(new AboutFeedbackClickListener(this));

        View view = findViewById(R.id.btn_donate);
        view.setOnClickListener(new AboutDonateClickListener(this, view));
        findViewById(R.id.btn_share).setOnClickListener(new AboutRateClickListener(this));

        String serverVersion = SettingsStore.INSTANCE.config.getLatestVersionAndroid();
        // Versions are compared part by part as integers, with missing trailing parts taken as 0.
        // For example, local "1.2" against server "1.10" gives [1,2] and [1,10]: index 0 ties and
        // index 1 gives 2 < 10, so the result is negative and the button shows. "1.2" against
        // "1.2.0" ties at every index and hides it. Each dot-separated part must be a plain
        // integer, because Integer.parseInt throws otherwise.
        String[] localVersionParts = AppUtils.getVersionName().split("\\.");
        String[] remoteVersionParts = serverVersion.split("\\.");
        // Starts at 0 so that equal versions leave the button hidden.
        Integer compareResult = 0;
        Integer localPart, remotePart;
        int length = Math.max(localVersionParts.length, remoteVersionParts.length);
        for (int i = 0; i < length; i++) {
            localPart = i < localVersionParts.length ? Integer.parseInt(localVersionParts[i]) : 0;
            remotePart = i < remoteVersionParts.length ? Integer.parseInt(remoteVersionParts[i]) : 0;
            compareResult = localPart.compareTo(remotePart);
            // The first differing part decides, so later parts are not read.
            if (compareResult!=0) break;
        }
        if (compareResult < 0) {
            findViewById(R.id.btn_new_version).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_new_version).setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the save only once granted; a refusal ends here instead of asking again.
        if (requestCode == 3 && hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveQrCodeToGallery();
        }
    }
}
