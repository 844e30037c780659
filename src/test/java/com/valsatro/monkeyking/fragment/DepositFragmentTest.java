/*
 * Attaches DepositFragment to OldScreenHostActivity with an order's deposit list as its argument.
 * It then checks which deposit the fragment displays, how the amount is styled, and whether it
 * calls its deposit listener. deposit builds the beans, and open wraps them in an
 * OrderDetailResult with the "FLAG_RETURN_PIC" flag and attaches the fragment synchronously. open
 * also returns how many listener calls happened during attach. No backend is involved: everything
 * the fragment needs comes from its arguments.
 */
package com.valsatro.monkeyking.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.DepositBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.OrderDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DepositFragmentTest {

    private static DepositBean deposit(String type, int enabled, int statusCode) {
        DepositBean d = new DepositBean();
        d.setType(type);
        // Only the exact type "DEPOSIT_FOR_ILLEGAL" gets the illegal-deposit name and the amount
        // 2000. Any other type gets the car-deposit name and 5000.
        d.setType_name(type.equals("DEPOSIT_FOR_ILLEGAL") ? "违章押金" : "车辆押金");
        d.setAmount(type.equals("DEPOSIT_FOR_ILLEGAL") ? 2000f : 5000f);
        d.setType_description("还车后30天内无违章即退还");
        d.setDescription("请先支付违章押金再还车");
        d.setEnabled(enabled);
        d.setStatus_code(statusCode);
        return d;
    }

    /** Opens the deposit page as the return-car screen adds it; returns how often it asked for the pay button. */
    private int open(DepositFragment fragment, DepositBean... deposits) {
        OrderDetailResult order = new OrderDetailResult();
        order.setDeposit(new ArrayList<>(Arrays.asList(deposits)));
        Bundle args = new Bundle();
        args.putString("fromFlag", "FLAG_RETURN_PIC");
        args.putSerializable("OrderDetail", order);
        fragment.setArguments(args);
        // A one-element array lets the lambda increment a counter that the method can read back.
        int[] actions = new int[1];
        fragment.setDepositListener(() -> actions[0]++);
        OldScreenHostActivity host = Robolectric.buildActivity(OldScreenHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.base_fl_container, fragment).commitNow();
        // The counter is read right after commitNow, so only listener calls made while attaching
        // are counted. Any later calls are not seen.
        return actions[0];
    }

    @Test
    public void showsTheUnpaidIllegalDepositAndAsksToPay() {
        DepositFragment fragment = new DepositFragment();
        // Both deposits are enabled with status code 1. The illegal one is expected on screen and
        // is expected to trigger the listener once.
        int actions = open(fragment, deposit("DEPOSIT_FOR_CAR", 1, 1), deposit("DEPOSIT_FOR_ILLEGAL", 1, 1));

        TextView amount = fragment.requireView().findViewById(R.id.depositAmount);
        // The text is the type name immediately followed by ¥ and the amount. The amount 2000f is
        // shown as "2000", without decimals.
        assertEquals("违章押金¥2000", amount.getText().toString());
        Spanned text = (Spanned) amount.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The colour span starts at offset 4, the length of the four-character name. It therefore
        // begins at the ¥ sign. Only the span's start is checked, not its end.
        assertEquals(4, text.getSpanStart(span));
        assertEquals("请先支付违章押金再还车", ((TextView) fragment.requireView().findViewById(R.id.depositPrompt)).getText().toString());
        assertEquals(1, actions);
    }

    @Test
    public void paidDepositDoesNotAskToPay() {
        // Same type and enabled flag as above, but status code 0: the fragment must make no
        // listener call.
        assertEquals(0, open(new DepositFragment(), deposit("DEPOSIT_FOR_ILLEGAL", 1, 0)));
    }
}
