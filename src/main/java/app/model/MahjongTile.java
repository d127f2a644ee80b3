/*
 * Defines the 34 tile kinds. Each carries an id running from 1 to 34, a short text code, its suit,
 * its rank within the suit and a Chinese display name. ALL lists the tiles in declaration order,
 * so a tile's id equals its 1-based position and ofIndex can map a position back to a tile.
 * TileComparator orders tiles for display by remapping ids so that characters come first, then
 * bamboo, then dots, then honours.
 */
package app.model;

import java.util.ArrayList;
import java.util.Comparator;

public enum MahjongTile {
    DOTS_1(1, "1p", TileSuit.DOTS, 1, "一筒"),
    DOTS_2(2, "2p", TileSuit.DOTS, 2, "二筒"),
    DOTS_3(3, "3p", TileSuit.DOTS, 3, "三筒"),
    DOTS_4(4, "4p", TileSuit.DOTS, 4, "四筒"),
    DOTS_5(5, "5p", TileSuit.DOTS, 5, "五筒"),
    DOTS_6(6, "6p", TileSuit.DOTS, 6, "六筒"),
    DOTS_7(7, "7p", TileSuit.DOTS, 7, "七筒"),
    DOTS_8(8, "8p", TileSuit.DOTS, 8, "八筒"),
    DOTS_9(9, "9p", TileSuit.DOTS, 9, "九筒"),
    CHARACTERS_1(10, "1m", TileSuit.CHARACTERS, 1, "一万"),
    CHARACTERS_2(11, "2m", TileSuit.CHARACTERS, 2, "二万"),
    CHARACTERS_3(12, "3m", TileSuit.CHARACTERS, 3, "三万"),
    CHARACTERS_4(13, "4m", TileSuit.CHARACTERS, 4, "四万"),
    CHARACTERS_5(14, "5m", TileSuit.CHARACTERS, 5, "五万"),
    CHARACTERS_6(15, "6m", TileSuit.CHARACTERS, 6, "六万"),
    CHARACTERS_7(16, "7m", TileSuit.CHARACTERS, 7, "七万"),
    CHARACTERS_8(17, "8m", TileSuit.CHARACTERS, 8, "八万"),
    CHARACTERS_9(18, "9m", TileSuit.CHARACTERS, 9, "九万"),
    BAMBOO_1(19, "1s", TileSuit.BAMBOO, 1, "一条"),
    BAMBOO_2(20, "2s", TileSuit.BAMBOO, 2, "二条"),
    BAMBOO_3(21, "3s", TileSuit.BAMBOO, 3, "三条"),
    BAMBOO_4(22, "4s", TileSuit.BAMBOO, 4, "四条"),
    BAMBOO_5(23, "5s", TileSuit.BAMBOO, 5, "五条"),
    BAMBOO_6(24, "6s", TileSuit.BAMBOO, 6, "六条"),
    BAMBOO_7(25, "7s", TileSuit.BAMBOO, 7, "七条"),
    BAMBOO_8(26, "8s", TileSuit.BAMBOO, 8, "八条"),
    BAMBOO_9(27, "9s", TileSuit.BAMBOO, 9, "九条"),
    WIND_EAST(28, "E", TileSuit.HONORS, 1, "东"),
    WIND_SOUTH(29, "S", TileSuit.HONORS, 2, "南"),
    WIND_WEST(30, "W", TileSuit.HONORS, 3, "西"),
    WIND_NORTH(31, "N", TileSuit.HONORS, 4, "北"),
    ZHONG(32, "C", TileSuit.HONORS, 5, "中"),
    FA(33, "F", TileSuit.HONORS, 6, "发"),
    BAI(34, "P", TileSuit.HONORS, 7, "白"),
    ;
    public static final ArrayList<MahjongTile> ALL;

    static {
        ALL = new ArrayList<MahjongTile>() {
            {
                MahjongTile[] vals = MahjongTile.values();
                // The bound is fixed at 34, the number of constants above. A constant added
                // without raising this bound would be left out of ALL, and ofIndex could not reach
                // it.
                for (int i = 0; i < 34; i++) {
                    add(vals[i]);
                }
            }
        };
    }

    public int id;
    public String str;
    public TileSuit suit;
    // 1 - 9 (1 2 3 4 5 6 7 honours)
    public int index;
    public String name;

    MahjongTile(int id, String str, TileSuit suit, int index, String name) {
        this.id = id;
        this.str = str;
        this.suit = suit;
        this.index = index;
        this.name = name;
    }

    public static MahjongTile ofIndex(int index) {
        // Valid positions run from 1 to 34; for example, 28 gives WIND_EAST. Any other value,
        // including 0, returns null.
        if (index >= 1 && index <= ALL.size()) {
            return ALL.get(index - 1);
        } else {
            return null;
        }

    }

    @Override
    public String toString() {
        return "MahjongTile{" +
                "type=" + suit +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", str='" + str + '\'' +
                ", id=" + id +
                '}';
    }

    public static class TileComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            MahjongTile tile_first = (MahjongTile) o1;
            MahjongTile tile_second = (MahjongTile) o2;
            // Keys stay between 1 and 34, so the subtraction cannot overflow. Both arguments are
            // cast unchecked, so any other type throws ClassCastException.
            return sortKey(tile_first.id) - sortKey(tile_second.id);
        }

        /**
         * Dots ids 1–9 move up to 19–27, characters ids 10–18 and bamboo ids 19–27 move down nine
         * to 1–18, and honours keep 28–34. For example, DOTS_1 maps 1 to 19, CHARACTERS_1 maps 10
         * to 1, and BAMBOO_9 maps 27 to 18.
         */
        public final int sortKey(int id) {
            if (id >= 1 && id <= 9) {
                return id + 18;
            } else if ((id >= 10 && id <= 18) || (id >= 19 && id <= 27)) {
                return id - 9;
            } else {
                return id;
            }
        }
    }
}
