/*
 * Popup that inflates discard_suggestion_view into itself at construction and gets close handling
 * from BasePopupView. It also keeps a DiscardTileListener, an interface with no methods, which
 * this class only stores.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DiscardSuggestionView extends BasePopupView {
    public DiscardTileListener tileListener;

    public DiscardSuggestionView(@NonNull Context context) {
        this(context, null);
    }

    public DiscardSuggestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.discard_suggestion_view, this, true);
    }

    public void setDiscardTileListener(DiscardTileListener tileListener) {
        this.tileListener = tileListener;
    }

    public interface DiscardTileListener {
    }
}
