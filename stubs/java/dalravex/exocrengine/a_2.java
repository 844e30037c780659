// Stand-in for the exocr engine's initialiser under its shrunk name: a() tells whether it was initialised, a(context)
// initialises it (there is no model to load).
package dalravex.exocrengine;

import android.content.Context;

public final class a_2 {
    private static boolean initialised;

    private a_2() {
    }

    public static boolean a() {
        return initialised;
    }

    public static boolean a(Context context) {
        initialised = true;
        return true;
    }
}
