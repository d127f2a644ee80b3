/*
 * Lists the scoring breakdown of an AnalyzeResult: fan rows first, then fu rows. When the stored
 * rule setting is "riichi", each section that is present gets a title row above it. getItemCount,
 * getItemViewType and onBindViewHolder each work out the same position layout on their own. They
 * read the rule through isRiichi on every call, so the setting must not change while a result is
 * on screen. Title rows inflate a separate layout and set only the name text.
 */
package ai.weng.mahjongbroker.adapter;

import ai.weng.mahjongbroker.App;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppUtils;
import app.model.SettingsStore;

public class ScoreResultViewAdapter extends RecyclerView.Adapter<ScoreResultViewAdapter.ScoreViewHolder> {

    public AnalyzeResult result;

    public ScoreResultViewAdapter(AnalyzeResult result) {
        this.result = result;
    }

    public final boolean isRiichi() {
        // Read from settings on each call; an unset value defaults to "" and so counts as not
        // riichi.
        return "riichi".equals(SettingsStore.INSTANCE.getString("mahjong_rule", ""));
    }

    @Override
    public int getItemCount() {
        // A section adds rows only when its table is non-null and non-empty, plus one title row
        // under riichi. For example, riichi with 3 fan and 2 fu gives 4 + 3 = 7 rows.
        int count = 0;
        if (result.getFuTable() != null && result.getFuTable().length > 0) {
            count += (result.getFuTable().length + (isRiichi() ? 1 : 0));
        }
        if (result.getFanTable() != null && result.getFanTable().length > 0) {
            count += (result.getFanTable().length + (isRiichi() ? 1 : 0));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Under riichi the fan title is at 0 and the fu title follows the fan rows. With 3 fan
        // entries, the titles sit at 0 and 4.
        if (isRiichi() && (position == 0 || position == result.getFanTable().length + 1)) {
            return 1; // title row
        }
        return 0; // normal row
    }

    @Override
    @NonNull
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 is a content row; any other type, here only 1, uses the title layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_score_result_listitem, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_score_result_listitem_title, parent, false);
        }
        return new ScoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {
        int index = position;
        // The offset shifts fan rows past the fan title row when riichi is active.
        int offset = isRiichi() ? 1 : 0;
        // Positions below the fan length plus the offset belong to the fan section.
        if (index < result.getFanTable().length + offset) {
            if (isRiichi() && index == 0) {
                // the title row for fan section
                holder.nameText.setText(R.string.result_fan_table);
            } else {
                // the content row for fan section
                AnalyzeResult.FanTable table = result.getFanTable()[index - offset];
                // The fan id is turned into a display string by resource name.
                holder.nameText.setText(AppUtils.getStringByName(table.getFanId()));
                // A fan counted more than once shows value and count, such as "2x3", inside the
                // points format.
                if (table.getFanNum() > 1) {
                    holder.valueText.setText(
                            String.format(
                                    App.appContext.getString(R.string.points),
                                    (table.getFanValue() + "x" + table.getFanNum())));
                } else {
                    holder.valueText.setText(String.format(
                            App.appContext.getString(R.string.points),
                            String.valueOf(table.getFanValue())
                    ));
                }
            }
        } else {
            // The fu title comes right after the last fan row.
            if (isRiichi() && index == result.getFanTable().length + offset) {
                // the title row for fu section
                holder.nameText.setText(R.string.fu);
            } else {
                // the content row for fu section
                AnalyzeResult.FuTable table = result.getFuTable()[index - result.getFanTable().length - offset*2];
                holder.nameText.setText(AppUtils.getStringByName(table.getFuId()));
                // Same display rule as fan: a count above 1 shows "valuexcount" inside the
                // fuPoints format.
                if (table.getFuNum() > 1) {
                    holder.valueText.setText(
                            String.format(
                                    App.appContext.getString(R.string.fuPoints),
                                    table.getFuValue() + "x" + table.getFuNum()
                            )
                    );
                } else {
                    holder.valueText.setText(String.format(
                            App.appContext.getString(R.string.fuPoints), String.valueOf(table.getFuValue())
                    ));
                }
            }
        }
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView valueText;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            // Looked up for both row types; title rows only ever set nameText.
            nameText = itemView.findViewById(R.id.nameText);
            valueText = itemView.findViewById(R.id.valueText);
        }
    }
}
