/*
 * Renders each TileSetItem as a Button built in code, with its icon above its label, for a grid of
 * function buttons. Items come through ListAdapter's submitted list and are compared by the label
 * field alone. The holder is a bare wrapper around the Button. Because no layout file is used, all
 * sizing, styling and listeners are applied again on every bind.
 */
package ai.weng.mahjongbroker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppUtils;
import app.model.TileSetItem;

public class FunctionGridViewAdapter extends ListAdapter<TileSetItem, FunctionGridViewAdapter.ButtonViewHolder> {
    public FunctionGridViewAdapter() {
        // The diff callback is a static instance shared by every instance of this adapter.
        super(diffCallback);
    }

    @Override
    @NonNull
    public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public ButtonViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Created with no layout parameters; onBindViewHolder supplies them, so an unbound button
        // has no fixed size.
        Button button = new Button(parent.getContext());
        ButtonViewHolder buttonViewHolder = new ButtonViewHolder(button);
        return buttonViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, int position) {
        TileSetItem item = getItem(position);
        Button btn = (Button) holder.itemView;

        Context context = btn.getContext();
        // iconRes is a drawable resource id resolved against the button's own context.
        Drawable dr = context.getDrawable(item.iconRes);

        // The drawable goes in the top slot, which places the icon above the text.
        btn.setCompoundDrawablesWithIntrinsicBounds(null, dr, null, null);
        btn.setText(item.label);
        // Fixed 55dp width with wrapping height, converted to pixels through AppUtils.dpToPx.
        btn.setLayoutParams(new ViewGroup.LayoutParams(
                AppUtils.dpToPx(55.0f), ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        btn.setCompoundDrawablePadding(AppUtils.dpToPx(4.0f));
        btn.setAllCaps(false);
        btn.setTextSize(10.0f);
        btn.setSingleLine(true);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground attribute to a resource id; passing true
        // follows references to the final resource.
        btn.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        btn.setBackground(context.getDrawable(outValue.resourceId));
        // Set unconditionally, so a null clickListener also clears a listener left from an earlier
        // binding.
        btn.setOnClickListener(item.clickListener);

        View.OnDragListener dragListener = item.dragListener;
        if (dragListener != null) {
            btn.setOnDragListener(dragListener);
        } else {
            // a recycled button may still hold another item's drag listener
            btn.setOnDragListener(null);
        }
    }


    /**
     * Both checks compare label with ==, so an item whose icon or listeners change while its label
     * stays equal is not rebound by the diff.
     */
    public static DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            TileSetItem oldTileSetItem = (TileSetItem) oldItem;
            TileSetItem newTileSetItem = (TileSetItem) newItem;
            return oldTileSetItem.label == newTileSetItem.label;
        }
        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            TileSetItem oldTileSetItem = (TileSetItem) oldItem;
            TileSetItem newTileSetItem = (TileSetItem) newItem;
            return oldTileSetItem.label == newTileSetItem.label;
        }
    };

    /**
     * Holds only the Button as itemView; binding casts itemView back to Button.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
