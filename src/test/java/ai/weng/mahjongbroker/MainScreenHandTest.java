/*
 * Exercises hand editing on the main screen under Robolectric at a fixed 480×960 dp screen:
 * palette taps, drag and drop, meld menus, sort and reset. Results are checked through
 * TilesStatusViewModel's counts and the images and texts the lists show. The helpers act as a user
 * would and idle the main looper so adapters rebind before each look-up. A tile maps to a palette
 * position by its id minus one, and to a hand position by its index in model.tiles. Drags start
 * from touch events that capture the ClipData, then are replayed as started, drop and ended events
 * on the decor view.
 */
package ai.weng.mahjongbroker;

import static app.model.MahjongTile.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.weng.mahjongbroker.adapter.CurrentPacksAdapter;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppUtils;
import app.model.MahjongTile;
import app.model.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The main screen's hand: palette taps, drag and drop, melds and their menus, sort, reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp")
public class MainScreenHandTest {

    /**
     * Rebuilt in every setUp, so each test starts with an empty hand. model is its viewModel,
     * through which counts are read and flags set directly.
     */
    private MainActivity activity;
    private TilesStatusViewModel model;

    @Before
    public void setUp() throws Exception {
        // Called before the activity is built, so the activity is created with it already in
        // effect.
        StandInServer.use();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        model = activity.viewModel;
    }

    @Test
    public void paletteTapSelectsIntoHandOrCountsAsShown() {
        // In the default select mode, a palette tap puts the tile in the hand, and the palette
        // shows copies left: 4 − 1 = 3.
        tap(DOTS_1);
        assertEquals(images(DOTS_1), handImages());
        assertEquals("3", copiesLeft(DOTS_1));

        SettingsStore.INSTANCE.putString("tap_tile", "discard");
        // In discard mode, taps count as shown instead. The fifth DOTS_2 tap has no copy left, so
        // shownCounts stops at 4.
        tap(DOTS_2, DOTS_2, DOTS_2, DOTS_2, DOTS_2);
        assertEquals(images(DOTS_1), handImages());
        assertEquals(4, (int) model.shownCounts.get(DOTS_2.id - 1));
        assertEquals("0", copiesLeft(DOTS_2));
        // A tile with no copies left is dimmed to alpha 100, while an available tile keeps full
        // alpha 255.
        assertEquals(100, paletteImage(DOTS_2).getImageAlpha());
        assertEquals(255, paletteImage(DOTS_1).getImageAlpha());
    }

    @Test
    public void dropsJoinTheHandCountAsShownOrLeaveTheHand() {
        View discardsButton = functionButton(R.string.sort_tiles);
        // Palette drags onto the hand list and onto the drop area both add a copy to the hand.
        drop(activity.currentTilesView, dragFrom(activity.allTilesView, BAMBOO_5.id - 1));
        drop(activity.dropArea, dragFrom(activity.allTilesView, BAMBOO_5.id - 1));
        assertEquals(images(BAMBOO_5, BAMBOO_5), handImages());

        // A palette tile dropped on the sort_tiles button is counted as shown, not added: the hand
        // keeps two, and 4 − 2 − 1 = 1 copy is left.
        drop(discardsButton, dragFrom(activity.allTilesView, BAMBOO_5.id - 1));
        assertEquals(images(BAMBOO_5, BAMBOO_5), handImages());
        assertEquals("1", copiesLeft(BAMBOO_5));

        // A hand tile dropped there moves from the hand to shown: one in the hand plus two shown
        // still leaves 1.
        drop(discardsButton, dragFrom(activity.currentTilesView, 0));
        assertEquals(images(BAMBOO_5), handImages());
        assertEquals(2, (int) model.shownCounts.get(BAMBOO_5.id - 1));
        assertEquals("1", copiesLeft(BAMBOO_5));

        // Dropping on the bottom bar removes the tile from the hand without counting it as shown,
        // so copies left rise to 2.
        drop(activity.findViewById(R.id.bottom_bar), dragFrom(activity.currentTilesView, 0));
        assertEquals(images(), handImages());
        assertEquals(2, (int) model.shownCounts.get(BAMBOO_5.id - 1));
        assertEquals("2", copiesLeft(BAMBOO_5));
    }

