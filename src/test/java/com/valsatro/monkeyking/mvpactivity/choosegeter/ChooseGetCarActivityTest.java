package com.valsatro.monkeyking.mvpactivity.choosegeter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.MemberBean;
import com.valsatro.library.util.EventKeys;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pick-up person is chosen from the account's members (the account holder first) for the order form. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGetCarActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The pick-up person list as the order form's pick-up row opens it, laid out; its first member row. */
    private ChooseGetCarActivity open() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseGetCarActivity.Launcher.start(form, 0);
        ChooseGetCarActivity page = Robolectric.buildActivity(ChooseGetCarActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView members = page.findViewById(R.id.choose_get_car_recycler);
        MainLooper.await(() -> members.getAdapter().getItemCount() >= 2);
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 4000);
        return page;
    }

    @Test
    public void theVerifiedAccountHolderIsChosen() throws Exception {
        backend.signIn("13800000000");
        backend.state().user("13800000000").getAsJsonObject("auth").addProperty("status_code", 1);
        ChooseGetCarActivity page = open();
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.item_choose_get_car_user_phone)).getText().toString());

        page.findViewById(R.id.item_choose_get_car_layout).performClick();
        MemberBean chosen = (MemberBean) LiveDataBus.get().with(EventKeys.CHOOSE_GET_CAR_MEMBER).getValue();
        assertEquals("13800000000", chosen.getMember_phone());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnverifiedPersonCannotPickTheCarUp() throws Exception {
        backend.signIn("13800000000");
        ChooseGetCarActivity page = open();
        page.findViewById(R.id.item_choose_get_car_layout).performClick();
        assertEquals("当前用户状态暂不允许被选为取车人~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
