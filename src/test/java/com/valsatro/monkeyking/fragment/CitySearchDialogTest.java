package com.valsatro.monkeyking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valsatro.library.bean.CfgCitysResult;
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

/** J2: the city list's search (CityListActivity opens it with its cities). */
@RunWith(RobolectricTestRunner.class)
public class CitySearchDialogTest {

    private static CfgCitysResult city(String name, String code, String pinyin) {
        CfgCitysResult c = new CfgCitysResult();
        c.setCity(name);
        c.setCode(code);
        c.setPinyin(pinyin);
        return c;
    }

    private CitySearchDialog show(List<CfgCitysResult> picked) {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ArrayList<CfgCitysResult> cities = new ArrayList<>();
        cities.add(city("北京", "BJ", "beijing"));
        cities.add(city("上海", "SH", "shanghai"));
        CitySearchDialog dialog = new CitySearchDialog();
        dialog.showCities(host.getSupportFragmentManager(), cities);
        dialog.setOnSelectListener(picked::add);
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void pinyinFindsTheCityAndATapHandsItBack() {
        List<CfgCitysResult> picked = new ArrayList<>();
        CitySearchDialog dialog = show(picked);
        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText("ShangH");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.city_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals("上海", picked.get(0).getCity());
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        CitySearchDialog dialog = show(new ArrayList<>());
        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText("广州");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.city_rv).getVisibility());
    }
}
