/*
 * Shows discard suggestions from an analysis result, one row per suggested discard. Each row shows
 * the discard tile, a strip of waiting tiles each labelled with its remaining count, and a summary
 * of the number of kinds and the total remaining. The size of the waiting tiles shrinks as the
 * number of kinds grows, so long waits still fit across the row. Rows are matched by discard tile
 * through ListAdapter diffing.
 */
package ai.weng.mahjongbroker.adapter;

import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppUtils;
import app.model.MahjongTile;

public class SuggestionListViewAdapter extends ListAdapter<AnalyzeResult.Suggestion, SuggestionListViewAdapter.SuggestionViewHolder> {

    public SuggestionListViewAdapter() {
        super(diffCallback);
    }

    @Override
    @NonNull
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is unused; every suggestion row uses the same layout.
        return createViewHolder(parent);
    }

    @NonNull
    public SuggestionViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_suggestion_list_item, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        AnalyzeResult.Suggestion suggestion = getItem(position);

        // The discard tile is an index that MahjongTile.ofIndex turns into a tile before its
        // drawable id is looked up.
        holder.discardButton.setImageResource(AppUtils.getTileResourceId(MahjongTile.ofIndex(suggestion.getDiscardTile())));

        Context ctx = holder.itemView.getContext();

        // size the waiting tiles by how many kinds there are
        AnalyzeResult.WaitingInfo[] infos = suggestion.getWaitingInfos();
        // Integer division of a 320dp budget across kinds, less 18dp per tile; infos must have at
        // least one entry, or the division throws. For example, 4 kinds give 62, capped to 30
        // below; 12 kinds give 26 - 18 = 8.
        int tileMaxWidth = 320 / infos.length - 18;
        int tileWidth = Math.min(30, tileMaxWidth);
        // Keeps a 40:50 width-to-height ratio with integer math, so a width of 30 gives a height
        // of 37.
        int tileHeight = 50 * tileWidth / 40;

        LinearLayout waitingLayout = holder.waitingLayout;
        // drop tiles left over from a previous binding of this holder
        waitingLayout.removeAllViews();
        // Sums the remaining copies across all waiting kinds for the summary text.
        int waitingCount = 0;
        for (AnalyzeResult.WaitingInfo info : infos) {
            waitingCount += info.getRemainingCount();
            // Inflated against waitingLayout only to get fitting layout params, without attaching;
            // it is added explicitly at the end of the loop.
            LinearLayout singleTile = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.layout_single_tile, waitingLayout, false);
            singleTile.setOrientation(LinearLayout.HORIZONTAL);
            ImageView tileImage = singleTile.findViewById(R.id.listImage);
            tileImage.setImageResource(AppUtils.getTileResourceId(MahjongTile.ofIndex(info.getTile())));
            // Width and height are dp values converted to pixels, with a 2dp gap after each tile.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(tileWidth), AppUtils.dpToPx(tileHeight)
            );
            params.setMarginEnd(AppUtils.dpToPx(2.0f));
            tileImage.setLayoutParams(params);
            TextView tileCount = singleTile.findViewById(R.id.listText);
            tileCount.setPadding(AppUtils.dpToPx(2.0f), 0, AppUtils.dpToPx(2.0f), 0);
            // Forced visible, since this shared single-tile layout may hide its count elsewhere;
            // it shows text such as "x3".
            tileCount.setVisibility(View.VISIBLE);
            tileCount.setText("x" + info.getRemainingCount());
            tileCount.setTextSize(10.0f);
            waitingLayout.addView(singleTile);
        }

        // Formats the number of waiting kinds and the summed remaining count into the row summary.
        String waitingString = String.format(ctx.getString(R.string.strWaitingType), infos.length, waitingCount);
        holder.waitingText.setText(waitingString);
    }

    /**
     * Suggestions match on discard tile alone; contents count as unchanged only for the same
     * suggestion, so new waiting info for the same discard rebinds the row.
     */
    public static DiffUtil.ItemCallback<AnalyzeResult.Suggestion> diffCallback =
            new DiffUtil.ItemCallback() {
                @Override
                public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    AnalyzeResult.Suggestion oldSuggestion = (AnalyzeResult.Suggestion) oldItem;
                    AnalyzeResult.Suggestion newSuggestion = (AnalyzeResult.Suggestion) newItem;
                    return oldSuggestion.getDiscardTile() == newSuggestion.getDiscardTile();
                }

                @Override
                public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    AnalyzeResult.Suggestion oldSuggestion = (AnalyzeResult.Suggestion) oldItem;
                    AnalyzeResult.Suggestion newSuggestion = (AnalyzeResult.Suggestion) newItem;
                    return oldSuggestion == newSuggestion;
                }
            };

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public ImageButton discardButton;
        public TextView waitingText;
        public LinearLayout waitingLayout;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder; onBindViewHolder rebuilds only the waiting
            // strip's children.
            discardButton = itemView.findViewById(R.id.discardButton);
            waitingText = itemView.findViewById(R.id.waitingText);
            waitingLayout = itemView.findViewById(R.id.waitingLayout);
        }
    }
}
