package ai.weng.mahjongbroker.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile read by the camera screen, as its MahjongTile id; the screen hands them back to
 * MainActivity in the extra "ai.weng.mahjongbroker.bestDetections".
 */
public class DetectionResult implements Parcelable {

    public final int tileIndex;

    public DetectionResult(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tileIndex);
    }

    public static final Creator<DetectionResult> CREATOR = new Creator<DetectionResult>() {
        @Override
        public DetectionResult createFromParcel(Parcel source) {
            return new DetectionResult(source.readInt());
        }

        @Override
        public DetectionResult[] newArray(int size) {
            return new DetectionResult[size];
        }
    };
}
