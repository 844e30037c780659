package com.ixvevik.sineo.library.base;

import java.io.Serializable;

/**
 * Base of the library's beans; they travel in intents and bundles.
 */
public class BaseBean implements Serializable {

    /** Whether the item is ticked in a choice list (the filters' items). */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
