/*
 * Applies hand edits to the shared TilesStatusViewModel and then refreshes what the host shows.
 * Each method first changes the view model's count lists, tile list or melds, and only then
 * notifies adapters or LiveData, so the views read the new state. The count lists are indexed by
 * tile id minus one. Wherever adapters are touched, the host is cast to MainActivity, so it must
 * be that activity.
 */
package app.game;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import app.listeners.GameHost;
import app.model.Meld;
import app.model.MahjongTile;

import java.util.ArrayList;

public class GameController {
    public static final String TAG = GameController.class.getSimpleName();
    public GameHost host;
    public TilesStatusViewModel tiles;

    public GameController(GameHost host, TilesStatusViewModel tiles) {
        this.host = host;
        this.tiles = tiles;
    }

    /**
     * Declares no methods. AdConfigTask casts its instance to TileRoundCallback to reach the
     * activity.
     */
    public interface GameListener {

    }

    /**
     * Moves tiles from the hand into a new meld. selectedCounts is indexed by tile id minus one.
     * Nothing changes if the hand holds none of this tile.
     */
    public void applyMeld(MahjongTile tile, Meld.MeldType type) {
        // The meld stores tile.id as tileIndex, and a later kong matches on that value when it
        // looks for a pung to upgrade.
        Meld meld = new Meld(type, tile.id);
        Meld.MeldType pung = Meld.MeldType.PUNG;
        int tileId = meld.tileIndex;
        ArrayList<Integer> selectedCounts = tiles.selectedCounts;
        int index = tileId - 1;
        if (selectedCounts.get(index).intValue() != 0) {
            if (meld.type.equals(Meld.MeldType.CHOW)) {
                // The indices tileId-2 and tileId hold the tiles one below and one above this one.
                // Example: tile id 5 has index 4 and checks ids 4 and 6.
                if (tiles.selectedCounts.get(tileId - 2).intValue() == 0 || tiles.selectedCounts.get(tileId).intValue() == 0) {
                    return;
                }
                tiles.removeTile(index);
                tiles.removeTile(tileId);
                tiles.removeTile(tileId + 1);
            } else if (meld.type.equals(pung)) {
                // A pung needs three copies. With two, the method returns before anything changes.
                if (tiles.selectedCounts.get(index).intValue() < 3) {
                    return;
                }
                for (int n = 0; n < 3; n++) {
                    tiles.removeTile(tileId);
                }
            } else if (meld.type.equals(Meld.MeldType.MELDED_KONG) || meld.type.equals(Meld.MeldType.CONCEALED_KONG)) {
                int count = tiles.selectedCounts.get(index).intValue();
                if (count < 4) {
                    // without four in hand, a kong must upgrade an existing pung of this tile
                    int pungIndex = 0;
                    while (true) {
                        if (pungIndex >= tiles.melds.size()) {
                            pungIndex = -1;
                            break;
                        }
                        if (tiles.melds.get(pungIndex).tileIndex == tileId && tiles.melds.get(pungIndex).type.equals(pung)) {
                            break;
                        }
                        pungIndex++;
                    }
                    // The upgrade works only with exactly one copy in hand plus an existing pung.
                    // Raising the count to four lets the shared loop below remove four copies.
                    // Example: a count of 1 becomes 4, and the old pung meld is dropped and
                    // replaced by the kong.
                    if (pungIndex == -1 || count != 1) {
                        return;
                    }
                    tiles.selectedCounts.set(index, count + 3);
                    tiles.melds.remove(pungIndex);
                }
                for (int n = 0; n < 4; n++) {
                    tiles.removeTile(tileId);
                }
            }
            // A meld type other than chow, pung or the two kongs reaches this point with no tiles
            // removed and is still added.
            tiles.melds.add(meld);
            tiles.tilesLiveData.setValue(tiles.tiles);
            tiles.meldsLiveData.setValue(tiles.melds);
            // Once an open meld is recorded, ippatsu, riichi and double riichi are all switched
            // off.
            if (!tiles.isConcealed()) {
                tiles.setIppatsu(false);
                tiles.setRiichi(false);
                tiles.setDoubleRiichi(false);
            }
        }
    }

    public void addToHand(MahjongTile tile) {
        if (tiles.tryAddTile(tile)) {
            // The adapter is told the new tile is at the end of the list, so tryAddTile must
            // append it there.
            int position = tiles.tiles.size() - 1;
            MainActivity activity = (MainActivity) host;
            activity.currentTilesAdapter.notifyItemInserted(position);
            // The full tile list redraws because its available counts changed.
            activity.allTilesAdapter.notifyDataSetChanged();
        }
    }

    public void discardTile(MahjongTile tile, int position) {
        // The adapter removal below uses the same position, so it must match the adapter's
        // current list.
        tiles.removeTileAt(tile, position);
        // The tile's shown count goes up by one, so the discard counts as a seen tile.
        int discarded = tiles.shownCounts.get(tile.id - 1).intValue();
        tiles.shownCounts.set(tile.id - 1, discarded + 1);
        MainActivity activity = (MainActivity) host;
        activity.currentTilesAdapter.notifyItemRemoved(position);
        activity.allTilesAdapter.notifyDataSetChanged();
    }

    public boolean addToDiscards(MahjongTile tile) {
        int discarded = tiles.shownCounts.get(tile.id - 1).intValue();
        boolean result;
        // a tile can be seen at most four times in total
        if (tiles.handCounts.get(tile.id - 1).intValue() + discarded >= 4) {
            result = false;
        } else {
            tiles.shownCounts.set(tile.id - 1, discarded + 1);
            result = true;
        }
        if (result) {
            ((MainActivity) host).refreshAdapters();
            return true;
        }
        return false;
    }
}
