/*
 * A stateless singleton shared by any radio button that picks this rule.
 */
package app.listener;

import android.widget.CompoundButton;

import app.model.SettingsStore;

/** Stores mahjong_rule = chinese when its radio button is checked. */
public final class FirstOptionListener implements CompoundButton.OnCheckedChangeListener {
    public static final FirstOptionListener INSTANCE = new FirstOptionListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking stores nothing, so the rule stays until another listener writes the same key.
        if (isChecked) {
            SettingsStore.INSTANCE.putString("mahjong_rule", "chinese");
        }
    }
}
