/*
 * Follows a signed-in owner through publishing and managing cars. The first test puts two cars
 * into the backend state, one of status 0 and one of status 1, and checks that each tab of
 * CarManageActivity lists just its own car. The second publishes two cars through MyCarActivity,
 * PublishCarActivity, OwnerCarDetailActivity, the car-type picker, the place result and
 * PriceActivity. It then checks both lists, opens the second car's detail and logs in again to see
 * the owner's console entry. The third points the API base at a path that fails and checks that
 * the photo upload ends its progress with a toast.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CarItemAdapter;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.Bimp;
import com.valsatro.monkeyking.util.ImageItem;
import com.valsatro.monkeyking.view.sortlist.CarSortListActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner publishes cars (MyCarActivity -> 添加) and manages them: the first tab lists those of status 0, the second those of status 1. */
@RunWith(RobolectricTestRunner.class)
public class CarManageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachTabListsTheOwnersCarsOfItsStatus() {
        backend.signIn("13800000000");
        JsonArray cars = new JsonArray();
        // c1 has status 0 and c2 status 1, so each tab should show exactly one of them.
        cars.add(JsonParser.parseString("{carid:'c1', owner:'13800000000', number:'京A11111', type:'大众朗逸', status:0}"));
        cars.add(JsonParser.parseString("{carid:'c2', owner:'13800000000', number:'京B22222', type:'丰田卡罗拉', status:1}"));
        backend.state().user("13800000000").add("cars", cars);

        CarManageActivity page = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        // The pull-to-refresh view wraps a plain ListView whose adapter is a HeaderViewListAdapter
        // around the CarItemAdapter, so both layers are unwrapped to reach the rows.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        final CarItemAdapter adapter = (CarItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first tab's load is awaited before counting; right after setup the adapter can still
        // be empty.
        AsyncWait.until(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        assertEquals("c1", adapter.getItem(0).getCarid());

        // onChoose2 switches to the second tab; its wait also checks the car id, because the count
        // alone would already be 1 from the first tab.
        page.onChoose2(null);
        AsyncWait.until(() -> adapter.getCount() > 0 && "c2".equals(adapter.getItem(0).getCarid()));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void twoCarsPublishedWithAPickedCarTypeAreListedAndOneOpens() {
        backend.signIn("13800000000");
        // The brand config is fetched first so that the car-type picker used below has brands to
        // pick from.
        CarSortListActivityTest.fetchBrandConfig();
        MyCarActivity myCars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        String[][] cars = {{"12345", "大众 朗逸"}, {"67890", "本田 CR-V"}};
        for (String[] car : cars) {
            myCars.addCar(null);
            // Each form is built from the intent MyCarActivity recorded, so it starts exactly as
            // addCar asked.
            ActivityController<PublishCarActivity> form = Robolectric.buildActivity(PublishCarActivity.class, shadowOf(myCars).getNextStartedActivity()).setup();
            form.get().onTab1(null); // 基本信息
            ActivityController<OwnerCarDetailActivity> basics = Robolectric.buildActivity(OwnerCarDetailActivity.class, shadowOf(form.get()).getNextStartedActivity()).setup();
            ((EditText) basics.get().findViewById(R.id.edit1)).setText(car[0]);
            // The identity check on the array row means only the first car tries to save before a
            // type is picked, and that attempt has to be refused with the toast.
            if (car == cars[0]) {
                basics.get().onSure(null);
                assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
            }
            basics.get().onTab2(null);
            Intent picker = shadowOf(basics.get()).getNextStartedActivityForResult().intent;
            // The picker's answer is made by CarSortListActivityTest.pick for the named type and
            // fed back as an OK result to the request the basics page made.
            shadowOf(basics.get()).receiveResult(picker, Activity.RESULT_OK, CarSortListActivityTest.pick(picker, car[1]));
            // Pausing and resuming after the result matches the screen returning from the picker
            // before onSure saves.
            basics.pause().resume();
            basics.get().onSure(null);
            assertTrue(basics.get().isFinishing());
            // the place and the price as their screens hand them back
            form.get().onTab2(null);
            shadowOf(form.get()).receiveResult(shadowOf(form.get()).getNextStartedActivityForResult().intent, 17, new Intent().putExtra("POI_KEY", "北京南站"));
            form.get().onTab4(null);
            // The price screen is built from the intent the form started for a result, so onSave
            // hands its values back to that form.
            PriceActivity price = Robolectric.buildActivity(PriceActivity.class, shadowOf(form.get()).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) price.findViewById(R.id.input1)).setText("20");
            ((EditText) price.findViewById(R.id.input2)).setText("150");
            price.onSave(null);
            // The form is cycled again, as on its return from the price screen, before its own
            // onSure publishes the car.
            form.pause().resume();
            form.get().onSure(null);
            // Publishing talks to the backend, so the form finishes only after that answer, and
            // the next car starts only once it has.
            AsyncWait.until(form.get()::isFinishing);
        }

        MyCarActivity listed = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        final CarItemAdapter mine = (CarItemAdapter) ((HeaderViewListAdapter) ((PullToRefreshListView) listed.findViewById(R.id.lv)).getRefreshableView().getAdapter()).getWrappedAdapter();
        // MyCarActivity has to list both published cars before the manage page is checked.
        AsyncWait.until(() -> mine.getCount() == 2);
        CarManageActivity page = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        final CarItemAdapter managed = (CarItemAdapter) ((HeaderViewListAdapter) ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView().getAdapter()).getWrappedAdapter();
        AsyncWait.until(() -> managed.getCount() == 2);
        // The two types come back in publish order: the 12345 car first, the 67890 car second.
        assertEquals("大众 朗逸", managed.getItem(0).getType());
        assertEquals("本田 CR-V", managed.getItem(1).getType());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailForManageActivity.class).putExtra("car_detail", managed.getItem(1));
        CarDetailForManageActivity detail = Robolectric.buildActivity(CarDetailForManageActivity.class, intent).setup().get();
        TextView number = detail.findViewById(R.id.tv_car_number);
        AsyncWait.until(() -> number.getText().length() > 0);
        // The plate was entered as 67890 and comes back as 京A67890, so the saved number carries
        // that prefix.
        assertEquals("京A67890", number.getText().toString());

