/*
 * A stateless singleton shared by any radio button that picks this rule.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores mahjong_rule = riichi when its radio button is checked. */
public final class SecondOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final SecondOptionListener INSTANCE = new SecondOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing, so the rule stays until another listener writes the same key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("mahjong_rule", "riichi");
        }
    }
}
