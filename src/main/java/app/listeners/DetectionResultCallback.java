/*
 * Receives the result of the tile-detection activity and loads the detected tiles into the hand.
 * Each parcelled detection is cast to DetectionResult and mapped through its tile index to a
 * MahjongTile. The hand is then cleared, and every tile is offered to the status with tryAddTile.
 * Finally the activity refreshes its adapters.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.data.DetectionResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.game.GameController;
import app.model.MahjongTile;

import java.util.ArrayList;
import java.util.Iterator;

public final class DetectionResultCallback implements ActivityResultCallback {
    public final MainActivity activity;

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult)result;
        // Cancelled or failed results leave the current hand untouched.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            Parcelable[] detections = data.getParcelableArrayExtra("ai.weng.mahjongbroker.bestDetections");
            // Without the detections extra nothing happens. All tiles are converted before the
            // reset, so the hand is cleared only after the whole list has been built.
            if (detections != null) {
                DetectionResult[] results = new DetectionResult[detections.length];
                ArrayList detectedTiles = new ArrayList();
                int index = 0;
                int count = detections.length;

                while(index < count) {
                    results[index] = (DetectionResult)detections[index];
                    int tileIndex = results[index].tileIndex;
                    MahjongTile tile = MahjongTile.ofIndex(tileIndex);
                    detectedTiles.add(tile);
                    ++index;
                }

                GameController controller = activity.presenter;
                // Replace the current hand with the detected tiles
                controller.tiles.reset();
                Iterator<MahjongTile> iterator = detectedTiles.iterator();
                while (iterator.hasNext()) {
                    MahjongTile tile = iterator.next();
                    controller.tiles.tryAddTile(tile);
                }
                ((MainActivity) controller.host).refreshAdapters();
            }
        }

    }

    public DetectionResultCallback(MainActivity activity) {
        this.activity = activity;
    }
}
