// Stand-in for SenseID's ID card scanner: it has no recognition model, so the frames it is given never show a card;
// SCAN_TIMEOUT_MS after start() it reports onError(TIMEOUT) on the main thread, and the app offers manual entry.
// stop() ends the scan.
package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public final class IdCardApi {
    public static final long SCAN_TIMEOUT_MS = 10000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnIdCardScanListener listener;
    private static final Runnable TIMEOUT = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onError("no ID card found", ResultCode.TIMEOUT);
        }
    };

    private IdCardApi() {
    }

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            OnIdCardScanListener scanListener) {
        listener = scanListener;
    }

    public static void setScanOptions(int scanMode, int scanSide, int keyRequires) {
    }

    public static void start() {
        MAIN.removeCallbacks(TIMEOUT);
        MAIN.postDelayed(TIMEOUT, SCAN_TIMEOUT_MS);
    }

    public static void stop() {
        MAIN.removeCallbacks(TIMEOUT);
    }

    /** A preview frame (in the camera's preview size, the card area and rotation given); it holds no card here. */
    public static void inputScanImage(Context context, byte[] data, Size previewSize, Rect bounds, int rotation) {
    }
}
