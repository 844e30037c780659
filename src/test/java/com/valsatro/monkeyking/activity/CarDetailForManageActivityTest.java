/*
 * Checks the owner's view of one published car, with the car put straight into the BackendRule's
 * state rather than made through the publishing screens. The first test stores a car with its
 * basics under the signed-in owner and opens CarDetailForManageActivity with a SimpleCar that
 * carries only the car id. It then reads the formatted fields once the plate number appears. The
 * second test uses the static CarEntity.CAR_BASIC_RULES list as the link between two screens:
 * opening the manage page fills it, and a separately built CarRuleActivity lists it.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The owner looks at one of his published cars (its basics from car/get_detail). */
@RunWith(RobolectricTestRunner.class)
public class CarDetailForManageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theOwnersCarIsShownWithItsBasics() throws Exception {
        backend.signIn("13800000000");
        JsonArray cars = new JsonArray();
        // transmission 'AT' is expected on screen as 自动挡, and the number is shown exactly as
        // stored.
        cars.add(JsonParser.parseString("{carid:'c1', owner:'13800000000', status:1, basics:{number:'京A12345', type:'大众朗逸',"
                + " transmission:'AT', displacement:'1.6L', year:2019, capacity:0, mileage:3, settings:[0]}}"));
        // The car array is stored under the owner's phone, so it is only found for the user signed
        // in above.
        backend.state().user("13800000000").add("cars", cars);
        SimpleCar car = new SimpleCar();
        car.setCarid("c1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailForManageActivity.class);
        // Only carid is set, so every field read below has to come from the detail answer, not
        // from this extra.
        intent.putExtra("car_detail", car);
        final CarDetailForManageActivity page = Robolectric.buildActivity(CarDetailForManageActivity.class, intent).setup().get();
        final TextView number = page.findViewById(R.id.tv_car_number);
        // A non-empty plate text marks the detail as applied; the other fields are read after it
        // without waits of their own.
        OrderFixture.await(() -> number.getText().length() > 0);

        assertEquals("京A12345", number.getText().toString());
        assertEquals("自动挡", ((TextView) page.findViewById(R.id.tv_car_transmission)).getText().toString());
        // capacity 0 falls back to 5 seats; mileage is shown in units of 10 000 km
        assertEquals("5人", ((TextView) page.findViewById(R.id.tv_peoples)).getText().toString());
        assertEquals("3万公里以下", ((TextView) page.findViewById(R.id.tv_car_miles)).getText().toString());
    }

    @Test
    public void theConfigLoadReachesTheRentalRules() throws Exception {
        backend.signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailForManageActivity.class);
        // An empty SimpleCar is enough here, because only the config load is checked, not the car.
        intent.putExtra("car_detail", new SimpleCar());
        Robolectric.buildActivity(CarDetailForManageActivity.class, intent).setup();
        // the bundled config names 4 rules after its extra settings; the rule picker lists them
        OrderFixture.await(() -> CarEntity.CAR_BASIC_RULES.size() == 4);
        // CarRuleActivity is built with no extras, so its four rows can only come from the static
        // list filled by the manage page.
        ListView rules = Robolectric.buildActivity(CarRuleActivity.class).setup().get().findViewById(R.id.lv);

        assertEquals(4, rules.getAdapter().getCount());
    }
}
