package com.valsatro.monkeyking.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.library.bean.BizDistrictsBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchDialogTest {

    @Test
    public void searchedPlaceIsHandedToTheAddressList() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        AddressSearchDialog dialog = new AddressSearchDialog();
        Bundle args = new Bundle();
        args.putString("CITY_NAME", "北京");
        args.putString("FROM_ACTIVITY", "FROM_ADDRESS");
        dialog.setArguments(args);
        List<BizDistrictsBean> selected = new ArrayList<>();
        dialog.setOnSelectListener(selected::add);
        dialog.showDialog(host.getSupportFragmentManager());
        shadowOf(getMainLooper()).idle();
        assertEquals("北京", ((TextView) dialog.getView().findViewById(R.id.city_name_tv)).getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText("国贸");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.result_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        assertEquals("国贸", selected.get(0).getName());
        assertEquals(116.4605, selected.get(0).getLocation().getLng(), 1e-4);
    }
}
