// Stand-in for AMap's input tips: requestInputtipsAsyn answers the listener, on the main thread with code 1000, with
// the known places (stubs/maps/places.tsv) whose name or address holds the keyword.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int resultCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        if (!Places.isEmpty(query.keyword)) {
            for (Place place : Places.search(query.keyword, query.cityLimit ? query.city : null)) {
                tips.add(new Tip(new LatLonPoint(place.latitude, place.longitude), place.name, place.districtAddress()));
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                // Always code 1000; AMap passes an error code when the request fails.
                if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
