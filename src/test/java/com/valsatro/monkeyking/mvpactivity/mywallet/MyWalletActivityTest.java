package com.valsatro.monkeyking.mvpactivity.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsatro.library.api.MallService;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.library.bean.RecordsBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.accountdetail.AccountDetailActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the wallet the mine tab opens, and its balance page listing what the balance paid. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void walletShowsTheAccountAndTheBalancePageListsARentPayment() throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, 1000);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(mine, "1001", 2);
        MallService service = RetrofitHelper.getInstance(mine).getApiService();
        OrderFixture.pay(mine, orderId, "3");
        int left = (int) backend.state().balance(PHONE);

        // as the mine tab starts it: the user detail it loaded under "USER_DETAIL"
        Intent intent = new Intent(mine, MyWalletActivity.class);
        intent.putExtra("USER_DETAIL", service.getUserDetail(new HashMap<>()).blockingFirst());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        assertEquals(left + "元", ((TextView) wallet.findViewById(R.id.textview_balance)).getText().toString());

        wallet.findViewById(R.id.relativelayout_balance).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), next.getComponent().getClassName());
        final AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, next).setup().get();
        final com.camnter.easyrecyclerview.widget.EasyRecyclerView list = detail.findViewById(R.id.recyclerview_account_detail);
        OrderFixture.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        assertEquals(String.valueOf(left), ((TextView) detail.findViewById(R.id.tv_available)).getText().toString());
        List<?> rows = ((com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter) list.getAdapter()).getList();
        assertTrue(rows.size() >= 2);
        RecordsBean payment = (RecordsBean) rows.get(1);
        assertEquals(2, payment.getType());
        assertEquals(1000 - left, payment.getAmount(), 1);
    }

    @Test
    public void withoutTheUserDetailTheWalletCloses() {
        backend.signIn(PHONE);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(mine, MyWalletActivity.class)).setup().get();
        assertTrue(wallet.isFinishing());
    }
}
