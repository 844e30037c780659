// Stand-in for the legacy Baidu map API's popup: shows a view (or a bitmap) above a point as a child of the map
// view; a tap on it tells the listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    private final MapView mapView;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        shown = view;
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickedPopup(0);
                }
            });
        }
        mapView.showAbove(view, point, yOffset);
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        ImageView image = new ImageView(mapView.getContext());
        image.setImageBitmap(bitmap);
        showPopup(image, point, yOffset);
    }

    public void hidePop() {
        if (shown != null) mapView.removeView(shown);
        shown = null;
    }
}
