package com.ixvevik.sineo.library.model;

import java.io.Serializable;

/** The common type of a chosen place (city, address, point, site); each subclass holds its own fields. */
public abstract class AddressBase implements Serializable {
}
