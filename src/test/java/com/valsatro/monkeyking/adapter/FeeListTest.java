/*
 * Checks two bill-line adapters against the same BillContentBean rows: BasicFeeAdapter, which
 * shows an amount, a formula, a note and a rule tip, and CostAdapter, which shows a note and a
 * link icon. Each test fills one line with every optional field and one line with none. It then
 * checks which views are shown, hidden or collapsed, and clicks the tip or icon to see which bean
 * the listener gets.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.BaseUrlBean;
import com.valsatro.library.bean.BillContentBean;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Fees: the bill's lines with formula and note; a line with a rule link opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeeListTest {

    @Test
    public void billLinesShowTheirFormulaAndOpenTheirRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasicFeeAdapter fees = new BasicFeeAdapter(activity);
        final List<String> opened = new ArrayList<>();
        fees.setListener(new BasicFeeAdapter.OnFeeClickListener() {
            @Override public void onFeeClick(BaseUrlBean bean) { opened.add(bean.getJson_url()); }
        });
        List<BillContentBean> lines = new ArrayList<>();
        // The rent line carries a formula, a note and a rule URL; the fee line below carries none
        // of them, so it exercises the empty branches.
        lines.add(line("租金", "¥300", "¥100×3天", "含周末", "http://127.0.0.1/rent"));
        lines.add(line("手续费", "¥20", null, null, null));
        fees.setList(lines);
        RecyclerView list = CarListAdapterTest.show(activity, fees);

        View rent = list.getChildAt(0);
        assertEquals("¥100×3天", ((TextView) rent.findViewById(R.id.tv_fee_detail)).getText().toString());
        // The note is wrapped in parentheses when shown.
        assertEquals("(含周末)", ((TextView) rent.findViewById(R.id.tv_fee_desc)).getText().toString());
        assertEquals(View.VISIBLE, rent.findViewById(R.id.iv_fee_tip).getVisibility());
        View poundage = list.getChildAt(1);
        assertEquals("¥20", ((TextView) poundage.findViewById(R.id.tv_fee_amount)).getText().toString());
        // A missing formula leaves its view INVISIBLE, keeping its space, while a missing note and
        // a missing rule URL collapse to GONE.
        assertEquals(View.INVISIBLE, poundage.findViewById(R.id.tv_fee_detail).getVisibility());
        assertEquals(View.GONE, poundage.findViewById(R.id.tv_fee_desc).getVisibility());
        assertEquals(View.GONE, poundage.findViewById(R.id.iv_fee_tip).getVisibility());
        // The click goes to the tip's container, not the icon, and the listener receives the
        // line's bean, from which its json URL is recorded.
        rent.findViewById(R.id.ll_fee_tip).performClick();
        assertEquals("[http://127.0.0.1/rent]", opened.toString());
    }

    @Test
    public void costLinesShowALinkOnlyWhenTheyHaveOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CostAdapter costs = new CostAdapter();
        final List<String> opened = new ArrayList<>();
        costs.setOnUrlListener(new CostAdapter.OnUrlListener() {
            @Override public void onUrlClicked(BillContentBean bean) { opened.add(bean.getTitle()); }
        });
        // For CostAdapter the link comes from setUrl, not from the json URL that line() fills, so
        // it is set separately here.
        BillContentBean withLink = line("续租费", "¥200", null, "2天", null);
        withLink.setUrl("http://127.0.0.1/relet");
        List<BillContentBean> lines = new ArrayList<>();
        lines.add(withLink);
        lines.add(line("差价", "¥0", null, null, null));
        costs.setList(lines);
        RecyclerView list = CarListAdapterTest.show(activity, costs);

        // The note "2天" is shown in parentheses; the second line has neither a url nor a note, so
        // both views collapse.
        assertEquals("(2天)", ((TextView) list.getChildAt(0).findViewById(R.id.cost_desc_tv)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cost_url_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cost_desc_tv).getVisibility());
        // The listener receives the whole line, and its title is recorded to show which row was
        // tapped.
        list.getChildAt(0).findViewById(R.id.cost_url_iv).performClick();
        assertEquals("[续租费]", opened.toString());
    }

    /**
     * Fills the five fields the fee adapters read; any of formula, description or jsonUrl may be
     * null to exercise a hidden view.
     */
    private static BillContentBean line(String title, String content, String formula, String description, String jsonUrl) {
        BillContentBean bean = new BillContentBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setFormula(formula);
        bean.setDescription(description);
        bean.setJson_url(jsonUrl);
        return bean;
    }
}
