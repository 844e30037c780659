/*
 * Drives the old car-type list, which groups car types under the sites of a city for the saved
 * search's times. The shared fields page and list are set by open, which saves the city and the
 * search JSON before starting the screen and waits for at least one site group. The tests check
 * the listed sites and types, the detail and site pages they open, and booking as a guest and as
 * an identified renter. They also cover the remote-city and site pickers, whose answers are handed
 * back through AddressJsonStore, and changing the return time on the hour wheel. logIn and book
 * are reused by other tests to sign in by SMS code and to confirm a booking.
 */
package com.valsatro.monkeyking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvevik.sineo.library.bean.CarBean;
import com.ixvevik.sineo.library.bean.CarDetailRequest;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.valsatro.library.util.DateUtil;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.OrderItemAdapter;
import com.valsatro.monkeyking.bean.CarDetailJsonBean;
import com.valsatro.monkeyking.bean.CarSearchBean;
import com.valsatro.monkeyking.bean.ChooseAddressBean;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.AddressJsonStore;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.date.LoopView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old car-type search: the car types of a city's sites for the rental times, as the old site list opens the list. */
@RunWith(RobolectricTestRunner.class)
public class CarTypeListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open or directly by a test; every test reads the page through this field.
     */
    private CarTypeListActivity page;
    /**
     * The ExpandableListView inside the pull-to-refresh view; it is only set by open.
     */
    private ExpandableListView list;

    private void openTheListOfASite() {
        SiteBean site = new SiteBean();
        site.setSiteid("101");
        site.setName("北京南站店");
        CarSearchBean search = new CarSearchBean();
        search.setCity("北京");
        // The search is saved with type 1 and the chosen site, and the same site also travels as
        // the site_key extra.
        search.setType(1);
        search.setSite(site);
        open(search, new Intent().putExtra("TYPE", 1).putExtra("site_key", site));
    }

    private void open(CarSearchBean search, Intent extras) {
        // The city name and the search JSON have to be saved before the activity is built, since
        // its setup reads them.
        SharedPreferencesUtil.getInstance().saveCityName("北京");
        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(search));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CarTypeListActivity.class).putExtras(extras);
        page = Robolectric.buildActivity(CarTypeListActivity.class, start).setup().get();
        list = ((PullToRefreshExpandableListView) page.findViewById(R.id.car_type_elv)).getRefreshableView();
        // The first site group appearing marks the list as loaded; before that the adapter is
        // empty.
        AsyncWait.until(() -> list.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void theSitesOfTheCityAreListedWithTheirCarTypes() {
        openTheListOfASite();
        ExpandableListAdapter sites = list.getExpandableListAdapter();
        assertEquals(2, sites.getGroupCount());
        assertEquals("北京南站店", ((SiteBean) sites.getGroup(0)).getName());
        assertEquals("大众朗逸", ((CarBean) sites.getChild(0, 0)).getCar_type_name());
        // The first site offers two car types, the first of them 大众朗逸.
        assertEquals(2, sites.getChildrenCount(0));
        assertEquals("北京南站店", ((TextView) page.findViewById(R.id.take_address_value_tv)).getText().toString());
        // The search was saved with type 1 and is saved again as type 2 once the list has loaded.
        assertEquals(2, JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class).getType());
    }

    @Test
    public void aCarTypeOpensItsDetailForTheTimesAndASiteItsPage() {
        openTheListOfASite();
        // getChildView builds a fresh row view from the adapter, with no convert view, and clicks
        // it without it being laid out in the list.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CarTypeDetailActivity.class.getName(), detail.getComponent().getClassName());
        CarDetailRequest request = (CarDetailRequest) detail.getSerializableExtra("EXTRA_BUNDLE_SITEID_KEY");
        assertEquals("101", request.getSiteid());
        assertEquals("1", request.getCar_type_id());
        // The saved search had no times, so the request carries the default start time and a
        // return two days later.
        assertEquals(DateUtil.getDefaultStartTime(), request.getFrom_time());
        assertEquals(DateUtil.addTwoDays(DateUtil.getDefaultStartTime()), request.getTo_time());
        // The city of the search is kept as RETURN_CITY when a car type is opened.
        assertEquals("北京", UserManager.getInstance().getString("RETURN_CITY"));

        // The second group's site block opens the page of site 102 with the other from-type.
        list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.group_site_ll).performClick();
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(SiteDetailActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("102", site.getStringExtra("siteDetailId"));
        assertEquals(SiteDetailActivity.Companion.getTypeOther(), site.getIntExtra("SiteDetailFromType", 0));
    }

    @Test
    public void aGuestBooksAfterLoggingIn() {
        openTheListOfASite();
        // Child 1 of the first site is the type booked here through its own book button rather
        // than through its detail.
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.child_book_btn).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        backend.state().user("13800000000");
        LoginActivity signIn = logIn(backend, login, "13800000000");
        // The login's result code and intent are handed back to the list, which then goes on with
        // the booking it held.
        shadowOf(page).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The next start is awaited because going on after the login involves a backend call.
        AsyncWait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(IdentificationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        CarDetailJsonBean stored = JsonUtils.fromJson(UserManager.getInstance().getString("CAR_DETAIL_JSON"), CarDetailJsonBean.class);
        // The held booking is stored as CAR_DETAIL_JSON, and it names product 1002 for the type
        // picked in the row.
        assertEquals("1002", stored.getCarDetail().getCarid());
    }

    @Test
    public void anIdentifiedUserBooksTwoCarTypesWhichTheOrderManagerLists() {
        // status_code 1 in the user's auth state is set before logging in, so the login answers an
        // identified user and booking skips the identification page.
        backend.state().user("13800000000").getAsJsonObject("auth").addProperty("status_code", 1);
        logIn(backend, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000000"); // a renter (role 0)
        openTheListOfASite();
        // 本田CR-V from its row's 预订, 大众朗逸 from its detail's 立即预订
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.child_book_btn).performClick();
        AsyncWait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The row's book button leads straight to BookActivity this time, which book asserts.
        book(shadowOf(page).getNextStartedActivity());
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        // The detail is built from the intent the row click started, with the request the list
        // made for it.
        CarTypeDetailActivity detail = Robolectric.buildActivity(CarTypeDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AsyncWait.until(() -> ((TextView) detail.findViewById(R.id.order_detail_car_name)).getText().length() > 0);
        // As in the detail tests, the main looper is idled for two seconds before the bottom
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail.findViewById(R.id.bottomBtn).performClick();
        book(shadowOf(detail).getNextStartedActivity());

        OrderManageActivity orders = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv)).getRefreshableView();
        OrderItemAdapter listed = (OrderItemAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Both bookings must reach the order list before its rows are checked.
        AsyncWait.until(() -> listed.getCount() == 2);
        // A set is compared because the order of the two rows is not fixed.
        Set<String> types = new HashSet<>();
        for (int i = 0; i < 2; i++) types.add(((Orders) listed.getItem(i)).getType());
        assertEquals(new HashSet<>(Arrays.asList("大众朗逸", "本田CR-V")), types);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0); // the first row opens its order's detail
        assertEquals(((Orders) listed.getItem(0)).getOrderid(), shadowOf(orders).getNextStartedActivity().getStringExtra("ORDER_ID"));
        View menu = Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.sidebar);
        assertEquals(View.GONE, menu.findViewById(R.id.view_console).getVisibility()); // no 我的工作台
    }

    /** Signs the phone's user in by SMS code on the old login this intent opens, which keeps what it answers (token, role, auth status). */
    static LoginActivity logIn(BackendRule backend, Intent login, String phone) {
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The message-login button switches the form to SMS codes before the phone is typed.
        signIn.findViewById(R.id.btn_message_login).performClick();
        ((EditText) signIn.findViewById(R.id.ed_phone)).setText(phone);
        signIn.findViewById(R.id.btn_get_verification_code).performClick();
        // The code is only known once the backend state has recorded one for this phone.
        AsyncWait.until(() -> backend.state().lastCode(phone) != null);
        ((EditText) signIn.findViewById(R.id.ed_verification_code)).setText(backend.state().lastCode(phone));
        signIn.findViewById(R.id.btn_login).performClick();
        // The login finishes only after the backend answers, and callers use the finished
        // activity's result.
        AsyncWait.until(signIn::isFinishing);
        return signIn;
    }

    /** 立即预订 on the booking page a car-type page opened, the agreement ticked. */
    private static void book(Intent intent) {
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // The book button becomes clickable only after the page has loaded, so clicks before that
        // would do nothing.
        AsyncWait.until(() -> book.findViewById(R.id.bookbtn).isClickable());
        // cb3 is the agreement box, which has to be ticked before the booking goes through.
        book.findViewById(R.id.cb3).performClick();
        book.findViewById(R.id.bookbtn).performClick();
        // The booking page finishes once the order is placed, so the caller can rely on the order
        // existing.
        AsyncWait.until(book::isFinishing);
    }

    @Test
    public void aReturnInAnotherCityIsChosenThroughTheRemoteCityPicker() {
        CarSearchBean search = new CarSearchBean();
        search.setCity("北京");
        // A search with a different return city and no site, opened with no extras.
        search.setDifferentCity(true);
        open(search, new Intent());
        TextView place = page.findViewById(R.id.take_address_value_tv);
        // No return city is set yet, so both sides show the pickup city.
        assertEquals("北京 - 北京", place.getText().toString());

        page.findViewById(R.id.take_address_ll).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseRemoteActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("TYPE_REMOTE_CITY", picker.getStringExtra("entry_type"));
        // The list stores the current choice under AddressJsonStore.KEY before opening the picker,
        // and the test reads it back to edit it.
        ChooseAddressBean chosen = AddressJsonStore.parse(UserManager.getInstance().getString(AddressJsonStore.KEY));
        assertEquals("北京", chosen.getCity());
        chosen.setType(ChooseAddressBean.TYPE_CITY_REMOTE);
        chosen.setReturnCity("上海");
        AddressJsonStore.save(UserManager.getInstance(), JsonUtils.toJson(chosen));
        // The picker's answer is only the stored JSON; the result carries request code 7017 and an
        // empty intent.
        shadowOf(page).receiveResult(picker, 7017, new Intent());

        assertEquals("北京 - 上海", place.getText().toString());
        // The chosen return city is also written back into the saved search.
        assertEquals("上海", JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class).getReturnCity());
    }

    @Test
    public void aSiteIsChosenBeforeAnySearchWasSaved() {
        SharedPreferencesUtil.getInstance().saveCityName("北京");
        // Nothing was saved as a search here, only the city name, so the screen starts with no
        // extras and no search.
        page = Robolectric.buildActivity(CarTypeListActivity.class).setup().get(); // as 看车 of the identification page opens it
        page.findViewById(R.id.take_address_ll).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        SiteBean site = new SiteBean();
        site.setSiteid("101");
        site.setName("北京南站店");
        ChooseAddressBean chosen = new ChooseAddressBean();
        // A site-only choice makes the place line show the site's name instead of cities.
        chosen.setType(ChooseAddressBean.TYPE_SITE_ONLY);
        chosen.setCity("北京");
        chosen.setSite(site);
        AddressJsonStore.save(UserManager.getInstance(), JsonUtils.toJson(chosen));
        shadowOf(page).receiveResult(picker, 7017, new Intent());

        assertEquals("北京南站店", ((TextView) page.findViewById(R.id.take_address_value_tv)).getText().toString());
    }

    @Test
    public void aNewReturnTimeIsShownAndKeptInTheSearch() {
        openTheListOfASite();
        page.findViewById(R.id.end_time_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Measuring and laying out the dialog gives the wheel a height; otherwise step would be 0
        // and the drag would not move it.
        picker.getWindow().getDecorView().measure(1080, 1920);
        picker.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        LoopView hours = picker.findViewById(R.id.l_hour);
        float step = hours.getMeasuredHeight() / 5f; // the wheel shows five rows
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 200 and moves up by step * 2 / 10 on each of ten moves, 1000 ms
        // apart, ending 2 * step higher, which is two rows.
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, 50, 200 - i * step * 2 / 10, 0));
        }
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 50, 200 - step * 2, 0));
        picker.findViewById(R.id.submit_tv).performClick();

        // Two rows on the hour wheel take the default 10:00 return to 12:00 on the same date.
        String end = DateUtil.addTwoDays(DateUtil.getDefaultStartTime()).replace("10:00", "12:00");
        // substring(5) drops the year and its dash, so a yyyy-MM-dd 12:00 value shows as MM-dd
        // 12:00 after 还.
        assertEquals("还 " + end.substring(5), ((TextView) page.findViewById(R.id.end_time_tv)).getText().toString());
        assertEquals(end, JsonUtils.fromJson(UserManager.getInstance().getCarSearchJson(), CarSearchBean.class).getEndTime());
    }
}
