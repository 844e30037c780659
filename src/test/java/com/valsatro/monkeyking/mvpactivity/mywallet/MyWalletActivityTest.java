/*
 * Tests the wallet screen and the screens it opens. One test pays an order from the balance and
 * then checks the wallet's balance text and the payment record on AccountDetailActivity. Another
 * shows that the wallet closes without its USER_DETAIL extra. A third walks mine tab → wallet →
 * balance page → RechargeActivity, chooses payment method 7, and checks the payment record created
 * in the backend. Each screen is built from the intent its predecessor started, so the clicks must
 * happen in this order.
 */
package com.valsatro.monkeyking.mvpactivity.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.google.gson.JsonObject;

import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.PayMethodAvaiBean;
import com.valsatro.library.bean.RecordsBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.accountdetail.AccountDetailActivity;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity;
import com.valsatro.monkeyking.mvpactivity.recharge.RechargeActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The wallet the mine tab opens, its balance page listing what the balance paid, and a recharge (充值) from it. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void walletShowsTheAccountAndTheBalancePageListsARentPayment() throws Exception {
        backend.signIn(PHONE);
        // 1000 is the starting balance; the payment amount below is measured against it.
        backend.state().setBalance(PHONE, 1000);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(mine, "1001", 2);
        MallService service = RetrofitHelper.getInstance(mine).getApiService();
        OrderFixture.pay(mine, orderId, "3");
        // The balance left after paying is cast to int, which drops any fraction.
        int left = (int) backend.state().balance(PHONE);

        // as the mine tab starts it: the user detail it loaded under "USER_DETAIL"
        Intent intent = new Intent(mine, MyWalletActivity.class);
        // The wallet reads the account from this extra, so it is fetched synchronously with
        // blockingFirst before the activity is built.
        intent.putExtra("USER_DETAIL", service.getUserDetail(new HashMap<>()).blockingFirst());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        // The wallet shows the balance as the amount followed by 元.
        assertEquals(left + "元", ((TextView) wallet.findViewById(R.id.textview_balance)).getText().toString());

        wallet.findViewById(R.id.relativelayout_balance).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), next.getComponent().getClassName());
        final AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, next).setup().get();
        final com.camnter.easyrecyclerview.widget.EasyRecyclerView list = detail.findViewById(R.id.recyclerview_account_detail);
        // The adapter can be null before the page sets it, so that is checked before the count is
        // read.
        OrderFixture.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        assertEquals(String.valueOf(left), ((TextView) detail.findViewById(R.id.tv_available)).getText().toString());
        List<?> rows = ((com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter) list.getAdapter()).getList();
        assertTrue(rows.size() >= 2);
        // Row 1 is the rent payment, and type 2 marks it.
        RecordsBean payment = (RecordsBean) rows.get(1);
        assertEquals(2, payment.getType());
        // The delta of 1 absorbs the truncation above: a balance of 641.5 gives left 641, and 1000
        // − 641 = 359 against an amount of 358.5.
        assertEquals(1000 - left, payment.getAmount(), 1);
    }

    @Test
    public void withoutTheUserDetailTheWalletCloses() {
        backend.signIn(PHONE);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(mine, MyWalletActivity.class)).setup().get();
        // With no USER_DETAIL extra the wallet finishes during setup.
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void aRechargeOpensFromTheBalancePageAndStaysUnpaid() throws Exception {
        backend.signIn(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.home_nav_mine).performClick();
        TextView level = main.findViewById(R.id.rental_mine_vip_level);
        waitFor(() -> level.getText().length() > 0);                  // the mine tab has the user's detail (and keeps it)
        main.findViewById(R.id.mine_wallet).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        wallet.findViewById(R.id.relativelayout_balance).performClick();
        AccountDetailActivity balance = Robolectric.buildActivity(AccountDetailActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();

        balance.findViewById(R.id.acct_balance_btn_recharge).performClick();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.edInputMoney)).setText("100");
        RecyclerView methods = recharge.findViewById(R.id.payMethodRv);
        methods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        methods.layout(0, 0, 1080, 2000);
        List<?> offered = ((EasyRecyclerViewAdapter) methods.getAdapter()).getList();
        // Child i matches item i only because the laid-out list shows every offered method; the
        // row whose id is 7 is clicked.
        for (int i = 0; i < offered.size(); i++) if (((PayMethodAvaiBean) offered.get(i)).getId() == 7) methods.getChildAt(i).performClick(); // Alipay
        recharge.findViewById(R.id.btn_recharges).performClick();

        Intent[] pay = new Intent[1];
        // The payment screen is started after an asynchronous request, so the started intent is
        // polled.
        waitFor(() -> (pay[0] = shadowOf(recharge).getNextStartedActivity()) != null);
        assertEquals(PayLoadActivity.class.getName(), pay[0].getComponent().getClassName());
        // This test creates only one payment, so the first stored payment is the recharge.
        JsonObject asked = backend.state().payments().values().iterator().next();
        assertEquals("RECHARGE", asked.get("kind").getAsString());
        assertEquals(7, asked.get("pay_method").getAsInt());
        assertEquals(100.0, asked.get("amount").getAsDouble(), 0.001);
        assertEquals(0, asked.get("status").getAsInt());                 // Alipay never reports it paid
        // The balance was never seeded here and an unpaid recharge adds nothing, so it stays at 0.
        assertEquals(0.0, backend.state().balance(PHONE), 0.001);
    }
}
