/*
 * Checks the old filter screen, which keeps its choices in static fields of CarEntity rather than
 * in the result intent. The @Before method clears those fields, since they outlive each test. One
 * test taps a cell in each grid, confirms, and reads the choices back from CarEntity. The other
 * sets a price and a transmission, taps the title's reset, and expects both emptied.
 */
package com.valsatro.monkeyking.activity;

import android.view.View;
import android.widget.GridView;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old car list filter: the chosen brand, transmission and price go to CarEntity, where the car list reads them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCarActivityTest {

    @Before
    public void noFilterYet() {
        CarEntity.brandList.clear();
        CarEntity.modelsList.clear();
        CarEntity.brandStatus.clear();
        CarEntity.modelsStatus.clear();
        CarEntity.transStatus.clear();
        CarEntity.priceStatus.clear();
        CarEntity.transmission = "";
        CarEntity.price = "";
    }

    private static void tap(ScreenCarActivity page, int gridId, int position) {
        GridView grid = page.findViewById(gridId);
        // The cell comes from the adapter and the click is fired on the grid itself, so no layout
        // is needed; the position also serves as the item id.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    @Test
    public void theChoiceReachesTheCarList() {
        ScreenCarActivity page = Robolectric.buildActivity(ScreenCarActivity.class).setup().get();
        tap(page, R.id.gv_brand, 1);
        tap(page, R.id.gv_transmission, 1);
        tap(page, R.id.gv_price, 2);
        page.onSure(null);

        ShadowActivity shadow = shadowOf(page);
        // The result intent only carries a sure flag; the choices themselves are read from
        // CarEntity below.
        assertEquals(37, shadow.getResultCode());
        assertEquals("sure", shadow.getResultIntent().getStringExtra("sure"));
        assertEquals(Arrays.asList("大众"), CarEntity.brandList);
        assertEquals("自动档", CarEntity.transmission);
        // Position 2 of the price grid gives the range 150-300, and its index 2 is also kept in
        // priceStatus.
        assertEquals("150-300", CarEntity.price);
        assertEquals(Arrays.asList(2), CarEntity.priceStatus);
    }

    @Test
    public void resetClearsEveryFilter() {
        CarEntity.price = "0-150";
        CarEntity.transmission = "手动档";
        ScreenCarActivity page = Robolectric.buildActivity(ScreenCarActivity.class).setup().get();
        // onTitleRight_ll is called directly with a null View, as the title's reset action.
        page.onTitleRight_ll(null);

        assertEquals("clear", shadowOf(page).getResultIntent().getStringExtra("clear"));
        assertEquals("", CarEntity.price);
        assertEquals("", CarEntity.transmission);
    }
}
