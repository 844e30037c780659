/*
 * Holds an image's url, size and title and lets it be passed between Android components as a
 * Parcelable. Only the url has a getter.
 */
package com.valsatro.monkeyking.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable{
    private String url;
    private long size;

    private String title;

    public Image(String url, long size, String title){
        this.url = url;
        this.size = size;
        this.title = title;
    }

    public String getUrl(){
        return url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (url, size, title) must match the read order in the Parcel constructor,
        // or fields would be read from the wrong positions.
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeString(title);
    }

    protected Image(Parcel dest){
        this.url = dest.readString();
        this.size = dest.readLong();
        this.title = dest.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Image objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }

    };
}
