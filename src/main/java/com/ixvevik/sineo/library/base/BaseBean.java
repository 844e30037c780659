package com.ixvevik.sineo.library.base;

import java.io.Serializable;

/**
 * Base of the library's beans; they travel in intents and bundles.
 */
public class BaseBean implements Serializable {

    /** Whether the item is ticked in a choice list (the filters' items); not named isCheck, which beans such as
     * FavouritesBean declare themselves (Gson refuses a name twice in one class line). */
    private boolean checked;

    public boolean isCheck() {
        return checked;
    }

    public void setCheck(boolean check) {
        checked = check;
    }
}
