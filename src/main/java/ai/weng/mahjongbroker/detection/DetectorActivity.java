package ai.weng.mahjongbroker.detection;

import ai.weng.mahjongbroker.BaseActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.data.DetectionResult;
import ai.weng.mahjongbroker.detection.customview.RecognitionScoreView;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.api.ApiClient;
import app.detection.Recognition;
import app.detection.tasks.AnalyzeResultCallback;
import app.detection.tasks.ImagePickCallback;
import app.detection.tasks.PauseButtonClickListener;
import app.detection.tasks.PreviewToggleTask;
import app.detection.tasks.QuitClickListener;
import app.model.ExtraInfo;
import app.model.MahjongTile;
import app.model.SettingsStore;

import com.daasuu.epf.EPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import detector.TileRecognizer;

import java.util.List;

import preview.FramePreviewer;
import preview.holder.PreviewHolder;

/**
 * The camera screen: reads the tiles from the camera's preview or from a picked picture. The
 * frame with most tiles so far is kept as the best; a full hand is sent for analysis while the
 * screen pauses. Quitting hands the best tiles back to the caller.
 */
public class DetectorActivity extends BaseActivity {

    public static final String TAG = DetectorActivity.class.getSimpleName();

    /** The tiles of the frame read last. */
    public DetectionResult[] detectionResults;
    /** The tiles of the frame with most tiles so far; null until a frame holds one. */
    public DetectionResult[] bestDetections;
    public SimpleExoPlayer player;
    public EPlayerView playerView;
    public long frameCount;
    public boolean imagePicked;
    public boolean paused;
    public int sensorOrientation;
    /** The frame being read. */
    public final Bitmap frameBitmap = Bitmap.createBitmap(1000, 562, Bitmap.Config.ARGB_8888);
    public final PreviewHolder previewHolder = new PreviewHolder();
    public TileRecognizer recognizer;
    public ActivityResultLauncher<Intent> imagePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ImagePickCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        recognizer = new TileRecognizer(this);
        previewHolder.overlay = findViewById(R.id.tracking_overlay);
        previewHolder.previewer = new FramePreviewer(previewHolder.overlay, previewHolder.options);

        findViewById(R.id.gallery_button).setOnClickListener(
                view -> imagePicker.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")));
        findViewById(R.id.camera_button).setOnClickListener(new PauseButtonClickListener(this));
        findViewById(R.id.back_button).setOnClickListener(new QuitClickListener(this));
        ((CompoundButton) findViewById(R.id.toggle)).setOnCheckedChangeListener(
                (button, checked) -> button.post(new PreviewToggleTask(this, checked)));

        if (hasPermission(this, Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            requestPermission(Manifest.permission.CAMERA, getString(R.string.camera_needs_permission), 1);
        }
    }

    public void startCamera() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CameraConnectionFragment())
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && hasPermission(this, Manifest.permission.CAMERA)) {
            startCamera();
        } else if (requestCode == 3 && hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareScreenshot();
        }
    }

    /** Reads the tiles from frameBitmap. */
    public void processFrame(long frameCount) {
        List<Recognition.Item> items = recognizer.recognize(frameBitmap);
        ((RecognitionScoreView) findViewById(R.id.result_view)).setResults(items);
        previewHolder.previewer.show(frameBitmap, items);

        detectionResults = new DetectionResult[items.size()];
        StringBuilder handTiles = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            for (MahjongTile tile : MahjongTile.ALL) {
                if (tile.str.equals(items.get(i).output)) {
                    detectionResults[i] = new DetectionResult(tile.id);
                }
            }
            handTiles.append(items.get(i).output);
        }
        if (detectionResults.length > (bestDetections == null ? 0 : bestDetections.length)) {
            bestDetections = detectionResults;
        }

        // A full hand is analysed while the frames wait; AnalyzeResultCallback resumes.
        if (detectionResults.length == 14) {
            paused = true;
            // The camera knows the tiles only: the win conditions are the defaults.
            ExtraInfo extraInfo = new ExtraInfo();
            ApiClient.INSTANCE.analyze(
                    true,
                    handTiles.toString(),
                    "",
                    extraInfo.prevalentWind,
                    extraInfo.seatWind,
                    extraInfo.flowersCount,
                    extraInfo.bySelfDrawn,
                    extraInfo.byLastTile,
                    extraInfo.byRobKong || extraInfo.byReplacementTile,
                    extraInfo.byLastTileClaim,
                    false,
                    SettingsStore.INSTANCE.getString("mahjong_rule", "chinese"),
                    extraInfo.isRiichi,
                    extraInfo.isDoubleRiichi,
                    extraInfo.isIppatsu,
                    new AnalyzeResultCallback(this));
        }
    }

    /** Pauses or resumes reading frames; resuming goes back to the camera from a picture or result. */
    public void togglePause() {
        paused = !paused;
        if (!paused) {
            imagePicked = false;
            findViewById(R.id.preview).setVisibility(View.GONE);
            findViewById(R.id.scoring_result_view).setVisibility(View.GONE);
            // showResult adds the tiles to the ones shown before.
            ((ViewGroup) findViewById(R.id.tiles_layout)).removeAllViews();
            findViewById(R.id.animation_background).setVisibility(View.GONE);
            if (player != null) {
                player.release();
                player = null;
            }
            ViewGroup animationContainer = findViewById(R.id.animation_container);
            animationContainer.removeAllViews();
            animationContainer.setVisibility(View.VISIBLE);
        }
    }

    /** Hands the best tiles back and leaves. */
    public void quit() {
        setResult(RESULT_OK, new Intent().putExtra("ai.weng.mahjongbroker.bestDetections", bestDetections));
        finish();
    }
}
