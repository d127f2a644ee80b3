/*
 * A stateless singleton, so its one instance can serve any radio button that picks this choice.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores tap_tile = discard when its radio button is checked. */
public final class SixthOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final SixthOptionListener INSTANCE = new SixthOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing; the value stays until another listener writes the same key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("tap_tile", "discard");
        }
    }
}
