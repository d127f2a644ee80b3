/*
 * Holds how a winning hand was completed and the round it was won in, kept apart from the tiles
 * themselves. The constructor calls reset(), which sets every field to its default: false flags,
 * "NONE" for both winds and zero flowers. Because reset() restores all of them, one instance can
 * be reused between hands. toString lists every field.
 */
package app.model;

public class ExtraInfo {
    // Win conditions and round context that are not part of the tile pattern.

    public static final String[] WINDS = new String[] {
            "NONE", "EAST", "SOUTH", "WEST", "NORTH"
    };

    public boolean byDiscard;
    public boolean bySelfDrawn;
    public boolean byLastTile;
    public boolean byReplacementTile;
    public boolean byRobKong;
    public boolean byLastTileClaim;

    /**
     * Winds are stored as plain strings. reset() sets them to "NONE", which is the first entry of
     * WINDS.
     */
    public String prevalentWind;
    public String seatWind;
    public int flowersCount;

    public boolean isRiichi;
    public boolean isDoubleRiichi;
    public boolean isIppatsu;

    public ExtraInfo() {
        this.reset();
    }

    /**
     * Every field is assigned here, so a reused instance carries nothing over from the previous
     * hand.
     */
    public void reset() {
        this.byDiscard = false;
        this.bySelfDrawn = false;
        this.byLastTile = false;
        this.byLastTileClaim = false;
        this.byRobKong = false;
        this.byReplacementTile = false;

        this.prevalentWind = "NONE";
        this.seatWind = "NONE";
        this.flowersCount = 0;

        this.isRiichi = false;
        this.isDoubleRiichi = false;
        this.isIppatsu = false;
    }

    @Override
    public String toString() {
        return "ExtraInfo{" +
                "byDiscard=" + byDiscard +
                ", bySelfDrawn=" + bySelfDrawn +
                ", byLastTile=" + byLastTile +
                ", byReplacementTile=" + byReplacementTile +
                ", byRobKong=" + byRobKong +
                ", byLastTileClaim=" + byLastTileClaim +
                ", prevalentWind='" + prevalentWind + '\'' +
                ", seatWind='" + seatWind + '\'' +
                ", flowersCount=" + flowersCount +
                ", isRiichi=" + isRiichi +
                ", isDoubleRiichi=" + isDoubleRiichi +
                ", isIppatsu=" + isIppatsu +
                '}';
    }
}
