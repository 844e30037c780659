/*
 * Exercises the owner's settlement screen, opened with an OrderDetailResult in the intent, with
 * BackendRule standing in for the server. The first test gives the order one car deposit of 3000
 * and checks that the deposit step comes first, showing type name and amount together, and that
 * the bottom button swaps it for the vehicle check sheet. The second feeds the page's
 * CostDetailView two fee trials in turn and checks that the other-cost figure follows the latest
 * one.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.CalcResult;
import com.ixvevik.sineo.library.bean.DepositBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.view.CostDetailView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Owner settles a returned car: the deposits step first, then the check sheet. */
@RunWith(RobolectricTestRunner.class)
public class SettlementForOwnerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theDepositsComeFirstThenTheCheckSheet() {
        backend.signIn("13800000009");
        // A single DEPOSIT_FOR_CAR deposit of 3000f must render as its type name followed by
        // "¥3000", with no decimals.
        DepositBean car = new DepositBean();
        car.setType("DEPOSIT_FOR_CAR");
        car.setType_name("车辆押金");
        car.setAmount(3000f);
        ArrayList<DepositBean> deposits = new ArrayList<>();
        deposits.add(car);
        OrderDetailResult order = new OrderDetailResult();
        order.setOrderid("Z1");
        order.setTransmission("AT");
        order.setDeposit(deposits);

        Intent start = new Intent().putExtra("order_detail", order);
        SettlementForOwnerActivity page = Robolectric.buildActivity(SettlementForOwnerActivity.class, start).setup().get();
        assertEquals("车辆押金 ¥3000", ((TextView) page.findViewById(R.id.tv_car_deposit)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.deposit_verification).getVisibility());

        // The same bottom button advances the step: after one click the deposit panel is GONE and
        // the car sheet VISIBLE.
        page.findViewById(R.id.bottom_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vehicle_car).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.deposit_verification).getVisibility());
    }

    @Test
    public void aLaterTrialWithoutTheFuelChargeNoLongerCountsIt() {
        backend.signIn("13800000009");
        OrderDetailResult order = new OrderDetailResult();
        order.setOrderid("Z1");
        SettlementForOwnerActivity page = Robolectric.buildActivity(SettlementForOwnerActivity.class,
                new Intent().putExtra("order_detail", order)).setup().get();
        // The cost view is driven directly with hand-built trials rather than through a backend
        // call.
        CostDetailView fees = page.findViewById(R.id.cost_detail);
        CalcResult trial = new CalcResult();
        trial.setRent_amount_name("租金");
        trial.setRent_amount("300");
        trial.setFuel_amount_name("油(电)费");
        trial.setFuel_amount("50");
        trial.setTotal_amount("350");
        fees.setData(trial); // no overtime in the trial
        assertEquals("¥50", ((TextView) fees.findViewById(R.id.tv_others_cost)).getText().toString());
        // Reusing the same CalcResult with the fuel fee cleared checks that the second setData
        // recomputes from the new data: with no fuel and no overtime the other costs must drop
        // from ¥50 to ¥0 instead of keeping the earlier figure.
        trial.setFuel_amount(null);
        trial.setTotal_amount("300");
        fees.setData(trial);
        assertEquals("¥0", ((TextView) fees.findViewById(R.id.tv_others_cost)).getText().toString());
    }
}
