/*
 * Represents one meld as a type plus the 1-based position of a tile in MahjongTile.ALL, and
 * renders it in a compact bracketed text form. For a chow, the stored position is the middle tile,
 * and its neighbours are one below and one above. MeldComparator orders melds by that stored tile,
 * using the tile display order.
 */
package app.model;

import java.util.Comparator;

public class Meld {
    public int tileIndex;
    public MeldType type;

    public Meld(MeldType type, int tileIndex) {
        this.type = type;
        this.tileIndex = tileIndex;
    }

    @Override
    public String toString() {
        // For a chow at tileIndex 2, this gives [1p2p3p]. NONE gives an empty string.
        MahjongTile cur = MahjongTile.ofIndex(tileIndex);
        if (type.equals(MeldType.CHOW)) {
            MahjongTile left = MahjongTile.ofIndex(tileIndex - 1);
            MahjongTile right = MahjongTile.ofIndex(tileIndex + 1);
            return String.format("[%s%s%s]", left.str, cur.str, right.str);
        } else if (type.equals(MeldType.PUNG)) {
            return String.format("[%s%s%s]", cur.str, cur.str, cur.str);
        } else if (type.equals(MeldType.MELDED_KONG)) {
            // A melded kong gets a trailing ",1" that the concealed form lacks, so tileIndex 5
            // gives [5p5p5p5p,1].
            return String.format("[%s%s%s%s,1]", cur.str, cur.str, cur.str, cur.str);
        } else if (type.equals(MeldType.CONCEALED_KONG)) {
            return String.format("[%s%s%s%s]", cur.str, cur.str, cur.str, cur.str);
        } else
            return "";
    }

    public enum MeldType {
        NONE, CHOW, PUNG, MELDED_KONG, CONCEALED_KONG
    }

    public static class MeldComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Meld tile_first = (Meld) o1;
            Meld tile_second = (Meld) o2;
            // In the hand's order: characters, bamboo, dots, honours.
            return new MahjongTile.TileComparator().compare(MahjongTile.ofIndex(tile_first.tileIndex), MahjongTile.ofIndex(tile_second.tileIndex));
        }
    }
}
