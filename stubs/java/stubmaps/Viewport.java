// Shared by the map view stand-ins (Baidu, AMap): the map's centre and zoom level, the point under a pixel of the
// view (web-map scale: 256 pixels span the world at zoom 0) and the pan a finger drag makes.
package stubmaps;

import android.view.MotionEvent;
import android.view.View;

public final class Viewport {
    public double latitude = 39.915071;
    public double longitude = 116.403907;
    public float zoom = 12;
    private float lastX;
    private float lastY;

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    /** {latitude, longitude} under the pixel (x, y) of a view of the given size. */
    public double[] fromScreen(float x, float y, int width, int height) {
        double lngDelta = (x - width / 2f) * degreesPerPixel();
        double latDelta = (height / 2f - y) * degreesPerPixel() * Math.cos(Math.toRadians(latitude));
        return new double[]{latitude + latDelta, longitude + lngDelta};
    }

    /** {x, y} of the point in a view of the given size. */
    public float[] toScreen(double lat, double lng, int width, int height) {
        float x = (float) ((lng - longitude) / degreesPerPixel() + width / 2f);
        float y = (float) (height / 2f - (lat - latitude) / (degreesPerPixel() * Math.cos(Math.toRadians(latitude))));
        return new float[]{x, y};
    }

    /** Follows a drag over the view; true when the event moved the centre. */
    public boolean drag(MotionEvent event, View view) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                double[] from = fromScreen(lastX, lastY, view.getWidth(), view.getHeight());
                double[] to = fromScreen(event.getX(), event.getY(), view.getWidth(), view.getHeight());
                latitude += from[0] - to[0];
                longitude += from[1] - to[1];
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return false;
        }
    }
}
