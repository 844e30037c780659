/*
 * Fills a horizontal-style list of car cards from a search result and opens a detail screen when a
 * card is tapped. setData clears the container and, for every site and every car type under it,
 * inflates one item, fills in name, specs, average price, distance and photo, then attaches a
 * click listener holding that site and car. The listener reads the fromTime and toTime fields at
 * click time, so it always sends the period from the latest successful setData call. initView must
 * run first because it creates carsContainer and reads itemMargin.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.CarTypeDetailActivity;
import com.ixvevik.sineo.library.bean.CarBasicsBean;
import com.ixvevik.sineo.library.bean.CarBean;
import com.ixvevik.sineo.library.bean.CarTypeSearchResult;
import com.ixvevik.sineo.library.bean.CarDetailRequest;
import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.ixvevik.sineo.library.util.ActivityTracker;
import com.valsatro.library.util.UserLocationUtil;
import com.ixvevik.sineo.library.util.EventIds;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;

/**
 * Container view whose own content is a single inflated layout; cards go into carsContainer inside
 * it.
 */
public class AvailableCarsLayout extends LinearLayout {
    private LinearLayout carsContainer;
    private Context context;
    private String fromTime;
    private String toTime;
    /**
     * Pixel size of mar_10, used as the left margin of each card and the right margin of the final
     * one.
     */
    private int itemMargin;
    private int[] imageResIds = {R.mipmap.banner3, R.mipmap.idcard, R.mipmap.drcard};

    public AvailableCarsLayout(Context context) {
        this(context, null);
    }

