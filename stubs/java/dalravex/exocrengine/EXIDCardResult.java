// Stand-in for the exocr ID card result: name and card number; it travels between screens as a Parcelable. The
// engine stand-in finds no card, so the app's own recogniser has nothing to fill it with.
package dalravex.exocrengine;

import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public String name;
    public String cardnum;

    public EXIDCardResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardnum);
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            EXIDCardResult card = new EXIDCardResult();
            card.name = in.readString();
            card.cardnum = in.readString();
            return card;
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
