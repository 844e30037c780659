/*
 * Opens the remote-key screen for an order in use, with a fixed position taken from a system
 * property. Status 5 is set both in the backend and in the Orders bean passed to the page. The oil
 * text filling in marks each answer about the car's state. The test waits for the first answer,
 * turns the Bluetooth switch on, clears the text and taps the address. It then waits for the text
 * to fill again and expects the map screen started in onCar mode.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.view.ui.CheckSwitchButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car's remote key (智能钥匙) for an order in use, opened from the order list's key. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCarActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void clearPosition() {
        // The position property is global to the JVM, so it is cleared after each test to keep it
        // out of the others.
        System.clearProperty("monkeyking.location");
    }

    @Test
    public void withBluetoothOnTheTappedAddressShowsTheCarsPlace() {
        System.setProperty("monkeyking.location", "39.915,116.404");
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        // The backend order and the Orders bean below both carry status 5, so the page and the
        // backend agree on the order's state.
        backend.state().order(orderId).addProperty("status", 5);
        Orders order = new Orders();
        order.setOrderid(orderId);
        order.setStatus(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteCarActivity.class)
                .putExtra("EXTRA_BUNDLE_KEY", "OrderList").putExtra("orders", order);
        RemoteCarActivity page = Robolectric.buildActivity(RemoteCarActivity.class, intent).setup().get();
        TextView oil = page.findViewById(R.id.oil);
        // the first fix asks for the car's state
        AsyncWait.until(() -> oil.getText().length() > 0);

        ((CheckSwitchButton) page.findViewById(R.id.mCheckSwithcButton)).setChecked(true);
        // Clearing the text lets the wait below tell a new answer from the one already shown.
        oil.setText("");
        page.findViewById(R.id.tv_address).performClick();
        AsyncWait.until(() -> oil.getText().length() > 0);

        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(AddrActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("onCar", map.getStringExtra("EXTRA_BUNDLE_KEY"));
    }
}
