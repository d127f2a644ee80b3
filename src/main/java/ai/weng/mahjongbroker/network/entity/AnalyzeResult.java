/*
 * Holds one analysis response: point totals with han and fu, fan and fu breakdown rows, a discard
 * candidate, waiting tiles and a list of discard suggestions, plus the inherited resultCode.
 * Nothing in the class assigns the private fields, so they stay zero or null unless set from
 * outside its methods. The nested types expose public fields alongside getters.
 */
package ai.weng.mahjongbroker.network.entity;

import java.util.Arrays;

/**
 * 分析结果
 */
public class AnalyzeResult extends ResultBase {

    private int points;
    private int han;
    private int fu;
    private FanTable[] fanTable;
    private FuTable[] fuTable;
    private int discardCandidate;
    private WaitingInfo[] waitingInfo;
    /**
     * 弃牌候补列表
     */
    private Suggestion[] suggestions;

    /**
     * 弃牌候补
     */
    public static class Suggestion {
        /**
         * Suggestion reuses WaitingInfo, the same type as the top-level waitingInfo array, for the
         * waits after this discard.
         */
        public int discardTile;
        /**
         * 此弃牌的待牌列表
         */
        public WaitingInfo[] waitingInfos;

        public int getDiscardTile() {
            return discardTile;
        }

        public WaitingInfo[] getWaitingInfos() {
            return waitingInfos;
        }
    }

    public static class WaitingInfo {
        public int tile;
        public int remainingCount;
        /**
         * winningScore has no getter and is read only through the public field.
         */
        public int winningScore;

        public int getTile() {
            return tile;
        }

        public int getRemainingCount() {
            return remainingCount;
        }
    }

    /**
     * 明细条目
     */
    public static class FanTable {
        public String fanId;
        public int fanNum;
        public int fanValue;

        public String getFanId() {
            return fanId;
        }

        public int getFanNum() {
            return fanNum;
        }

        public int getFanValue() {
            return fanValue;
        }
    }

    public static class FuTable {
        public String fuId;
        public int fuNum;
        public int fuValue;

        public String getFuId() {
            return fuId;
        }

        public int getFuNum() {
            return fuNum;
        }

        public int getFuValue() {
            return fuValue;
        }
    }

    public int getPoints() {
        return points;
    }

    public int getHan() {
        return han;
    }

    public int getFu() {
        return fu;
    }

    /**
     * The getters return the stored arrays themselves, so a caller that changes an element changes
     * this object.
     */
    public final FanTable[] getFanTable() {
        return fanTable;
    }

    public final FuTable[] getFuTable() {
        return fuTable;
    }

    public int getDiscardCandidate() {
        return discardCandidate;
    }

    public WaitingInfo[] getWaitingInfo() {
        return waitingInfo;
    }

    public Suggestion[] getSuggestions() {
        return suggestions;
    }

    /**
     * Prints points, fanTable, discardCandidate, waitingInfo, suggestions and resultCode. The
     * nested types do not override toString, so array elements appear as Object's default text.
     */
    @Override
    public String toString() {
        return "AnalyzeResult{" +
                "points=" + points +
                ", fanTable=" + Arrays.toString(fanTable) +
                ", discardCandidate=" + discardCandidate +
                ", waitingInfo=" + Arrays.toString(waitingInfo) +
                ", suggestions=" + Arrays.toString(suggestions) +
                ", resultCode='" + resultCode + '\'' +
                '}';
    }
}
