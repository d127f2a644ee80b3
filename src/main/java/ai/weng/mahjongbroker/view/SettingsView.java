/*
 * Popup with six radio buttons. At construction each one is looked up in the inflated
 * settings_view and given its own listener from a static INSTANCE field, FirstOptionListener
 * through SixthOptionListener. The buttons sit in public fields, so other code can read or change
 * their checked state. Because the listeners are attached in the constructor, a later setChecked
 * that changes a button's state fires its option's listener.
 */
package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.FifthOptionListener;
import app.listener.FirstOptionListener;
import app.listener.FourthOptionListener;
import app.listener.SecondOptionListener;
import app.listener.SixthOptionListener;
import app.listener.ThirdOptionListener;

public class SettingsView extends BasePopupView {


    public static final int DEFAULT_VALUE = 0;
    public RadioButton firstOption, secondOption, thirdOption, fourthOption, fifthOption, sixthOption;

    public SettingsView(@NonNull Context context) {
        this(context, null);
    }

    public SettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settings_view, this, true);

        // Lookups run after inflation; a missing id yields null and the listener call below
        // throws.
        firstOption = findViewById(R.id.first_option);
        secondOption = findViewById(R.id.second_option);
        thirdOption = findViewById(R.id.third_option);
        fourthOption = findViewById(R.id.fourth_option);
        fifthOption = findViewById(R.id.fifth_option);
        sixthOption = findViewById(R.id.sixth_option);

        // INSTANCE is read through the class, so every SettingsView registers the same listener
        // object for this option.
        firstOption.setOnCheckedChangeListener(FirstOptionListener.INSTANCE);

        secondOption.setOnCheckedChangeListener(SecondOptionListener.INSTANCE);

        thirdOption.setOnCheckedChangeListener(ThirdOptionListener.INSTANCE);

        fourthOption.setOnCheckedChangeListener(FourthOptionListener.INSTANCE);

        fifthOption.setOnCheckedChangeListener(FifthOptionListener.INSTANCE);

        sixthOption.setOnCheckedChangeListener(SixthOptionListener.INSTANCE);

    }
}
