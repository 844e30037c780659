/*
 * Names one line and lists its stations, in list order, as StationsBean entries. The list is null,
 * not empty, until set, and the getter hands back the stored list.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subway line
 */
public class SubwaysBean implements Serializable {

    private String name;
    private ArrayList<StationsBean> stations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<StationsBean> getStations() {
        return stations;
    }

    public void setStations(ArrayList<StationsBean> stations) {
        this.stations = stations;
    }
}
