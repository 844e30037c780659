// Stand-in for the Baidu map API's overlay: what a map view holds (legacy overlays in MapView.getOverlays(), and
// what BaiduMap.addOverlay returns).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
