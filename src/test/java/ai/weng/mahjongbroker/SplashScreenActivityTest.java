/*
 * Robolectric tests of SplashScreenActivity's first and later starts. When accept_protocol_time is
 * unset, the splash shows a protocol dialog. Accepting stores a positive time and starts
 * MainActivity; declining finishes the activity and stores nothing. When the time is already set,
 * no dialog appears and MainActivity starts after a 2000 ms delay, which is restarted if the
 * activity is paused. setUp keeps the same SettingsStore preferences the activity uses, so tests
 * can seed and read the acceptance time.
 */
package ai.weng.mahjongbroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.model.SettingsStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Shared with the app through SettingsStore. The accept_protocol_time entry here decides
     * whether the dialog is shown.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        StandInServer.use();
        preferences = SettingsStore.INSTANCE.getPreferences(App.appContext);
    }

    @Test
    public void firstStartShowsProtocolAndAcceptingOpensMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The most recent dialog Robolectric saw, cast to AlertDialog so its buttons can be
        // reached.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the click handler's store, start and finish have all run.
        shadowOf(Looper.getMainLooper()).idle();

        // Any positive value means accepted. The default 0 means not yet accepted.
        assertTrue(preferences.getLong("accept_protocol_time", 0L) > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Declining leaves the value at its default of 0, so the next start shows the dialog
        // again.
        assertEquals(0L, preferences.getLong("accept_protocol_time", 0L));
    }

    @Test
    public void laterStartGoesOnToMainScreenAfterTwoSeconds() {
        // commit writes synchronously, so the value is in place before the activity is built.
        preferences.edit().putLong("accept_protocol_time", 1L).commit();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        assertNull(ShadowDialog.getLatestDialog());

        // Left within the two seconds, it opens nothing in the background, and once on return.
        controller.pause();
        // A full 2000 ms passes while the activity is paused, and nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();

        // After resume the wait starts over. At 1900 ms nothing has started; 100 ms later, at 2000
        // ms, MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // getNextStartedActivity removes the intent it returns, so null after two more seconds
        // means MainActivity was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
