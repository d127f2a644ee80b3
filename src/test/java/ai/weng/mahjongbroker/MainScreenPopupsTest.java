/*
 * Robolectric tests that open the main activity's three popups through its function grid and check
 * what each one changes in the view model, in the saved settings and on screen. setUp writes the
 * server address into settings before MainActivity is built, then drains the main looper. After
 * that, every interaction goes through tap or tapFunction, and both drain the looper so that
 * posted callbacks run before the assertions. popup() reads the content view of
 * activity.popupWindow, so it works only while a popup is open. Closing a popup sets that field
 * back to null.
 */
package ai.weng.mahjongbroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import ai.weng.mahjongbroker.view.SettingsView;

import app.model.ExtraInfo;
import app.model.Meld;
import app.model.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's popups: discarded tiles, win conditions and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPopupsTest {

    /**
     * Built fresh by setUp for each test. The tests read its viewModel, popupWindow, maskView and
     * allTilesView fields directly, with no getters in between.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so that the serving_url preference already holds
        // the server address when MainActivity is created.
        StandInServer.use();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the tasks posted during setup, so the screen has settled before any test touches
        // it.
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper. Without it, adapter updates and posted
        // callbacks would not have run when the next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the function button with this label, scrolling the grid to it as a user would. */
    static void tapFunction(MainActivity activity, int label) {
        RecyclerView list = activity.findViewById(R.id.function_list);
        String text = activity.getString(label);
        // Scrolls to one position at a time because findViewHolderForAdapterPosition only returns
        // holders that are laid out. For an item still off screen it gives null, and the cast
        // below would fail.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            TextView button = (TextView) list.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares the label character by character with the button's
            // CharSequence, so styled button text still matches a plain string.
            if (text.contentEquals(button.getText())) {
                button.performClick();
                idle();
                return;
            }
        }
        // Reached only when no item in the whole adapter carries the label, which fails the test
        // and names the label.
        throw new AssertionError("no function button " + text);
    }

    private View popup() {
        // Only valid while a popup is open. After closing, activity.popupWindow is null and this
        // call throws NullPointerException.
        return activity.popupWindow.getContentView();
    }

    private static String countText(RecyclerView grid, int position) {
        // Reads the listText label inside the item at that position. The holder must be laid out,
        // so the position has to be on screen.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.listText)).getText().toString();
    }

    private void tap(int id) {
        // Looks the id up inside the open popup rather than the activity layout, then drains the
        // looper so the click's effects can be asserted.
        popup().findViewById(id).performClick();
        idle();
    }

    private boolean checked(int id) {
        // The id must name a ToggleButton, otherwise the cast throws ClassCastException.
        return ((ToggleButton) popup().findViewById(id)).isChecked();
    }

    @Test
    public void discardedTilesPopupListsShownCountsAndTapTakesOneBack() {
        // Seeds the counts before the popup opens: position 0 gets 2 and position 33 gets 1, so
        // the header should total 3.
        activity.viewModel.shownCounts.set(0, 2);
        activity.viewModel.shownCounts.set(33, 1);
        // The discarded tiles popup hangs off the button labelled sort_tiles.
        tapFunction(activity, R.string.sort_tiles);

        RecyclerView grid = popup().findViewById(R.id.rv_discarded_tiles);
        TextView total = popup().findViewById(R.id.shown_tiles);
        // One item per tile position, 34 in all. The seeded index 33 is the last of them.
        assertEquals(34, grid.getAdapter().getItemCount());
        // The header formats the sum of the shown counts into discarded_tiles: 2 + 1 = 3.
        assertEquals(activity.getString(R.string.discarded_tiles, 3), total.getText().toString());
        assertEquals("2", countText(grid, 0));
        assertEquals("0", countText(grid, 1));

        // Tapping a tile takes one copy back. Position 0 goes from 2 to 1, and the total goes from
        // 3 to 2.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The view model entry itself drops, not only the label in the grid.
        assertEquals(1, (int) activity.viewModel.shownCounts.get(0));
        assertEquals(activity.getString(R.string.discarded_tiles, 2), total.getText().toString());
        assertEquals("1", countText(grid, 0));
        // The palette shows the copy as left again.
        assertEquals("3", countText(activity.allTilesView, 0));

        // A tile with none shown stays at zero.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(0, (int) activity.viewModel.shownCounts.get(1));
        // The header total also stays at 2, so a tap on an empty tile changes nothing at all.
        assertEquals(activity.getString(R.string.discarded_tiles, 2), total.getText().toString());
    }

    @Test
    public void winConditionsPopupSetsTheHandsFlags() {
        // Opens the win conditions popup. statusFlags is the ExtraInfo object the popup writes
        // into, so the test reads the flags straight from it after each tap.
        tapFunction(activity, R.string.function_caption_help);
        ExtraInfo flags = activity.viewModel.statusFlags;

        // extra_btnSolo drives byDiscard and extra_btnFlag drives byLastTileClaim.
        tap(R.id.extra_btnSolo);
        tap(R.id.extra_btnFlag);
        assertTrue(flags.byDiscard);
        assertTrue(flags.byLastTileClaim);

        ((Spinner) popup().findViewById(R.id.extra_spinnerOne)).setSelection(2);
        ((Spinner) popup().findViewById(R.id.extra_spinnerTwo)).setSelection(4);
        ((Spinner) popup().findViewById(R.id.extra_spinnerThree)).setSelection(3);
        // Spinner listeners fire only once the looper drains. Index 2 of the first spinner gives
        // prevalent wind SOUTH, index 4 of the second gives seat wind NORTH, and index 3 of the
        // third gives 3 flowers.
        idle();
        assertEquals("SOUTH", flags.prevalentWind);
        assertEquals("NORTH", flags.seatWind);
        assertEquals(3, flags.flowersCount);

        // Outside the riichi rule the riichi toggles are off.
        assertFalse(popup().findViewById(R.id.extra_btnHand).isEnabled());
        assertFalse(popup().findViewById(R.id.extra_btnAuto).isEnabled());
        // The last tile toggle, extra_btnExclude, stays enabled under the default rule.
        assertTrue(popup().findViewById(R.id.extra_btnExclude).isEnabled());

        // Keeps the popup being closed, so its toggle can still be inspected once a new popup
        // replaces it.
        View closed = popup();
        tap(R.id.img_close);
        // Closing clears popupWindow and also detaches the mask view from its parent.
        assertNull(activity.popupWindow);
        assertNull(activity.maskView.getParent());

        // Opened again, the closed popup's toggles no longer follow the flags.
        tapFunction(activity, R.string.function_caption_help);
        // byDiscard was true going in, and the tap turns it off. This shows the new popup's toggle
        // started out checked from the current flag value.
        tap(R.id.extra_btnSolo);
        assertFalse(flags.byDiscard);
        // The old view's toggle still reads checked, which proves the closed popup is no longer
        // wired to the flags.
        assertTrue(((ToggleButton) closed.findViewById(R.id.extra_btnSolo)).isChecked());
    }

    @Test
    public void winConditionTogglesClearTheFlagsTheyExclude() {
        tapFunction(activity, R.string.function_caption_help);
        ExtraInfo flags = activity.viewModel.statusFlags;

        // Self-drawn, then by discard: only by discard stays.
        tap(R.id.extra_btnReset);
        // extra_btnReset is self-drawn and extra_btnSolo is by discard. The later tap wins and
        // unchecks the earlier toggle.
        tap(R.id.extra_btnSolo);
        assertTrue(flags.byDiscard);
        assertFalse(flags.bySelfDrawn);
        assertFalse(checked(R.id.extra_btnReset));

        // Robbing the kong, then the replacement tile: self-drawn on, robbing the kong off.
        tap(R.id.extra_btnX);
        // extra_btnX is robbing the kong and extra_btnClick is the replacement tile. A replacement
        // tile also switches self-drawn on.
        tap(R.id.extra_btnClick);
        assertTrue(flags.byReplacementTile);
        assertTrue(flags.bySelfDrawn);
        assertFalse(flags.byRobKong);
        assertFalse(checked(R.id.extra_btnX));

        // Robbing the kong clears replacement tile, self-drawn and last tile.
        tap(R.id.extra_btnExclude);
        // extra_btnExclude (last tile) is set first, so that the robbing-the-kong tap has it to
        // clear along with the other two.
        tap(R.id.extra_btnX);
        assertTrue(flags.byRobKong);
        assertFalse(flags.byReplacementTile);
        assertFalse(flags.bySelfDrawn);
        assertFalse(flags.byLastTile);
        assertFalse(checked(R.id.extra_btnExclude));

        // Last tile clears robbing the kong.
        tap(R.id.extra_btnExclude);
        // The last tile tap needs no prior setup. Robbing the kong is still on from the step
        // above.
        assertTrue(flags.byLastTile);
        assertFalse(flags.byRobKong);

        // Self-drawn clears by discard and robbing the kong.
        tap(R.id.extra_btnX);
        // Robbing the kong is set again first, so the self-drawn tap has it to clear. By discard
        // is still on from the start of the test.
        tap(R.id.extra_btnReset);
        assertTrue(flags.bySelfDrawn);
        assertFalse(flags.byDiscard);
        assertFalse(flags.byRobKong);
        // The by discard toggle is unchecked along with its flag.
        assertFalse(checked(R.id.extra_btnSolo));
    }

    @Test
    public void riichiTogglesWorkOnlyWhileTheHandIsConcealed() {
        // The rule is written to settings before the popup opens, so the popup is built under the
        // riichi rule.
        SettingsStore.INSTANCE.putString("mahjong_rule", "riichi");
        ExtraInfo flags = activity.viewModel.statusFlags;
        // Set beforehand to show that opening the popup under riichi clears last tile.
        flags.byLastTile = true;
        tapFunction(activity, R.string.function_caption_help);

        assertFalse(flags.byLastTile);
        // Under riichi the last tile toggle is disabled, the reverse of the default rule checked
        // in the previous test.
        assertFalse(popup().findViewById(R.id.extra_btnExclude).isEnabled());
        assertTrue(popup().findViewById(R.id.extra_btnHand0).isEnabled());

        // extra_btnHand drives isRiichi and extra_btnAuto drives isIppatsu.
        tap(R.id.extra_btnHand);
        tap(R.id.extra_btnAuto);
        assertTrue(flags.isRiichi);
        assertTrue(flags.isIppatsu);
        // extra_btnHand0 is double riichi. Turning it on clears plain riichi and unchecks that
        // toggle.
        tap(R.id.extra_btnHand0);
        assertTrue(flags.isDoubleRiichi);
        assertFalse(flags.isRiichi);
        assertFalse(checked(R.id.extra_btnHand));

        // An exposed pung: the riichi toggles are off and their flags cleared.
        activity.viewModel.melds.add(new Meld(Meld.MeldType.PUNG, 1));
        // The meld is added before reopening, so the new popup is built for a hand that is no
        // longer concealed.
        tapFunction(activity, R.string.function_caption_help);
        assertFalse(popup().findViewById(R.id.extra_btnHand).isEnabled());
        assertFalse(popup().findViewById(R.id.extra_btnHand0).isEnabled());
        assertFalse(popup().findViewById(R.id.extra_btnAuto).isEnabled());
        // All three riichi flags set earlier in this test are now false.
        assertFalse(flags.isRiichi || flags.isDoubleRiichi || flags.isIppatsu);
    }

    @Test
    public void settingsPopupSavesChoicesAndClosingAppliesTheTheme() {
        // This button's popup content view is itself a SettingsView, which exposes the option
        // buttons as fields.
        tapFunction(activity, R.string.function_caption_rules);
        SettingsView settings = (SettingsView) popup();
        // The defaults are first, third and fifth: one option checked in each pair.
        assertTrue(settings.firstOption.isChecked());
        assertTrue(settings.thirdOption.isChecked());
        assertTrue(settings.fifthOption.isChecked());

        // Each click saves its key at once, with no need to close: second sets mahjong_rule to
        // riichi, fourth sets ui_theme to blue, and sixth sets tap_tile to discard.
        settings.secondOption.performClick();
        settings.fourthOption.performClick();
        settings.sixthOption.performClick();
        assertEquals("riichi", SettingsStore.INSTANCE.getString("mahjong_rule", ""));
        assertEquals("blue", SettingsStore.INSTANCE.getString("ui_theme", ""));
        assertEquals("discard", SettingsStore.INSTANCE.getString("tap_tile", ""));

        // The theme shows on the activity's bottom bar, outside the popup, so the bar is looked up
        // on the activity.
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        tap(R.id.img_close);
        assertNull(activity.popupWindow);
        // With blue chosen, closing gives the bar a plain ColorDrawable of theme_blue.
        assertEquals(activity.getColor(R.color.theme_blue), ((ColorDrawable) bottomBar.getBackground()).getColor());

        // Opened again it shows the saved choices; back to the other theme gives the panel.
        tapFunction(activity, R.string.function_caption_rules);
        settings = (SettingsView) popup();
        // The reopened popup reads its checked options back from the saved settings.
        assertTrue(settings.secondOption.isChecked());
        assertTrue(settings.fourthOption.isChecked());
        assertTrue(settings.sixthOption.isChecked());
        // thirdOption switches the theme back. Closing then sets the bg_panel drawable resource
        // rather than a color.
        settings.thirdOption.performClick();
        tap(R.id.img_close);
        assertEquals(R.drawable.bg_panel, shadowOf(bottomBar.getBackground()).getCreatedFromResId());
    }
}
