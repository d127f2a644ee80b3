/*
 * ConstraintLayout base for popup panels that keeps a close listener. Subclasses inflate their
 * layout in the constructor. setOnCloseListenser then finds img_close and attaches a
 * PopupClickWrapper built from this view. It must run after inflation, or the button is not found.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listener.PopupClickWrapper;

public class BasePopupView extends ConstraintLayout {

    public OnClickListener closeListener = null;

    public BasePopupView(@NonNull Context context) {
        this(context, null);
    }

    public BasePopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no img_close child the listener is stored but no click is wired here.
     */
    public void setOnCloseListenser(OnClickListener listener) {
        closeListener = listener;
        View imgClose = findViewById(R.id.img_close);
        if (imgClose != null) {
            imgClose.setOnClickListener(new PopupClickWrapper(this));
        }
    }
}
