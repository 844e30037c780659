// Stand-in for the legacy Baidu map API's popup click listener.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
