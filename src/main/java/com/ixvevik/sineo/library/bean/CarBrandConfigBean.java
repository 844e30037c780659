/*
 * Holds a version string and a map from string keys to lists of strings, each exposed through a
 * getter and setter; the map is stored and returned as the same object.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;
import java.util.HashMap;

public class CarBrandConfigBean extends BaseResult {
    private static final long serialVersionUID = -5878100269310042798L;
    private String version;
    /**
     * Null until set, and a key with no entry gives null from get rather than an empty list.
     */
    private HashMap<String, ArrayList<String>> cars;

    @Override
    public String toString() {
        return "CarBrandConfigBean [version=" + version + ", cars=" + cars
                + "]";
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public HashMap<String, ArrayList<String>> getCars() {
        return cars;
    }

    public void setCars(HashMap<String, ArrayList<String>> cars) {
        this.cars = cars;
    }
}
