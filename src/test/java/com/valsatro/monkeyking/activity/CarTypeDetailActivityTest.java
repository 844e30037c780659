/*
 * Drives the old car-type detail screen, opened as the car-type list and the available-cars strip
 * open it. The helper open builds a CarDetailRequest for a site, a car type and rental times one
 * and three days ahead at 10:00, then waits for the car name. The tests check the prices and site
 * shown, which screens the calendar, the site button, sharing and booking start, and what the
 * booking keeps under CAR_DETAIL_JSON. The last test books both cars of one type through order/add
 * so that the page shows its sold-out shade and a strip of other cars, whose card opens another
 * detail.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.bean.CarDetailRequest;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.widget.SharePopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Old car-type search: the car-type detail, opened as a row of the car-type list (or a card of the
 * available-cars strip) opens it: a car type at a site with its prices and site, its price calendar, its
 * site, sharing, booking, and the other cars offered when this one is sold out.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * One day in milliseconds, 86 400 000; as a long it keeps days * DAY from overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final String from = time(1);
    private final String to = time(3);

    /**
     * time(1) gives tomorrow's date as yyyy-MM-dd followed by 10:00, and time(3) the date three
     * days ahead, so each rental spans two days.
     */
    private static String time(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * DAY)) + " 10:00";
    }

    /** As the car-type list's rows and the strip's cards start it. */
    private CarTypeDetailActivity open(String siteId, String carTypeId, String avg) {
        CarDetailRequest request = new CarDetailRequest();
        request.setSiteid(siteId);
        request.setCar_type_id(carTypeId);
        request.setFrom_time(from);
        request.setTo_time(to);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeDetailActivity.class);
        intent.putExtra("EXTRA_BUNDLE_SITEID_KEY", request);
        intent.putExtra("EXTRA_CAR_TYPE_AVG", avg);
        CarTypeDetailActivity page = Robolectric.buildActivity(CarTypeDetailActivity.class, intent).setup().get();
        final Button name = page.findViewById(R.id.order_detail_car_name);
        // A non-empty car name marks the detail as loaded; every test reads the page only after
        // this wait.
        AsyncWait.until(() -> name.getText().length() > 0);
        return page;
    }

    private static String text(CarTypeDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenCarTypeShowsItsPricesAndSite() {
        CarTypeDetailActivity page = open("101", "1", "128");

        assertEquals("大众朗逸", text(page, R.id.order_detail_car_name));
        assertEquals("¥16/小时", text(page, R.id.car_detail_price_hour_tv));
        assertEquals("(1小时起租)", text(page, R.id.car_detail_price_minimum_tv));
        // The average handed in as 128 is shown with a trailing space after it.
        assertEquals("128 ", text(page, R.id.car_detail_price_day_tv));
        assertEquals("北京南站店", text(page, R.id.car_detail_site_name_tv));
        // The sold-out shade stays hidden for this car type, in contrast to the last test.
        assertEquals(View.GONE, page.findViewById(R.id.notrent_shadow_rl).getVisibility());
    }

    @Test
    public void thePriceCalendarGetsTheLoadedDetail() {
        CarTypeDetailActivity page = open("101", "1", "128");
        page.openCalender(null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        // The calendar gets the whole loaded detail as a serializable extra, not a new request.
        CarDetailResult detail = (CarDetailResult) next.getSerializableExtra("cardetail");
        assertEquals("大众朗逸", detail.getCar_type_name());
    }

    @Test
    public void theSiteOpensWithoutItsActionButton() {
        CarTypeDetailActivity page = open("101", "1", "128");
        page.toSiteMap(null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SiteDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("siteDetailId"));
        // The site screen is opened with the hidden-button type, as the test name puts it, unlike
        // the other type that the car-type list uses.
        assertEquals(SiteDetailActivity.Companion.getTypeHidden(), next.getIntExtra("SiteDetailFromType", 0));
    }

    @Test
    public void shareOpensTheSharePanel() {
        CarTypeDetailActivity page = open("101", "1", "128");
        page.onShare(null);

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aSignedInUserWhoBooksIsAskedToIdentifyFirst() {
        backend.signIn("13800000000");
        CarTypeDetailActivity page = open("101", "1", "128");
        // Idling the main looper for two seconds runs whatever the page has posted in that time
        // before the booking click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.bottomBtn).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FromCarDetail", next.getStringExtra("EXTRA_BUNDLE_KEY"));
        // The booking keeps the car detail as JSON in UserManager, and the check looks only for
        // the car type id inside it.
        assertTrue(UserManager.getInstance().getString("CAR_DETAIL_JSON").contains("\"car_type_id\":\"1\""));
    }

    @Test
    public void aSoldOutCarTypeOffersTheOtherCarsNearbyAndACardOpensItsDetail() throws Exception {
        backend.signIn("13800000000");
        // both cars of type 3 at site 101 (product 1002) are booked for the same days
        String order = "{\"site_car_type_id\":\"1002\",\"start_time\":\"" + from + "\",\"end_time\":\"" + to + "\"}";
        // Two orders with the same product and times are made, and each must answer code 0, with
        // the message shown on failure.
        for (int i = 0; i < 2; i++) {
            BaseResult booked = CarLib.getInstance(RuntimeEnvironment.getApplication()).postRequest(order, "order/add", BaseResult.class);
            assertEquals(booked.getMsg(), "0", booked.getCode());
        }
        // the car-type list's search, as it saves it
        CarSearchBean search = new CarSearchBean();
        search.setCity("北京");
        search.setStartTime(from);
        search.setEndTime(to);
        // The sold-out page reads the saved search for the city and times, so it is stored before
        // the page opens.
        UserManager.getInstance().setCarSearchJson(new Gson().toJson(search));

        CarTypeDetailActivity page = open("101", "3", "268");
        final LinearLayout cards = page.findViewById(R.id.available_cars_ll);
        AsyncWait.until(() -> cards.getChildCount() > 0);
        // With both cars booked, the shade shows and the strip is filled with other car types.
        assertEquals(View.VISIBLE, page.findViewById(R.id.notrent_shadow_rl).getVisibility());
        assertEquals("大众朗逸", ((TextView) cards.getChildAt(0).findViewById(R.id.available_cars_item_car_name_tv)).getText().toString());

        // Clicking the first card starts another detail for type 1 at the same site and times,
        // with its own average of 128.
        cards.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CarTypeDetailActivity.class.getName(), next.getComponent().getClassName());
        CarDetailRequest request = (CarDetailRequest) next.getSerializableExtra("EXTRA_BUNDLE_SITEID_KEY");
        assertEquals("101", request.getSiteid());
        assertEquals("1", request.getCar_type_id());
        assertEquals(from, request.getFrom_time());
        assertEquals("128", next.getStringExtra("EXTRA_CAR_TYPE_AVG"));
    }
}
