/*
 * Holds the option lists used for filtering: categories, brands, tag strings, companies, prices,
 * distances, capacities and transmissions. For the icon and service tag strings it also keeps a
 * parallel list of checkable items. Setting icon_tags or service_tags through its setter rebuilds
 * the matching *Check list from scratch with every item unchecked, so any earlier check state is
 * dropped. The *Check setters replace their list directly without touching the strings.
 * checkNumber is a separate counter the bean never updates on its own.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ConditionsBean extends SerializableBaseBean {

    private List<CategoriesBean> categories;
    private List<BrandsBean> brands;
    private List<String> icon_tags;
    private List<String> service_tags;
    private List<String> companies;
    /**
     * One ItemCheckStringBean per source string, in the same order. companiesCheck has no builder
     * here and is only set through setCompaniesCheck.
     */
    private List<ItemCheckStringBean> iconTagsCheck;
    private List<ItemCheckStringBean> serviceTagsCheck;
    private List<ItemCheckStringBean> companiesCheck;
    private List<ConditionPriceBean> prices;
    private List<DistancesBean> distances;
    private List<CapacitiesBean> capacities;

    private List<TransmissionsBean> transmissions;

    /**
     * Starts at 0 and only setCheckNumber changes it, so it does not follow the check flags in the
     * lists by itself.
     */
    private int checkNumber = 0;
    /**
     * Leaves every list null and checkNumber at 0.
     */
    public ConditionsBean() {
    }

    @Override
    public String toString() {
        return "ConditionsBean{" +
                "categories=" + categories +
                ", brands=" + brands +
                ", service_tags=" + service_tags +
                ", icon_tags=" + icon_tags +
                ", companies=" + companies +
                ", iconTagsCheck=" + iconTagsCheck +
                ", serviceTagsCheck=" + serviceTagsCheck +
                ", companiesCheck=" + companiesCheck +
                ", prices=" + prices +
                ", distances=" + distances +
                ", capacities=" + capacities +
                ", transmissions=" + transmissions +
                ", checkNumber=" + checkNumber +
                '}';
    }

    public List<ItemCheckStringBean> getIconTagsCheck() {
        return iconTagsCheck;
    }

    public void setIconTagsCheck(List<ItemCheckStringBean> iconTagsCheck) {
        this.iconTagsCheck = iconTagsCheck;
    }

    public List<String> getIcon_tags() {
        return icon_tags;
    }

    /**
     * Order matters here. Calling setIconTagsCheck afterwards keeps the caller's own list, but
     * calling setIcon_tags again replaces it with a fresh, all-unchecked list. A null argument is
     * assigned to icon_tags first, and the builder then throws NullPointerException.
     */
    public void setIcon_tags(List<String> icon_tags) {
        this.icon_tags = icon_tags;
        this.iconTagsCheck = initItemStringCheckList(icon_tags);
    }


    public int getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(int checkNumber) {
        this.checkNumber = checkNumber;
    }

    public List<ItemCheckStringBean> getServiceTagsCheck() {
        return serviceTagsCheck;
    }

    public void setServiceTagsCheck(List<ItemCheckStringBean> serviceTagsCheck) {
        this.serviceTagsCheck = serviceTagsCheck;
    }

    public List<ItemCheckStringBean> getCompaniesCheck() {
        return companiesCheck;
    }

    public void setCompaniesCheck(List<ItemCheckStringBean> companiesCheck) {
        this.companiesCheck = companiesCheck;
    }

    public List<String> getService_tags() {
        return service_tags;
    }

    /**
     * Works like setIcon_tags: for ["A","B"], serviceTagsCheck becomes two items titled A and B,
     * both unchecked, replacing any earlier list.
     */
    public void setService_tags(List<String> service_tags) {
        this.service_tags = service_tags;
        this.serviceTagsCheck = initItemStringCheckList(service_tags);


    }

    public List<String> getCompanies() {
        return companies;
    }

    /**
     * Only stores the list; companiesCheck is left as it was.
     */
    public void setCompanies(List<String> companies) {
        this.companies = companies;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsBean> brands) {
        this.brands = brands;
    }

    public List<ConditionPriceBean> getPrices() {
        return prices;
    }

    public void setPrices(List<ConditionPriceBean> prices) {
        this.prices = prices;
    }

    public List<DistancesBean> getDistances() {
        return distances;
    }

    public void setDistances(List<DistancesBean> distances) {
        this.distances = distances;
    }

    public List<CapacitiesBean> getCapacities() {
        return capacities;
    }

    public void setCapacities(List<CapacitiesBean> capacities) {
        this.capacities = capacities;
    }

    public List<TransmissionsBean> getTransmissions() {
        return transmissions;
    }

    public void setTransmissions(List<TransmissionsBean> transmissions) {
        this.transmissions = transmissions;
    }

    /**
     * Builds a new ArrayList with one unchecked item per input string, keeping order and
     * duplicates. An empty list gives an empty result, and a null list throws NullPointerException
     * at the for-each.
     */
    public ArrayList<ItemCheckStringBean> initItemStringCheckList(List<String> list) {
        ArrayList<ItemCheckStringBean> result = new ArrayList<>();
        // This reference is reused across iterations, but each pass creates a new item, so no two
        // results share an object.
        ItemCheckStringBean tempItem;
        for (String aList : list) {
            tempItem = new ItemCheckStringBean();
            tempItem.setTitle(aList);
            tempItem.setCheck(false);
            result.add(tempItem);
        }
        return result;
    }
}
