/*
 * A stateless singleton shared by any radio button that picks this theme.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores ui_theme = happyday when its radio button is checked. */
public final class ThirdOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final ThirdOptionListener INSTANCE = new ThirdOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing, so the theme stays until another listener writes the same
        // key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("ui_theme", "happyday");
        }
    }
}
