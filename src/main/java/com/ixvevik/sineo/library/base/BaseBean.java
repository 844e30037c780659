package com.ixvevik.sineo.library.base;

import java.io.Serializable;

/**
 * Base of the library's beans; they travel in intents and bundles.
 */
public class BaseBean implements Serializable {
}
