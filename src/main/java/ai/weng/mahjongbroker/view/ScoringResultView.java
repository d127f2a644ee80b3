/*
 * Fills a popup from one scoring analysis. showResult sets the points text, and also han and fu
 * under the riichi rule. It gives score_list a vertical RecyclerView layout with a
 * ScoreResultViewAdapter over the result. It can add a row of tile images from the detections,
 * moves score_list's bottom margin with a ConstraintSet to fit that row, and wires the share
 * button. The mahjong_rule value read from SettingsStore chooses between the riichi and taiwan
 * point strings.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.BaseActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.adapter.ScoreResultViewAdapter;
import ai.weng.mahjongbroker.data.DetectionResult;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ShareClickListener;
import app.model.AppUtils;
import app.model.MahjongTile;
import app.model.SettingsStore;

public class ScoringResultView extends BasePopupView  {

    public static final int DEFAULT_VALUE = 0;

    public ScoringResultView(@NonNull Context context) {
        this(context, null);
    }

    public ScoringResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scoring_result_view, this, true);
    }

    /**
     * Fills the popup from one analysis. A null detectionResults hides the tile row. Tile images are
     * appended and never cleared, so each call adds to the ones already shown.
     */
    public void showResult(final BaseActivity context, DetectionResult[] detectionResults, AnalyzeResult result) {
        TextView points = findViewById(R.id.points);
        TextView hanFu = findViewById(R.id.han_fu);

        // Any value other than "riichi", including the empty default, takes the taiwan branch and
        // hides han_fu.
        String mahjongRule = SettingsStore.INSTANCE.getString("mahjong_rule", "");

        if ("riichi".equals(mahjongRule)) {
            // Points are passed as a String, so the points and taiwan_points formats must take a
            // string argument; han_fu receives two ints.
            points.setText(String.format((context.getString(R.string.points)), String.valueOf(result.getPoints())));
            hanFu.setVisibility(View.VISIBLE);
            hanFu.setText(String.format((context.getString(R.string.han_fu)), result.getHan(), result.getFu()));
        } else {
            points.setText(String.format((context.getString(R.string.taiwan_points)), String.valueOf(result.getPoints())));
            hanFu.setVisibility(View.GONE);
        }

        RecyclerView scoreList = findViewById(R.id.score_list);
        // A new layout manager and adapter replace the previous ones on every call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scoreList.setLayoutManager(layoutManager);
        scoreList.setAdapter(new ScoreResultViewAdapter(result));

        LinearLayout tilesLayout = findViewById(R.id.tiles_layout);
        if(detectionResults != null) {
            tilesLayout.setVisibility(View.VISIBLE);
            // clone copies the current constraints of this layout's children, which requires each
            // child to have an id. applyTo writes them back with only the score_list bottom margin
            // changed: 80dp when tiles show, 20dp otherwise.
            ConstraintSet cs = new ConstraintSet();
            cs.clone(this);

            int margin = AppUtils.dpToPx(80.0F);
            cs.setMargin(R.id.score_list, ConstraintSet.BOTTOM, margin);
            cs.applyTo(this);

            // Each detection adds one 28x35dp image whose drawable is found through
            // MahjongTile.ofIndex(tileIndex). An empty array leaves the row visible with no
            // images.
            for (DetectionResult detection: detectionResults) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(AppUtils.getTileResourceId(MahjongTile.ofIndex(detection.tileIndex)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(28.0F), AppUtils.dpToPx(35.0F));
                imageView.setLayoutParams(params);
                tilesLayout.addView(imageView);
            }
        } else{
            tilesLayout.setVisibility(View.GONE);
            ConstraintSet cs = new ConstraintSet();
            cs.clone(this);

            int margin = AppUtils.dpToPx(20.0F);
            cs.setMargin(R.id.score_list, ConstraintSet.BOTTOM, margin);
            cs.applyTo(this);
        }

        // A new ShareClickListener bound to the activity replaces the old one on each call.
        findViewById(R.id.share_result).setOnClickListener(new ShareClickListener(context));
    }
}
