/*
 * Popup that inflates donation_view and then hooks the donation_save_image button to a
 * DonationClickListener given this view. saveImageCallback is set through setSaveImageCallback and
 * kept public. If the layout lacks donation_save_image, findViewById returns null and the
 * constructor throws.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.DonationClickListener;

public class DonationView extends BasePopupView {
    public OnClickListener saveImageCallback;

    public DonationView(@NonNull Context context) {
        this(context, null);
    }

    public DonationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.donation_view, this, true);
        findViewById(R.id.donation_save_image).setOnClickListener(new DonationClickListener(this));
    }

    public void setSaveImageCallback(OnClickListener saveImageCallback) {
        this.saveImageCallback = saveImageCallback;
    }
}
