/*
 * Drives the car list screen under Robolectric against the BackendRule backend. Each list test
 * builds the activity, waits with await until the RecyclerView adapter holds more than one item,
 * then lays the views out at a fixed size so their text can be read. texts flattens a view tree
 * into one string, so the assertions check car and store names with contains. The filter tests
 * open the panel through openFilter, tick a price range and confirm or clear it. The last two
 * tests cover the route in from the main screen's condition card and the detail sheet of a car
 * with no pictures.
 */
package com.valsatro.monkeyking.mvpactivity.carlist;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.library.bean.CartypesBean;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.cardetaildialog.CarDetailDialog;
import com.valsatro.monkeyking.mvpactivity.changecitycondition.ChangCondtionMainFragment;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The home condition card (on the main screen) opens the car list, which lists the chosen city's cars for the card's times. */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Walks the tree depth-first. A TextView adds its text plus "|", a ViewGroup adds its children
     * in child order, and any other view adds nothing. A row "A" holding a child "B" therefore
     * yields "A|B|".
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Needs an exact match of the whole text, so a label that has extra characters around
     * "150-300元" is not found.
     */
    private static View withText(View root, String text) {
        return Views.first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Forces an exact 1080 by 6000 pixel measure and layout. A RecyclerView binds rows only inside
     * its laid-out bounds, so the tall height lets rows well past a phone-sized screen be created
     * and read.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /**
     * Lays out again before each read, so rows from a refreshed adapter are bound first. The await
     * conditions below call this repeatedly.
     */
    private static String shownCars(RecyclerView cars) {
        layout(cars);
        return texts(cars);
    }

    /** Opens the filter panel over the car list and lays it out. */
    private static View openFilter(CarListActivity list) {
        list.findViewById(R.id.screen_ll).performClick();
        // Idling the main looper lets the fragment transaction commit and the dialog show before
        // it is looked up by its "filter" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("filter");
        // The dialog's decor view holds the whole panel, so the range labels and the confirm and
        // clear buttons can all be found from it.
        View panel = filter.getDialog().getWindow().getDecorView();
        layout(panel);
        return panel;
    }

    @Test
    public void aPriceRangeTickedInTheFilterLeavesOnlyItsCars() throws Exception {
        final CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final RecyclerView cars = list.getCarListView();
        // The list loads asynchronously from the backend; more than one item means the cars have
        // arrived.
        await(() -> cars.getAdapter().getItemCount() > 1);
        assertTrue(shownCars(cars).contains("大众朗逸"));              // 128 a day, the economy class first

        View panel = openFilter(list);
        withText(panel, "150-300元").performClick();
        panel.findViewById(R.id.fragment_filter_confirm).performClick();
        // Refiltering is asynchronous, so the test waits until the 128-a-day car has dropped out
        // before reading the list.
        await(() -> !shownCars(cars).contains("大众朗逸"));

        String shown = shownCars(cars);
        assertFalse(shown, shown.contains("大众朗逸"));
        // Both 158 and 268 fall inside 150-300, so at least one of them must remain. The 398 car
        // lies above the range and must be gone.
        assertTrue(shown, shown.contains("丰田卡罗拉") || shown.contains("本田CR-V"));   // 158 and 268 a day
        assertFalse(shown, shown.contains("别克GL8"));                                   // 398 a day
    }

    @Test
    public void aTickAfterClearingTheFilterCountsFromNothing() throws Exception {
        final CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        final RecyclerView cars = list.getCarListView();
        await(() -> cars.getAdapter().getItemCount() > 1);
        View panel = openFilter(list);
        withText(panel, "150-300元").performClick();
        // Clearing after a tick must reset the selection. If the earlier tick survived, the two
        // taps below would leave the range on and the indicator would show.
        panel.findViewById(R.id.fragment_filter_clear).performClick();
        // The clear redraws the panel's rows, so it is laid out again before withText looks for
        // the label.
        layout(panel);
        withText(panel, "150-300元").performClick();                 // ticked and unticked: nothing chosen
        withText(panel, "150-300元").performClick();
        panel.findViewById(R.id.fragment_filter_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An invisible indicator means confirming with no range chosen leaves the list unfiltered.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.filter_indicator_iv).getVisibility());
    }

    @Test
    public void theCardOpensTheCarListOfTheChosenCity() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangCondtionMainFragment card = new ChangCondtionMainFragment();
        // commitNow attaches the card synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        while (shadowOf(host).getNextStartedActivity() != null) ;   // what the main screen opened itself
        TextView choose = card.getView().findViewById(R.id.car_list_tv);
        assertEquals("立即选车", choose.getText().toString());
        // The card's start date is read before the tap, to be compared with the date the list
        // shows.
        String start = ((TextView) card.getView().findViewById(R.id.start_month_date_textview)).getText().toString();
        choose.performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), started.getComponent().getClassName());
        // The list is built from the very intent the card fired, so whatever city and times it
        // carries reach the list.
        final CarListActivity list = Robolectric.buildActivity(CarListActivity.class, started).setup().get();
        final RecyclerView cars = list.getCarListView();
        await(() -> cars.getAdapter().getItemCount() > 1);
        String shown = shownCars(cars);
        assertTrue(shown, shown.contains("大众朗逸"));               // Beijing (the default city), economy first
        // A store of another city must not be listed when the default city is chosen.
        assertFalse(shown, shown.contains("虹桥站店"));              // no Shanghai store
        String listStart = ((TextView) list.findViewById(R.id.start_time_tv)).getText().toString();
        // The two screens format dates differently. Only the digits are compared: the card's text
        // loses every non-digit and the list's text loses its dashes, then the card's digits must
        // appear inside the list's.
        assertTrue(listStart + " / " + start, listStart.replace("-", "").contains(start.replaceAll("\\D", "")));
    }

    @Test
    public void aCarWithNoPicturesStillOpensItsDetailSheet() {
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        CartypesBean car = new CartypesBean();
        car.setCar_type_name("大众朗逸");
        // An empty picture list is the case under test. The sheet must still build and bind the
        // car's name.
        car.setPics(new ArrayList<>());
        SiteBean site = new SiteBean();
        site.setSite_id("101");
        // The sheet is created directly from a car, a site with id "101" and index 0, without
        // going through the list.
        CarDetailDialog sheet = CarDetailDialog.Companion.newInstance(car, site, 0);
        sheet.showDialog(list.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大众朗逸", ((TextView) sheet.getView().findViewById(R.id.car_name_tv)).getText().toString());
    }
}
