package com.valsatro.library.base;

import java.io.Serializable;

/**
 * Serializable基类
 */
public abstract class SerializableBaseBean implements Serializable {
}
