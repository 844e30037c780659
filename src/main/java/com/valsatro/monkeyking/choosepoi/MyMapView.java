/*
 * A map view that, on each touch, converts the static x and y of ChoosePoiActivity into a map
 * coordinate and hands it to whichever screen was registered through setActivity. Both screens can
 * be registered, and each one then receives the same point.
 */
package com.valsatro.monkeyking.choosepoi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyMapView extends MapView{
    private ChoosePoiActivity mChoosePoiActivity;
    private ChoosePoiActivityPublish mChoosePoiActivityPublish;
 
    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setActivity(ChoosePoiActivityPublish activity)
    {
    	mChoosePoiActivityPublish = activity;
    }
    
    public void setActivity(ChoosePoiActivity activity)
    {
    	mChoosePoiActivity = activity;
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// This runs for every touch event, including each move, so every event starts a new
    	// reverse geocode before the map handles the touch.
    	GeoPoint g = this.getProjection().fromPixels(ChoosePoiActivity.x, ChoosePoiActivity.y );
        if(mChoosePoiActivity != null){  		
            mChoosePoiActivity.getPosition(g); 
        }
        
        if(mChoosePoiActivityPublish != null){  		
        	mChoosePoiActivityPublish.getPosition(g); 
        }
        
        return super.onTouchEvent(event);
    }
}
