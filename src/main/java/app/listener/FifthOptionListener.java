/*
 * A stateless singleton, so its one instance can serve any radio button that picks this choice.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores tap_tile = select when its radio button is checked. */
public final class FifthOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final FifthOptionListener INSTANCE = new FifthOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing; the stored value stays until another listener writes the same
        // key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("tap_tile", "select");
        }
    }
}
