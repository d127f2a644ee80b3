/*
 * Robolectric tests for DetectorActivity: reading tiles from a chosen picture, handing the best
 * hand back to MainActivity, the win animation and scoring result, and opening a camera registered
 * with the shadow CameraManager. pick draws each tile's resource art onto a white bitmap and saves
 * it to the cache directory. It then answers the gallery request with the file's URI, so detection
 * runs on a known picture. tiles turns space-separated codes into MahjongTile values. Analysis
 * results arrive asynchronously, so tests wait with await before checking them.
 */
package ai.weng.mahjongbroker.detection;

import static ai.weng.mahjongbroker.AnalysisServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.StandInServer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import app.model.AppUtils;
import app.model.MahjongTile;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectorActivityTest {

    @Before
    public void setUp() throws Exception {
        // Writes serving_url before any activity in these tests is created.
        StandInServer.use();
    }

    /** Tiles given by their codes, e.g. "1m 2m E". */
    private static List<MahjongTile> tiles(String codes) {
        List<MahjongTile> tiles = new ArrayList<>();
        // Codes are split on single spaces, so a repeated code such as "E E" yields two tiles. A
        // code with no matching tile adds nothing.
        for (String code : codes.split(" ")) {
            for (MahjongTile tile : MahjongTile.ALL) {
                if (tile.str.equals(code)) {
                    tiles.add(tile);
                }
            }
        }
        return tiles;
    }

    /** Picks, through the gallery button, a picture of the tiles' placeholder art in a row on white. */
    private static void pick(DetectorActivity detector, List<MahjongTile> tiles) throws Exception {
        // Each tile takes 64 px, plus a 16 px margin, at a height of 96. For five tiles that is 5
        // × 64 + 16 = 336 px wide.
        Bitmap picture = Bitmap.createBitmap(tiles.size() * 64 + 16, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < tiles.size(); i++) {
            Bitmap art = BitmapFactory.decodeResource(detector.getResources(), AppUtils.getTileResourceId(tiles.get(i)));
            // Each tile's art is scaled into a 48 by 64 box at x from 16 + i × 64 to 64 + i × 64
            // and y from 16 to 80. For i = 1 that spans x 80 to 128, leaving 16 px gaps between
            // tiles.
            canvas.drawBitmap(art, null, new Rect(16 + i * 64, 16, 64 + i * 64, 80), null);
        }
        // Written to the activity's own cache directory, so the file URI passed back points at a
        // file the activity can open.
        File file = File.createTempFile("tiles", ".png", detector.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        detector.findViewById(R.id.gallery_button).performClick();
        // The gallery click starts an activity for result. Its intent is reused so that
        // receiveResult matches the pending request.
        Intent pickIntent = shadowOf(detector).getNextStartedActivityForResult().intent;
        // Answers with RESULT_OK and the file URI, as a gallery would, then drains the looper so
        // the picture is processed.
        shadowOf(detector).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPictureFillsTheHandAfterQuit() throws Exception {
        // MainActivity is built first so the detector is started from it and its result can be
        // routed back to it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.find_tiles).performClick();
        Intent detectorIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DetectorActivity.class.getName(), detectorIntent.getComponent().getClassName());
        // Built from the exact intent main started, so the request that intent carried is the one
        // answered later.
        DetectorActivity detector = Robolectric.buildActivity(DetectorActivity.class, detectorIntent).setup().get();

        pick(detector, tiles("1m 2m 3m E E"));
        // The preview becomes visible once a picture has been read.
        assertEquals(View.VISIBLE, detector.findViewById(R.id.preview).getVisibility());
        // A later frame with fewer tiles does not replace the best one.
        pick(detector, tiles("9s P"));
        // detectionResults holds the latest frame's two tiles, while the hand returned to main
        // below is still the five-tile frame.
        assertEquals(2, detector.detectionResults.length);

        detector.findViewById(R.id.back_button).performClick();
        assertTrue(detector.isFinishing());
        // Hands the detector's result code and intent to main by hand, since the two built
        // activities are not linked by Robolectric.
        shadowOf(main).receiveResult(detectorIntent, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The presenter holds the five tiles in the same order as the codes, because list equality
        // compares order.
        assertEquals(tiles("1m 2m 3m E E"), main.presenter.tiles.tiles);
        // The adapter catches up asynchronously, so await polls until it shows five items.
        await(() -> main.currentTilesAdapter.getItemCount() == 5);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void fullHandIsAnalysedWinShowsTheScoreAndClosingResumes() throws Exception {
        DetectorActivity detector = Robolectric.buildActivity(DetectorActivity.class).setup().get();

        // No win: the screen resumes as soon as the answer comes.
        pick(detector, tiles("1m 2m 4m 5m 7m 8m 1p 3p 5p 7p E S W N"));
        // A full 14-tile hand pauses detection at once, before the analysis answer arrives.
        assertTrue(detector.paused);
        await(() -> !detector.paused);
        assertEquals(View.GONE, detector.findViewById(R.id.preview).getVisibility());
        assertEquals(View.GONE, detector.findViewById(R.id.animation_background).getVisibility());

        // A win: the animation, then after 6 s the scoring result with the tiles read.
        pick(detector, tiles("1m 2m 3m 4m 5m 6m 7m 8m 9m 1p 1p 1p E E"));
        // player becoming non-null marks the start of the win animation, and detection stays
        // paused during it.
        await(() -> detector.player != null);
        assertTrue(detector.paused);
        assertEquals(View.VISIBLE, detector.findViewById(R.id.animation_background).getVisibility());
        View scoring = detector.findViewById(R.id.scoring_result_view);
        assertEquals(View.GONE, scoring.getVisibility());
        // Advancing the clock 6 s runs the delayed switch to the scoring view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, scoring.getVisibility());
        // One child per tile read: 14.
        assertEquals(14, ((ViewGroup) scoring.findViewById(R.id.tiles_layout)).getChildCount());

        // On an upright phone the close button lies within the window.
        View close = scoring.findViewById(R.id.img_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Left edge at or after 0 and right edge at or before the decor view's width.
        assertTrue(at[0] >= 0 && at[0] + close.getWidth() <= detector.getWindow().getDecorView().getWidth());
        close.performClick();
        // Closing the result clears paused and hides both the scoring view and the animation
        // background.
        assertFalse(detector.paused);
        assertEquals(View.GONE, scoring.getVisibility());
        assertEquals(View.GONE, detector.findViewById(R.id.animation_background).getVisibility());

        // A second win shows its own tiles only.
        pick(detector, tiles("1s 2s 3s 4s 5s 6s 7s 8s 9s 1p 1p 1p S S"));
        await(() -> detector.player != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Still 14 rather than 28, so the first win's tiles were removed, not added to.
        assertEquals(14, ((ViewGroup) scoring.findViewById(R.id.tiles_layout)).getChildCount());

        // Closing, then Done, hands the tiles read back.
        scoring.findViewById(R.id.img_close).performClick();
        detector.findViewById(R.id.back_button).performClick();
        // Done returns RESULT_OK with the best detections under the bestDetections extra, one
        // entry per tile.
        assertEquals(Activity.RESULT_OK, shadowOf(detector).getResultCode());
        assertEquals(14, shadowOf(detector).getResultIntent()
                .getParcelableArrayExtra("ai.weng.mahjongbroker.bestDetections").length);
    }

    @Test
    public void cameraOpensAndItsSessionRepeatsThePreviewRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Describes a back-facing camera with a sensor orientation of 90 and registers it as
        // camera "0" with the shadow CameraManager.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);

        DetectorActivity detector = Robolectric.buildActivity(DetectorActivity.class).setup().get();
        // The camera waits for the CAMERA permission; granting it starts the camera.
        assertNull(detector.getSupportFragmentManager().findFragmentById(R.id.container));
        // The permission request uses code 1, which the manual callback below repeats.
        assertEquals(1, shadowOf(detector).getLastRequestedPermission().requestCode);
        // The shadow grants the permission but does not call the activity back, so
        // onRequestPermissionsResult is invoked directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detector.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Drains the looper so the fragment transaction commits and the fragment is in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        CameraConnectionFragment fragment =
                (CameraConnectionFragment) detector.getSupportFragmentManager().findFragmentById(R.id.container);
        // Robolectric never makes the texture available by itself.
        TextureView texture = detector.findViewById(R.id.texture);
        // The listener is told the texture is 1000 by 562, the size the camera setup receives.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        texture.setSurfaceTexture(surfaceTexture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 1000, 562);
        // Polls at most 50 times, 20 ms apart (about 1 s), draining the fragment's background
        // looper and the main looper in turn until the preview request exists.
        for (int i = 0; i < 50 && fragment.request == null; i++) {
            shadowOf(fragment.backgroundHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Read from the characteristics registered at the top of this test.
        assertEquals(90, detector.sensorOrientation);
        assertNotNull(fragment.cameraDevice);
        assertNotNull(fragment.captureSession);
        assertNotNull(fragment.request);

        // Each preview frame is read, except while paused.
        texture.getSurfaceTextureListener().onSurfaceTextureUpdated(surfaceTexture);
        shadowOf(Looper.getMainLooper()).idle();
        // One texture update gives one counted frame.
        assertEquals(1, detector.frameCount);
        // camera_button pauses reading, so the next update leaves frameCount at 1.
        detector.findViewById(R.id.camera_button).performClick();
        texture.getSurfaceTextureListener().onSurfaceTextureUpdated(surfaceTexture);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detector.frameCount);
    }
}