    public AvailableCarsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null root the inflated view's own layout attributes are not applied; addView
        // below gives it default params for this LinearLayout.
        View view = inflate(getContext(), R.layout.available_cars_layout, null);
        carsContainer = (LinearLayout) view.findViewById(R.id.available_cars_ll);
        addView(view);
        itemMargin = getResources().getDimensionPixelOffset(R.dimen.mar_10);
    }

    public void setData(CarTypeSearchResult result, String fromTime, String toTime) {
        // Empty or missing input returns before anything changes, so earlier cards, visibility and
        // times stay as they were.
        if (result == null || result.getSites() == null || result.getSites().size() == 0) {
            return;
        }
        this.fromTime = fromTime;
        this.toTime = toTime;
        setVisibility(VISIBLE);
        // Clearing first makes each call replace the cards instead of appending to the previous
        // set.
        carsContainer.removeAllViews();
        for (int i = 0; i < result.getSites().size(); i++) {
            SiteBean siteBean = result.getSites().get(i);
            // Cards are flattened across sites, so three sites with two car types each give six
            // cards in site order.
            for (int j = 0; j < result.getSites().get(i).getCar_types().size(); j++) {
                CarBean carBean = result.getSites().get(i).getCar_types().get(j);
                View inflate = inflate(getContext(), R.layout.available_cars_layout_item, null);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // the last item also gets a right margin
                params.setMargins(itemMargin, 0, (i == result.getSites().size() - 1 && j == siteBean.getCar_types().size() - 1 ? itemMargin : 0), 0);
                inflate.setLayoutParams(params);
                SimpleDraweeView draweeView = (SimpleDraweeView) inflate.findViewById(R.id.available_cars_item_img_iv);
                TextView carName = (TextView) inflate.findViewById(R.id.available_cars_item_car_name_tv);
                TextView carInfo = (TextView) inflate.findViewById(R.id.available_cars_item_car_info_tv);
                TextView carPrice = (TextView) inflate.findViewById(R.id.available_cars_item_car_price_tv);
                TextView carDistance = (TextView) inflate.findViewById(R.id.available_cars_item_distance_tv);
                if (carBean != null && !TextUtils.isEmpty(carBean.getCar_type_name())) {
                    carName.setText(carBean.getCar_type_name());
                }
                if (carBean != null && carBean.getBasics() != null) {
                    CarBasicsBean basics = carBean.getBasics();
                    // Specs are joined with slashes and end with the seat count, e.g. carriage
                    // "SUV", displacement "1.6L", capacity 5 gives "SUV/1.6L/5座".
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(basics.getCarriage())) {
                        stringBuilder.append(basics.getCarriage());//车身
                    }
                    if (!TextUtils.isEmpty(basics.getDisplacement())) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("/");
                        }
                        stringBuilder.append(basics.getDisplacement());//排量
                    }
                    if (!TextUtils.isEmpty(basics.getTransmission_name())) {
                        stringBuilder.append(basics.getTransmission_name());//变速箱
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("/");
                    }
                    stringBuilder.append(basics.getCapacity() + "座");//座位数
                    if (stringBuilder.length() > 0) {
                        carInfo.setText(stringBuilder.toString());
                    }
                }
                // An average of 0 leaves the price view with whatever text the item layout sets.
                if (carBean != null && carBean.getPrices().getAvg() != 0) {
                    carPrice.setText("¥" + carBean.getPrices().getAvg() + "");
                }
                if (carBean != null && carBean.getLocation() != null) {
                    // Distance is measured from the location getSelectLocation returns, not from
                    // the car's site.
                    LocationBean current = new UserLocationUtil(getContext()).getSelectLocation();
                    LatLng A = new LatLng(current.getLat(), current.getLng());
                    LatLng B = new LatLng(carBean.getLocation().getLat(), carBean.getLocation().getLng());
                    // Casting truncates the metres, so 999.7 becomes 999 and shows as "999m",
                    // while 1234 becomes 1.234 and formats as "1.2km".
                    int distance = (int) DistanceUtil.getDistance(A, B);
                    if (distance >= 1000) {
                        String dis = new DecimalFormat("0.0").format(distance / 1000.0);
                        carDistance.setText(dis + "km");
                    } else if (distance < 1000) {
                        carDistance.setText(distance + "m");
                    }
                }
                // Only http or https addresses are loaded; any other value leaves the drawee's
                // default image.
                if (carBean != null && carBean.getPics() != null && !TextUtils.isEmpty(carBean.getPics().getPic1()) && URLUtil.isNetworkUrl(carBean.getPics().getPic1())) {
                    draweeView.setImageURI(carBean.getPics().getPic1());
                }

                // Each card gets its own listener so the tap knows which site and car it belongs
                // to.
                inflate.setOnClickListener(new MyItemClickListener(siteBean, carBean));
                carsContainer.addView(inflate);
            }
        }
    }

    /**
     * Per-card click handler that builds a detail request from the captured site and car plus the
     * shared time range, starts CarTypeDetailActivity and records a click event.
     */
    @NBSInstrumented
    class MyItemClickListener implements OnClickListener {
        private SiteBean site;
        private CarBean car;

        public MyItemClickListener(SiteBean site, CarBean car) {
            this.site = site;
            this.car = car;
        }

        @Override
        public void onClick(View v) {
            // Cards built for a null car entry do nothing when tapped.
            if (car == null) {
                return;
            }
            Intent intent = new Intent(context, CarTypeDetailActivity.class);
            CarDetailRequest bean = new CarDetailRequest();
            bean.setSiteid(site.getSiteid());
            bean.setCar_type_id(car.getCar_type_id());
            bean.setFrom_time(fromTime);
            bean.setTo_time(toTime);
            // The detail screen receives the request object under this key and the average price
            // as text under the next key.
            intent.putExtra("EXTRA_BUNDLE_SITEID_KEY", bean);
            intent.putExtra("EXTRA_CAR_TYPE_AVG", String.valueOf(car.getPrices().getAvg()));
            // Required when the stored context is not an Activity, since starting an activity from
            // a plain context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ActivityTracker.onEvent(context, EventIds.AVAILABLE_CAR_CLICK, EventIds.AVAILABLE_CAR_CLICK);
        }
    }
}
