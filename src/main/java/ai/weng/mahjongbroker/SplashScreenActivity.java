/*
 * Gates the app behind acceptance of a protocol whose acceptance time is kept in preferences. When
 * a stored time exists, onResume launches the main screen after 2 seconds; otherwise it shows a
 * dialog with the protocol text and working links. OK stores the time and launches, and Cancel
 * closes the splash. launchMainActivity fully starts Umeng analytics, sends a "launch" tracking
 * request in the background, opens MainActivity and finishes the splash, so analytics is fully
 * initialized only after acceptance. onPause cancels pending launches and dismisses the dialog.
 */
package ai.weng.mahjongbroker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.model.SettingsStore;
import app.api.ApiClient;
import app.mahjong.core.network.LaunchCallback;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SplashScreenActivity extends AppCompatActivity {

    public static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Created with the field initializer, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();
    private AlertDialog dialog;

    public static void launchMainActivity(SplashScreenActivity splashScreenActivity) {

        UMConfigure.init(splashScreenActivity,
                1,
                "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //错误捕获
        MobclickAgent.setCatchUncaughtExceptions(true);

        ApiClient apiClient = ApiClient.INSTANCE;
        // Queued asynchronously; the main screen opens without waiting for the reply, which goes
        // to LaunchCallback.
        apiClient.service.track("launch","").enqueue(new LaunchCallback(apiClient));


        splashScreenActivity.startActivity(new Intent(splashScreenActivity, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        splashScreenActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The default 0 means never accepted; any stored positive time counts as accepted.
        long tm = SettingsStore.INSTANCE.getPreferences(App.appContext).getLong("accept_protocol_time", 0l);
        if (tm > 0) {
            final SplashScreenActivity splashScreenActivity = this;
            // Runs on every resume, so returning to this screen schedules the launch again after 2
            // seconds; onPause cancels one not yet run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchMainActivity(splashScreenActivity);
                }
            },2000);
        } else {
            DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences preferences = SettingsStore.INSTANCE.getPreferences(App.appContext);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("accept_protocol_time", System.currentTimeMillis());
                    // apply writes in the background, and the launch below does not wait for it.
                    editor.apply();

                    launchMainActivity(SplashScreenActivity.this);
                }
            };
            DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the splash without storing anything, so the dialog appears again on
                    // the next start.
                    finish();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_protocol);
            builder.setMessage(Html.fromHtml(getString(R.string.content_protocol), Html.FROM_HTML_MODE_COMPACT));
            builder.setPositiveButton(R.string.btn_ok, listener1);
            builder.setNegativeButton(R.string.btn_cancel, listener2);
            dialog = builder.create();
            dialog.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            // Done after show because the dialog's message view exists only once the dialog is
            // shown; this makes links in the HTML text clickable.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume schedules the launch or shows the dialog again.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
