package app.detection;

/**
 * What the tile recognizer reads from a frame: one Item per tile, left to right.
 */
public final class Recognition {

    /**
     * One tile read from the frame: its code (MahjongTile.str) and how sure the reading is, 0 to 1.
     */
    public static final class Item {
        public final String output;
        public final float prob;

        public Item(String output, float prob) {
            this.output = output;
            this.prob = prob;
        }
    }
}
