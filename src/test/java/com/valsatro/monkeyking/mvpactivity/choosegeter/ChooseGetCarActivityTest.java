/*
 * Tests the pick-up person list. open starts it through its Launcher from a bare activity, waits
 * until the adapter has at least two items, and lays the list out at 1080 by 4000. Each test first
 * shapes the signed-in user's record in the backend, such as its verification or added persons.
 * Choosing a person posts that MemberBean on LiveDataBus under CHOOSE_GET_CAR_MEMBER and finishes
 * the page, which the tests read back.
 */
package com.valsatro.monkeyking.mvpactivity.choosegeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.MemberBean;
import com.valsatro.library.util.EventKeys;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        // Waits until the backend's members have reached the adapter.
        MainLooper.await(() -> members.getAdapter().getItemCount() >= 2);
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Rows are created only in a laid-out RecyclerView, so the lookups by id below need this
        // layout.
        members.layout(0, 0, 1080, 4000);
        return page;
    }

    /** 李四 (13900000000), verified, added to 13800000000's pick-up persons under this member id. */
    public static void addVerifiedPerson(BackendRule backend, int memberId) {
        JsonObject friend = new JsonObject();
        friend.addProperty("member_id", memberId);
        friend.addProperty("name", "李四");
        friend.addProperty("id_card_no", "110101199001011234");
        friend.addProperty("member_phone", "13900000000");
        friend.addProperty("auth_status", "USER_AUTHED");
        JsonArray members = new JsonArray();
        members.add(friend);
        backend.state().user("13800000000").add("members", members);
    }

    @Test
    public void theVerifiedAccountHolderIsChosen() throws Exception {
        backend.signIn("13800000000");
        // A status_code of 1 on the user's auth record marks the account holder as verified. The
        // next test leaves it out, and the same row is refused.
        backend.state().user("13800000000").getAsJsonObject("auth").addProperty("status_code", 1);
        ChooseGetCarActivity page = open();
        // findViewById returns the first matching view in the tree, which is the first row: the
        // account holder.
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.item_choose_get_car_user_phone)).getText().toString());

        page.findViewById(R.id.item_choose_get_car_layout).performClick();
        MemberBean chosen = (MemberBean) LiveDataBus.get().with(EventKeys.CHOOSE_GET_CAR_MEMBER).getValue();
        assertEquals("13800000000", chosen.getMember_phone());
        // A choice the page accepts also finishes it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnverifiedPersonCannotPickTheCarUp() throws Exception {
        backend.signIn("13800000000");
        ChooseGetCarActivity page = open();
        page.findViewById(R.id.item_choose_get_car_layout).performClick();
        // A refused choice only shows the toast, and the page stays open.
        assertEquals("当前用户状态暂不允许被选为取车人~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anAddedPersonIsChosenOnlyAfterTheAgreement() throws Exception {
        backend.signIn("13800000000");
        addVerifiedPerson(backend, 5); // a low id, as a backend gives its first added persons
        ChooseGetCarActivity page = open();

        // The added person's row is picked by adapter position 2 through Views.row.
        Views.row(page.findViewById(R.id.choose_get_car_recycler), 2).findViewById(R.id.item_choose_get_car_layout).performClick();
        assertFalse(page.isFinishing());
        // An added person is not taken on the tap itself. Only the agreement dialog's positive
        // button posts the member and finishes the page.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("13900000000", ((MemberBean) LiveDataBus.get().with(EventKeys.CHOOSE_GET_CAR_MEMBER).getValue()).getMember_phone());
        assertTrue(page.isFinishing());
    }
}
