// Stand-in for the exocr engine's initialiser: isInitialized() tells whether it was initialised, initialize(context)
// initialises it (there is no model to load).
package dalravex.exocrengine;

import android.content.Context;

public final class EngineInitializer {
    private static boolean initialised;

    private EngineInitializer() {
    }

    public static boolean isInitialized() {
        return initialised;
    }

    public static boolean initialize(Context context) {
        initialised = true;
        return true;
    }
}
