/*
 * Popup that inflates extra_info_view into itself at construction and gets close-button handling
 * through BasePopupView.setOnCloseListenser.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExtraInfoView extends BasePopupView{

    public final static int DEFAULT_VALUE = 0;

    public ExtraInfoView(@NonNull Context context) {
        this(context, null);
    }

    public ExtraInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.extra_info_view, this, true);
    }
}
