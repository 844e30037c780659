/*
 * Checks CarTypeListUtil's filter and sort on car offers built by offer. filterCarTypes merges
 * offers that share a car_type_id into one CartypesSortedBean with all its sites, and drops offers
 * outside a checked price range. sortCarTypes then orders those entries and their sites by the
 * mode it is given: mode 2 orders by price, and mode 1 puts the site with the most rentals first.
 */
package com.valsatro.library.util;

import com.valsatro.library.bean.CartypesBean;
import com.valsatro.library.bean.CartypesSortedBean;
import com.valsatro.library.bean.ConditionPriceBean;
import com.valsatro.library.bean.ConditionsBean;
import com.valsatro.library.bean.MarkBean;
import com.valsatro.library.bean.PricesBean;
import com.valsatro.library.bean.SiteBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The car list's rules: offers of one car type at several sites group into one entry, a checked
 * filter item keeps only matching offers (unchecked groups keep all), and sorting by price orders
 * the entries and each entry's sites.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeListUtilTest {

    /**
     * One offer is one car type at one site, priced by avg_final. An empty MarkBean is set so that
     * the site's mark is never null.
     */
    private static CartypesBean offer(String carTypeId, String siteId, int price) {
        PricesBean prices = new PricesBean();
        prices.setAvg_final(price);
        SiteBean site = new SiteBean();
        site.setSite_id(siteId);
        site.setPrices(prices);
        site.setMark(new MarkBean());
        CartypesBean carType = new CartypesBean();
        carType.setCar_type_id(carTypeId);
        carType.setSite(site);
        return carType;
    }

    /**
     * Every other condition group is an empty list, so only the single checked price range from
     * min to max decides which offers are kept.
     */
    private static ConditionsBean priceFilter(int min, int max) {
        ConditionsBean conditions = new ConditionsBean();
        conditions.setCapacities(Collections.emptyList());
        conditions.setBrands(Collections.emptyList());
        conditions.setCompaniesCheck(Collections.emptyList());
        conditions.setDistances(Collections.emptyList());
        conditions.setServiceTagsCheck(Collections.emptyList());
        conditions.setTransmissions(Collections.emptyList());
        conditions.setIconTagsCheck(Collections.emptyList());
        ConditionPriceBean range = new ConditionPriceBean();
        range.setMin(min);
        range.setMax(max);
        range.setCheck(true);
        conditions.setPrices(Collections.singletonList(range));
        return conditions;
    }

    @Test
    public void filterGroupsByCarTypeAndSortByPrice() {
        // Type 1 is offered at 102 for 158 and at 101 for 128. Type 3 at 268 lies outside
        // 100..200, and type 2 costs 150.
        List<CartypesBean> offers = Arrays.asList(
                offer("1", "102", 158), offer("3", "101", 268), offer("2", "102", 150), offer("1", "101", 128));

        // Keeps two entries: type 1 with both of its sites, and type 2. Type 3 is dropped.
        List<CartypesSortedBean> kept = CarTypeListUtil.INSTANCE.filterCarTypes(offers, priceFilter(100, 200));
        // The sort gets its own mutable copy of the filtered list. In mode 2, type 1 (lowest price
        // 128) comes before type 2 (150).
        List<CartypesSortedBean> sorted = CarTypeListUtil.INSTANCE.sortCarTypes(new ArrayList<>(kept), 2);

        assertEquals(2, sorted.size());
        assertEquals("1", sorted.get(0).getCartypesBean().getCar_type_id());
        assertEquals(128, sorted.get(0).getMinPrice());
        // Within type 1, site 101 (128) comes before site 102 (158).
        assertEquals("101", sorted.get(0).getAllSites().get(0).getSite_id());
        assertEquals("102", sorted.get(0).getAllSites().get(1).getSite_id());
        assertEquals("2", sorted.get(1).getCartypesBean().getCar_type_id());
    }

    @Test
    public void sortByRentsPutsTheMostRentedSiteFirst() {
        // Same car type and same price, so only the rental counts, 3 against 30, can decide the
        // order.
        CartypesBean few = offer("1", "101", 128), many = offer("1", "102", 128);
        few.getSite().setRent_num(3);
        many.getSite().setRent_num(30);

        List<CartypesSortedBean> sorted = CarTypeListUtil.INSTANCE.sortCarTypes(
                new ArrayList<>(CarTypeListUtil.INSTANCE.filterCarTypes(Arrays.asList(few, many), priceFilter(100, 200))), 1);

        assertEquals("102", sorted.get(0).getAllSites().get(0).getSite_id());
    }
}