    @Test
    public void handTileMenuOffersAllowedMeldsAndMakesThem() {
        // 3m 4m 5m plus three more 4m allow a chow (3-4-5), a pung, a melded kong and a concealed
        // kong on 4m.
        tap(CHARACTERS_3, CHARACTERS_4, CHARACTERS_5, CHARACTERS_4, CHARACTERS_4, CHARACTERS_4);
        PopupMenu menu = tapHand(CHARACTERS_4);
        assertEquals(Arrays.asList(R.id.popup_menu_meld_chow, R.id.popup_menu_meld_pung,
                R.id.popup_menu_meld_kong_melded, R.id.popup_menu_meld_kong_concealed), visibleItems(menu));
        pick(menu, R.id.popup_menu_meld_kong_concealed);

        assertEquals(images(CHARACTERS_3, CHARACTERS_5), handImages());
        // A concealed kong takes all four 4m and draws sx in three of its four slots, with the
        // tile image in the second.
        assertEquals(Arrays.asList(R.drawable.sx, tile(CHARACTERS_4), R.drawable.sx, R.drawable.sx), meldImages(0));
        // 3m alone can no longer form anything, so its menu shows no items.
        assertEquals(Arrays.asList(), visibleItems(tapHand(CHARACTERS_3)));
    }

    @Test
    public void kongOnAPungUpgradesThePung() {
        tap(BAMBOO_7, BAMBOO_7, BAMBOO_7);
        pick(tapHand(BAMBOO_7), R.id.popup_menu_meld_pung);
        assertEquals(Arrays.asList(tile(BAMBOO_7), tile(BAMBOO_7), tile(BAMBOO_7)), meldImages(0));

        tap(BAMBOO_7);
        PopupMenu menu = tapHand(BAMBOO_7);
        // A fourth 7s next to an existing pung offers only the two kongs.
        assertEquals(Arrays.asList(R.id.popup_menu_meld_kong_melded, R.id.popup_menu_meld_kong_concealed), visibleItems(menu));
        // The melded kong upgrades the pung in place: one meld remains, the hand empties, and no
        // 7s stays selected.
        pick(menu, R.id.popup_menu_meld_kong_melded);

        assertEquals(images(), handImages());
        assertEquals(1, activity.packsView.getAdapter().getItemCount());
        assertEquals(Arrays.asList(tile(BAMBOO_7), tile(BAMBOO_7), tile(BAMBOO_7), tile(BAMBOO_7)), meldImages(0));
        assertEquals(0, (int) model.selectedCounts.get(BAMBOO_7.id - 1));
        assertEquals("0", copiesLeft(BAMBOO_7));
    }

    @Test
    public void meldMenuUndoesTheMeld() {
        tap(DOTS_1, DOTS_2, DOTS_3);
        pick(tapHand(DOTS_2), R.id.popup_menu_meld_chow);
        assertEquals(Arrays.asList(tile(DOTS_1), tile(DOTS_2), tile(DOTS_3)), meldImages(0));
        assertEquals(images(), handImages());

        packItem(0).performClick();
        // Cancelling the chow returns its three tiles to the hand, and the chow option appears
        // again.
        pick(ShadowPopupMenu.getLatestPopupMenu(), R.id.cancel_pack);

        assertEquals(0, activity.packsView.getAdapter().getItemCount());
        assertEquals(images(DOTS_1, DOTS_2, DOTS_3), handImages());
        assertEquals(Arrays.asList(R.id.popup_menu_meld_chow), visibleItems(tapHand(DOTS_2)));
    }

    @Test
    public void sortOrdersHandAndMeldsCharactersBambooDotsHonours() {
        tap(DOTS_1, DOTS_1, DOTS_1);
        pick(tapHand(DOTS_1), R.id.popup_menu_meld_pung);
        tap(CHARACTERS_5, CHARACTERS_5, CHARACTERS_5);
        pick(tapHand(CHARACTERS_5), R.id.popup_menu_meld_pung);
        tap(WIND_EAST, DOTS_9, BAMBOO_9, CHARACTERS_1);

        // Sorting puts characters, bamboo, dots and then honours in both the hand and the melds,
        // so the 5m pung moves ahead of the 1p pung.
        functionButton(R.string.function_caption_sort).performClick();

        assertEquals(images(CHARACTERS_1, BAMBOO_9, DOTS_9, WIND_EAST), handImages());
        assertEquals(tile(CHARACTERS_5), (int) meldImages(0).get(0));
        assertEquals(tile(DOTS_1), (int) meldImages(1).get(0));
    }

