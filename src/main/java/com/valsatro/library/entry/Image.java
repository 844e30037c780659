/*
 * Holds an image's path, size and name, and implements Parcelable so an Image can be placed in
 * Android intents and bundles. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: path, then size, then name.
 */
package com.valsatro.library.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private String path;
    private long size;
    private String name;

    public Image(String path, long size, String name) {
        this.path = path;
        this.size = size;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeLong(size);
        parcel.writeString(name);
    }


    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        @Override
        public Image[] newArray(int i) {
            return new Image[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
     * the other gives back wrong values.
     */
    protected Image(Parcel parcel) {
        this.path = parcel.readString();
        this.size = parcel.readLong();
        this.name = parcel.readString();
    }
}
