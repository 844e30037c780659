/*
 * Checks how TimeOrderDepositView shows a time-share order's deposits. It is fed a
 * TimeOrderDetailResult with two deposits, the car deposit and the violation deposit, and the test
 * reads the amount and status texts it then shows. It also taps both status texts and records
 * which DepositListener callbacks fire, in order. Last, it gives the view null and checks that
 * both deposit rows are hidden.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.bean.DepositBean;
import com.ixvevik.sineo.library.bean.TimeOrderDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The deposits of a time-share order: amounts, what can be paid online, and the taps. */
@RunWith(RobolectricTestRunner.class)
public class TimeOrderDepositViewTest {

    /**
     * Every deposit gets the status name "已支付", so that is the text shown where a deposit is not
     * offered online. The description is the name plus "说明", so the content passed to
     * onIllegalClick can be predicted.
     */
    private static DepositBean deposit(String type, String name, float amount, String status, int enabled) {
        DepositBean d = new DepositBean();
        d.setType(type);
        d.setType_name(name);
        d.setAmount(amount);
        d.setStatus(status);
        d.setStatus_name("已支付");
        d.setEnabled(enabled);
        d.setDescription(name + "说明");
        return d;
    }

    /**
     * Casts to TextView, so the id must belong to a TextView in the inflated layout.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachDepositAndOffersOnlineOnlyForAnUnpaidEnabledOne() {
        // A started Robolectric activity gives the view a real context to inflate its layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeOrderDepositView view = new TimeOrderDepositView(activity);
        // Collects the taps in order, so the final check covers both which callbacks fired and
        // their order.
        final List<String> taps = new ArrayList<>();
        view.setListener(new TimeOrderDepositView.DepositListener() {
            @Override
            public void onVehicleClick() {
                taps.add("vehicle");
            }

            @Override
            public void onIllegalClick(String content) {
                taps.add(content);
            }
        });
        TimeOrderDetailResult result = new TimeOrderDetailResult();
        // Both deposits are waiting to be paid and differ only in enabled (1 against 0). Any
        // difference in their status text therefore comes from that flag.
        result.setDeposit(Arrays.asList(
                deposit("DEPOSIT_FOR_CAR", "车辆押金", 2000.5f, "DEPOSIT_WAIT_PAYED", 1),
                deposit("DEPOSIT_FOR_ILLEGAL", "违章押金", 1000f, "DEPOSIT_WAIT_PAYED", 0)));

        view.setData(result);

        // The amount 2000.5 is shown as ¥2000, so the fraction is dropped from the shown text.
        assertEquals("车辆押金¥2000", text(view, R.id.vehicleDeposit));
        assertEquals("在线支付", text(view, R.id.vehicleStatus));
        assertEquals("违章押金¥1000", text(view, R.id.illegalDeposit));
        assertEquals("已支付", text(view, R.id.illegalStatus));
        view.findViewById(R.id.vehicleStatus).performClick();
        view.findViewById(R.id.illegalStatus).performClick();
        // Both taps reach the listener. The violation tap passes that deposit's description,
        // "违章押金说明", not its name.
        assertEquals("[vehicle, 违章押金说明]", taps.toString());

        // A null result must not throw, and it hides both rows.
        view.setData(null);
        assertEquals(View.GONE, view.findViewById(R.id.vehicle_linear_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.illegal_linear_layout).getVisibility());
    }
}