        // an owner now: logged in again, the old side menu shows 我的工作台
        CarTypeListActivityTest.logIn(backend, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000000");
        // The sidebar is read from a freshly built TestActivity, so it reflects the role kept by
        // the new login.
        View menu = Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.sidebar);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.view_console).getVisibility());
    }

    @Test
    public void aFailedUploadOfTheCarsPhotosIsToldAndItsProgressEnds() {
        backend.signIn("13800000000");
        MyCarActivity myCars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        myCars.addCar(null);
        PublishCarActivity form = Robolectric.buildActivity(PublishCarActivity.class, shadowOf(myCars).getNextStartedActivity()).setup().get();
        form.addPhoto(null);
        ActivityController<CarPhotoActivity> photos = Robolectric.buildActivity(CarPhotoActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup();
        // the cover picked in the album, which hands it back in Bimp.selectBitmap
        photos.get().onIdCer(null);
        ImageItem cover = new ImageItem();
        cover.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Bimp.selectBitmap.add(cover);
        // Stop, restart, start and resume replay the page coming back from the album, the path on
        // which the picked cover is taken up.
        photos.pause().stop().restart().start().resume();

        // Changing the system property after the screens are set up is what makes only the upload
        // go to the failing path.
        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "missing/"); // the upload answers 404
        photos.get().onPost(null);
        View progress = photos.get().findViewById(R.id.ivTitlePbRight);
        // The progress indicator is visible as soon as onPost returns, before the failed answer
        // arrives.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The toast is checked only after the indicator is gone, which is when the failed upload
        // has been handled.
        AsyncWait.until(() -> progress.getVisibility() == View.GONE);
        assertEquals("网络不太好哦，请稍后重试~", ShadowToast.getTextOfLatestToast());
    }
}
