// Stand-in for the exocr driving licence result: card id, class and issue date, the card image and the text
// rectangles; it travels between screens as a Parcelable (without the image).
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

public class EXDRCardResult implements Parcelable {
    /** Whether the screen that shows the result follows recognition. */
    public static boolean SHOW_RESULT_ACTIVITY_DR = true;

    public String szCardID;
    public String szClass;
    public String szIssue;
    public Bitmap stdCardIm;
    private int[] rects;

    public EXDRCardResult() {
    }

    /** The engine's text: card id, class and issue date, one per line (UTF-8). */
    public static EXDRCardResult decode(byte[] result, int length) {
        String[] lines = new String(result, 0, length, StandardCharsets.UTF_8).split("\n");
        EXDRCardResult card = new EXDRCardResult();
        card.szCardID = lines.length > 0 ? lines[0] : null;
        card.szClass = lines.length > 1 ? lines[1] : null;
        card.szIssue = lines.length > 2 ? lines[2] : null;
        return card;
    }

    public void SetBitmap(Bitmap bitmap) {
        stdCardIm = bitmap;
    }

    public void setRects(int[] rects) {
        this.rects = rects;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(szCardID);
        dest.writeString(szClass);
        dest.writeString(szIssue);
        dest.writeIntArray(rects);
    }

    public static final Creator<EXDRCardResult> CREATOR = new Creator<EXDRCardResult>() {
        @Override
        public EXDRCardResult createFromParcel(Parcel in) {
            EXDRCardResult card = new EXDRCardResult();
            card.szCardID = in.readString();
            card.szClass = in.readString();
            card.szIssue = in.readString();
            card.rects = in.createIntArray();
            return card;
        }

        @Override
        public EXDRCardResult[] newArray(int size) {
            return new EXDRCardResult[size];
        }
    };
}
