/*
 * Popup that inflates discard_suggestions_view into itself at construction; its close button is
 * wired only once setOnCloseListenser is called.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DiscardSuggestionsView extends BasePopupView {

    public DiscardSuggestionsView(@NonNull Context context) {
        this(context, null);
    }

    public DiscardSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.discard_suggestions_view, this, true);
    }
}
