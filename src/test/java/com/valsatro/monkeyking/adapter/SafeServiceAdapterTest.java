/*
 * Checks SafeServiceAdapter, which lists insurance services whose layout depends on their type.
 * The tests tick services, pick one of two third-party options, and list the insured persons.
 * Every listener callback is written as a short string into the shared events list, so one
 * assertion at the end checks the order of all callbacks. Clicks change the beans and the adapter
 * state, so the list is laid out again before the changed rows are read.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsatro.library.bean.BaseUrlBean;
import com.valsatro.library.bean.InsuranceBean;
import com.valsatro.library.bean.InsuranceServiceDatasBean;
import com.valsatro.library.bean.InsuredBean;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Booking: choosing the insurance services, one of two third-party options, and the insured persons. */
@RunWith(RobolectricTestRunner.class)
public class SafeServiceAdapterTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty event log.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void choosingServicesAndOptionsReportsEachChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafeServiceAdapter adapter = adapter(activity);
        // Types 2, 1 and 3 pick different row layouts: the cl_normal, cl_simple and cl_person
        // views used below.
        InsuranceServiceDatasBean basic = service("1", "不计免赔", 2);
        InsuranceServiceDatasBean thirdParty = service("2", "三者险", 1);
        thirdParty.setOptions(options(option("21", "50万"), option("22", "100万")));
        List<InsuranceServiceDatasBean> services = new ArrayList<>();
        services.add(basic);
        services.add(thirdParty);
        adapter.setList(services);
        ArrayList<InsuranceBean> amounts = new ArrayList<>();
        // This amount shares the id "1" with the basic service; once that service is checked, its
        // total view is expected to be visible.
        amounts.add(amount("1", "90"));
        adapter.setInsuranceList(amounts);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        // Ticking the first service reports "service 1 true"; the layout pass that follows rebinds
        // the row so its check box and total show the new state.
        list.getChildAt(0).findViewById(R.id.cl_normal_main).performClick();
        CarListAdapterTest.layout(list);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.tv_normal_status)).isChecked());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_normal_total).getVisibility());

        // The third-party option block stays hidden until its service is checked.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_third_party).getVisibility());
        // Checking the third-party service also checks its first option by default.
        list.getChildAt(1).findViewById(R.id.cl_simple_main).performClick();
        CarListAdapterTest.layout(list);
        assertTrue(thirdParty.getOptions().get(0).isChecked());
        // Picking the second option unchecks the first, so only one option is checked at a time.
        // It also reports the service a second time, which is the repeated "service 2 true" in the
        // log.
        list.getChildAt(1).findViewById(R.id.thirdParty2_ll).performClick();
        CarListAdapterTest.layout(list);
        assertFalse(thirdParty.getOptions().get(0).isChecked());
        assertTrue(thirdParty.getOptions().get(1).isChecked());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.insurance_select2).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.insurance_select1).getVisibility());
        // The tip click hands the service bean to onBaseUrlSelected, giving the last event "tip
        // 2".
        list.getChildAt(1).findViewById(R.id.ll_simple_tip).performClick();
        assertEquals("[service 1 true, service 2 true, service 2 true, tip 2]", events.toString());
    }

    @Test
    public void anUncheckedPersonServiceListsTheSignedInUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in user's name, uid and id card are stored in prefs before the adapter is
        // built, because the person list is filled from them.
        UserPrefs prefs = new UserPrefs(activity);
        prefs.setName("张三");
        prefs.setUid("13800000000");
        prefs.setIdCard("110101199001011234");
        SafeServiceAdapter adapter = adapter(activity);
        List<InsuranceServiceDatasBean> services = new ArrayList<>();
        services.add(service("3", "乘客险", 3));
        adapter.setList(services);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        // The person list inside the row is expected to hold exactly the signed-in user, while the
        // person block stays collapsed as long as the service is unchecked.
        RecyclerView persons = list.getChildAt(0).findViewById(R.id.personRv);
        assertEquals(1, persons.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cl_person_layout).getVisibility());
        // Checking the person service first reports the service, then reports the insured list
        // with the user's name.
        list.getChildAt(0).findViewById(R.id.cl_person_main).performClick();
        assertEquals("[service 3 true, insured [张三]]", events.toString());
    }

    /**
     * Builds an adapter whose listener only appends a formatted string to events for each
     * callback.
     */
    private SafeServiceAdapter adapter(Activity activity) {
        SafeServiceAdapter adapter = new SafeServiceAdapter(activity);
        adapter.setListener(new SafeServiceAdapter.SafeServiceListener() {
            @Override public void onInsuranceSelected(InsuranceServiceDatasBean insurance) {
                events.add("service " + insurance.getId() + " " + insurance.getIdChecked());
            }
            @Override public void onInsuredListChanged(ArrayList<InsuredBean> insured) {
                List<String> names = new ArrayList<>();
                for (InsuredBean person : insured) names.add(person.getName());
                events.add("insured " + names);
            }
            @Override public void onBaseUrlSelected(BaseUrlBean bean) {
                // The bean given to onBaseUrlSelected is expected to be the service itself; a bean
                // of any other type would fail this cast.
                events.add("tip " + ((InsuranceServiceDatasBean) bean).getId());
            }
        });
        return adapter;
    }

    /**
     * All services share one price; the tests vary only the id, the name and the type.
     */
    private static InsuranceServiceDatasBean service(String id, String name, int type) {
        InsuranceServiceDatasBean bean = new InsuranceServiceDatasBean();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setPrice("¥30/天");
        return bean;
    }

    private static InsuranceBean option(String id, String name) {
        InsuranceBean bean = new InsuranceBean();
        bean.setId(id);
        bean.setName(name);
        bean.setPrice("¥20/天");
        return bean;
    }

    /**
     * An amount bean needs only the id it is matched on and the amount it shows.
     */
    private static InsuranceBean amount(String id, String amount) {
        InsuranceBean bean = new InsuranceBean();
        bean.setId(id);
        bean.setAmount(amount);
        return bean;
    }

    /**
     * Collects the given options into the ArrayList that setOptions takes.
     */
    private static ArrayList<InsuranceBean> options(InsuranceBean... options) {
        ArrayList<InsuranceBean> list = new ArrayList<>();
        for (InsuranceBean o : options) list.add(o);
        return list;
    }
}
