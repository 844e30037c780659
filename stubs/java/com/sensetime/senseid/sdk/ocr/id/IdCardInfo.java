// Stand-in for SenseID's ID card result. The OCR stand-in finds no card, so it never makes one; the fields are what
// a scan would fill.
package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class IdCardInfo {
    /** 0 both sides, 1 front, 2 back. */
    int side;
    String name;
    String gender;
    String nation;
    String birthdayYear;
    String birthdayMonth;
    String birthdayDay;
    String address;
    String number;
    String authority;
    String timeLimit;
    Bitmap frontImage;
    Bitmap backImage;
    IdCardSource frontImageType = IdCardSource.UNKNOWN;
    IdCardSource backImageType = IdCardSource.UNKNOWN;
    Rect nameRect;
    Rect numberRect;
    Rect photoRect;

    IdCardInfo() {
    }

    public int getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthdayYear() {
        return birthdayYear;
    }

    public String getBirthdayMonth() {
        return birthdayMonth;
    }

    public String getBirthdayDay() {
        return birthdayDay;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public IdCardSource getFrontImageType() {
        return frontImageType;
    }

    public IdCardSource getBackImageType() {
        return backImageType;
    }

    public Rect getNameRect() {
        return nameRect;
    }

    public Rect getNumberRect() {
        return numberRect;
    }

    public Rect getPhotoRect() {
        return photoRect;
    }
}