    @Test
    public void resetClearsEverythingAfterConfirmOnly() {
        tap(WIND_WEST, WIND_WEST, WIND_WEST);
        pick(tapHand(WIND_WEST), R.id.popup_menu_meld_pung);
        tap(ZHONG);
        SettingsStore.INSTANCE.putString("tap_tile", "discard");
        tap(FA);
        // Set directly so the test can see whether reset clears the flags.
        model.statusFlags.byDiscard = true;

        // Declining the confirmation must leave the hand, the melds, the shown counts and the
        // flags as they were.
        activity.findViewById(R.id.exit_game).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(images(ZHONG), handImages());
        assertEquals(1, activity.packsView.getAdapter().getItemCount());
        assertEquals("3", copiesLeft(FA));
        assertTrue(model.statusFlags.byDiscard);

        List<Boolean> published = new ArrayList<>();
        // observeForever first delivers the current value (true), then the value that reset
        // publishes (false).
        model.statusLiveData.observeForever(flags -> published.add(flags.byDiscard));
        activity.findViewById(R.id.exit_game).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(true, false), published);
        assertEquals(images(), handImages());
        assertEquals(0, activity.packsView.getAdapter().getItemCount());
        assertEquals("4", copiesLeft(FA));
        // Reset also frees the three WIND_WEST copies held in the pung.
        assertEquals("4", copiesLeft(WIND_WEST));
        assertFalse(model.statusFlags.byDiscard);
    }

    @Test
    public void emptyHandHintShowsOnlyWhileHandIsEmpty() {
        assertEquals(View.VISIBLE, activity.emptyHintView.getVisibility());
        tap(BAI);
        assertEquals(View.GONE, activity.emptyHintView.getVisibility());
        drop(activity.findViewById(R.id.bottom_bar), dragFrom(activity.currentTilesView, 0));
        assertEquals(View.VISIBLE, activity.emptyHintView.getVisibility());
    }

    @Test
    public void handTakesFourCopiesCountingShownAndFourteenTilesCountingMelds() {
        SettingsStore.INSTANCE.putString("tap_tile", "discard");
        tap(WIND_EAST);
        SettingsStore.INSTANCE.putString("tap_tile", "select");
        // One East already counted as shown leaves three to select, so the fourth select tap is
        // refused.
        tap(WIND_EAST, WIND_EAST, WIND_EAST, WIND_EAST);
        assertEquals(images(WIND_EAST, WIND_EAST, WIND_EAST), handImages());
        assertEquals("0", copiesLeft(WIND_EAST));

        tap(WIND_SOUTH, WIND_SOUTH, WIND_SOUTH, WIND_SOUTH);
        pick(tapHand(WIND_SOUTH), R.id.popup_menu_meld_kong_concealed);
        // 3 in hand + the kong counted as 3 + 8 = 14: the ninth tile is refused
        tap(DOTS_1, DOTS_2, DOTS_3, DOTS_4, DOTS_5, DOTS_6, DOTS_7, DOTS_8, DOTS_9);
        assertEquals(11, handImages().size());
        // DOTS_9 was refused, so all four of its copies are still left.
        assertEquals("4", copiesLeft(DOTS_9));

        // undoing the kong in a full hand gives back three; the fourth leaves the count
        packItem(0).performClick();
        pick(ShadowPopupMenu.getLatestPopupMenu(), R.id.cancel_pack);
        // Undoing the kong adds three South back to the hand, 11 + 3 = 14, so 4 − 3 = 1 South copy
        // is left.
        assertEquals(14, handImages().size());
        assertEquals("1", copiesLeft(WIND_SOUTH));
    }

    @Test
    public void chowOnlyForTheMiddleOfARunWithinOneSuit() {
        // 8p 9p and 1m 2m are at the ends of runs and winds cannot chow; with single copies, no
        // pung or kong is offered either.
        tap(DOTS_8, DOTS_9, CHARACTERS_1, CHARACTERS_2, WIND_EAST, WIND_SOUTH, WIND_WEST);
        assertEquals(Arrays.asList(), visibleItems(tapHand(DOTS_9)));
        assertEquals(Arrays.asList(), visibleItems(tapHand(CHARACTERS_1)));
        assertEquals(Arrays.asList(), visibleItems(tapHand(WIND_SOUTH)));
    }

    // ---- helpers: what a user sees and does ----

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View itemAt(RecyclerView list, int position) {
        // Idles first so pending adapter changes are laid out. If the position is not bound,
        // findViewHolderForAdapterPosition returns null and the .itemView access throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(MahjongTile... tiles) {
        for (MahjongTile tile : tiles) {
            itemAt(activity.allTilesView, tile.id - 1).performClick();
        }
        idle();
    }

    private PopupMenu tapHand(MahjongTile tile) {
        // indexOf finds the first copy of the tile in the hand, and returns -1 if the tile is
        // absent.
        itemAt(activity.currentTilesView, model.tiles.indexOf(tile)).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private View packItem(int position) {
        return itemAt(activity.packsView, position);
    }

    private List<Integer> visibleItems(PopupMenu menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.isVisible()) ids.add(item.getItemId());
        }
        return ids;
    }

    private void pick(PopupMenu menu, int itemId) {
        // The visibility check makes the test fail at the assertion instead of firing an item the
        // user could not see.
        assertTrue(menu.getMenu().findItem(itemId).isVisible());
        menu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private View functionButton(int label) {
        RecyclerView list = activity.findViewById(R.id.function_list);
        idle();
        // Only function buttons that are currently laid out as children are searched; the loop
        // fails with an AssertionError if no label matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            if (button.getText().toString().equals(activity.getString(label))) return button;
        }
        throw new AssertionError("no function button " + activity.getString(label));
    }

    private ImageView paletteImage(MahjongTile tile) {
        return itemAt(activity.allTilesView, tile.id - 1).findViewById(R.id.listImage);
    }

    private String copiesLeft(MahjongTile tile) {
        return ((TextView) itemAt(activity.allTilesView, tile.id - 1).findViewById(R.id.listText)).getText().toString();
    }

    private static int tile(MahjongTile tile) {
        return AppUtils.getTileResourceId(tile);
    }

    private static int image(ImageView view) {
        // Compares images by the resource id the drawable was created from, which is what tile()
        // returns for a tile.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<Integer> images(MahjongTile... tiles) {
        List<Integer> ids = new ArrayList<>();
        for (MahjongTile tile : tiles) ids.add(tile(tile));
        return ids;
    }

    private List<Integer> handImages() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < activity.currentTilesAdapter.getItemCount(); i++) {
            ids.add(image(itemAt(activity.currentTilesView, i).findViewById(R.id.listImage)));
        }
        return ids;
    }

    private List<Integer> meldImages(int position) {
        idle();
        CurrentPacksAdapter.PackViewHolder holder = (CurrentPacksAdapter.PackViewHolder) activity.packsView.findViewHolderForAdapterPosition(position);
        List<Integer> ids = new ArrayList<>();
        for (ImageView view : new ImageView[] {holder.firstTile, holder.secondTile, holder.thirdTile, holder.fourthTile}) {
            // Hidden slots are skipped, so a chow or pung yields three ids and a kong yields four.
            if (view.getVisibility() == View.VISIBLE) ids.add(image(view));
        }
        return ids;
    }

    /** Presses a tile and moves the finger away; returns the clip the drag starts with. */
    private ClipData dragFrom(RecyclerView list, int position) {
        View item = itemAt(list, position);
        TileSetAdapter adapter = (TileSetAdapter) list.getAdapter();
        TileSetAdapter.TileDragCallback started = adapter.dragCallback;
        ClipData[] clip = new ClipData[1];
        // Wraps the adapter's callback to capture the ClipData, then restores it after the gesture
        // so later drags behave as usual.
        adapter.dragCallback = (view, tile, data) -> {
            clip[0] = data;
            started.onTileDrag(view, tile, data);
        };
        long now = SystemClock.uptimeMillis();
        // A press at x = 5 followed by a move to x = 80 is what starts the drag. clip[0] stays
        // null if no drag started.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 5, 0));
        adapter.dragCallback = started;
        return clip[0];
    }

    /** Delivers the drag to the window as the system does, dropping it just inside the target. */
    private void drop(View target, ClipData clip) {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Aims at the horizontal centre of the target, 2 px below its top, so the point falls
        // inside its bounds.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + 2f;
        // Sends started, drop and ended in that order, as the framework does, so listeners that
        // only take drops after a started event receive this one.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setClipDescription(clip.getDescription()).setX(x).setY(y).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipDescription(clip.getDescription()).setClipData(clip).setX(x).setY(y).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
                .setClipDescription(clip.getDescription()).setResult(true).build());
        idle();
    }
}
