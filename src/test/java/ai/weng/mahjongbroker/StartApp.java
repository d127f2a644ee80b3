/*
 * Opens the app from its launcher in a single test and reports what the main screen shows. start
 * resolves the launcher activity through the package manager, accepts the protocol dialog, then
 * builds MainActivity from the intent the launcher started and lets it settle. print walks the
 * visible view tree to standard output. The decor view is then drawn into a bitmap, which is saved
 * as PNG; native graphics mode makes that drawing produce real pixels.
 */
package ai.weng.mahjongbroker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not part of the test run: the stand-in analysis server on 127.0.0.1, the
 * manifest's launcher activity, the protocol accepted as a first-time user would, then the main
 * screen, printed and saved as target/main-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // use() writes serving_url and returns the address before any activity is built.
        System.out.println("Stand-in analysis server: " + StandInServer.use());
        Intent launch = App.appContext.getPackageManager().getLaunchIntentForPackage(App.appContext.getPackageName());
        // The launcher class is taken from the resolved intent's component, so the test follows
        // whatever launcher the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Prints the dialog text from the standard android.R.id.message view before accepting.
        System.out.println("Launcher " + launcher.getSimpleName() + " asks: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // MainActivity is built from the intent the splash started, so it receives whatever that
        // intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Twenty rounds of a 100 ms sleep followed by a looper drain, about 2 s in all, give other
        // threads time to post results that the drain then runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        print(decor, "  ");

        // Sized to the decor view's laid-out width and height. draw renders the whole window into
        // this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Only ids above this value are named through getResourceEntryName. NO_ID and lower ids
        // print the class name alone.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // Empty text is left off the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof RecyclerView) {
            // A RecyclerView line also shows its adapter's item count.
            line += " (" + ((RecyclerView) view).getAdapter().getItemCount() + " items)";
        }
        System.out.println(indent + line);
        // The palette is printed as its count alone.
        if (view instanceof ViewGroup && view.getId() != R.id.all_tiles) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
