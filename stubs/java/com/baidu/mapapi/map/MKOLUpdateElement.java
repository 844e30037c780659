// Stand-in for the legacy Baidu map API's offline map package state.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
}
