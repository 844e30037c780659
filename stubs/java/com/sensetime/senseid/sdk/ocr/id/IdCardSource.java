// Stand-in for SenseID's card image source: what the card in an image was taken from.
package com.sensetime.senseid.sdk.ocr.id;

public enum IdCardSource {
    UNKNOWN, ORIGINAL, PHOTOCOPY, SCREEN
}
