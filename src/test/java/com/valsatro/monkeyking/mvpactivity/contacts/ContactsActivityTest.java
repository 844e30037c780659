/*
 * Seeds an emergency contact into the signed-in user's backend record, opens ContactsActivity, and
 * checks that the name and number are shown separated by two spaces with the change link visible.
 */
package com.valsatro.monkeyking.mvpactivity.contacts;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The emergency contact the backend keeps for the user (settings -> 紧急联系人). */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSavedContactIsShownWithTheChangeLink() throws Exception {
        backend.signIn("13800000000");
        JsonObject contact = new JsonObject();
        contact.addProperty("name", "张三");
        contact.addProperty("number", "13900000000");
        backend.state().user("13800000000").add("contact", contact);

        ContactsActivity page = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        TextView shown = page.findViewById(R.id.tv_contacts_add);
        // The contact loads asynchronously, so the test waits for the name before comparing the
        // whole text.
        MainLooper.await(() -> shown.getText().toString().contains("张三"));

        assertEquals("张三  13900000000", shown.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_contacts_alter).getVisibility());
    }
}
