/*
 * A stateless singleton, so its one instance can serve any radio button that picks this theme.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores ui_theme = blue when its radio button is checked. */
public final class FourthOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final FourthOptionListener INSTANCE = new FourthOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing; the theme stays until another listener writes the same key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("ui_theme", "blue");
        }
    }
}
