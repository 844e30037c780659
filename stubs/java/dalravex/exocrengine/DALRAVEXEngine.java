// Stand-in for the exocr recognition engine: it has no recognition model, so it finds no driving licence in an
// image (rets[0] = 0, no card image), and the app falls back to manual entry.
package dalravex.exocrengine;

import android.graphics.Bitmap;

public final class DALRAVEXEngine {
    private DALRAVEXEngine() {
    }

    /** Fills result with the card's text (see EXDRCardResult.decode) and rets[0] with its length; 0 when none. */
    public static Bitmap nativeRecoDRCardStillImage(Bitmap image, int tryRotate, int tryAll, byte[] result,
                                                   int resultCapacity, int[] rects, int[] rets) {
        rets[0] = 0;
        return null;
    }
}
