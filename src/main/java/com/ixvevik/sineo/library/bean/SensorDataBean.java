/*
 * Groups search inputs (keyword, nearby switch, pickup city, site and address) and selection
 * inputs (pickup and return times, day count, return place) into two nested beans, SearchPart and
 * SelectPart. The outer bean holds one of each. The outer toString includes each part's own
 * toString output, so one call prints both. Each nested class, like the outer one, only stores and
 * returns values.
 */
package com.ixvevik.sineo.library.bean;

import java.util.Date;

import com.ixvevik.sineo.library.base.BaseBean;

public class SensorDataBean extends BaseBean {
    /**
     * Static nested, so it can be created without an outer instance, e.g. new
     * SensorDataBean.SearchPart().
     */
    public static class SearchPart extends BaseBean {
        private String search_keyword;
        private boolean is_nearby;
        private String pickup_city_id;
        private String pickup_site_id;
        private String pickup_address;

        @Override
        public String toString() {
            return "SearchPart{" +
                    "search_keyword='" + search_keyword + '\'' +
                    ", is_nearby=" + is_nearby +
                    ", pickup_city_id='" + pickup_city_id + '\'' +
                    ", pickup_site_id='" + pickup_site_id + '\'' +
                    ", pickup_address='" + pickup_address + '\'' +
                    '}';
        }

        public String getSearch_keyword() {
            return search_keyword;
        }

        public void setSearch_keyword(String search_keyword) {
            this.search_keyword = search_keyword;
        }

        /**
         * Named isIs_nearby because the boolean field is is_nearby and the JavaBeans rule adds an
         * is prefix; bean introspection maps the name back to the property is_nearby.
         */
        public boolean isIs_nearby() {
            return is_nearby;
        }

        public void setIs_nearby(boolean is_nearby) {
            this.is_nearby = is_nearby;
        }

        public String getPickup_city_id() {
            return pickup_city_id;
        }

        public void setPickup_city_id(String pickup_city_id) {
            this.pickup_city_id = pickup_city_id;
        }

        public String getPickup_site_id() {
            return pickup_site_id;
        }

        public void setPickup_site_id(String pickup_site_id) {
            this.pickup_site_id = pickup_site_id;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public void setPickup_address(String pickup_address) {
            this.pickup_address = pickup_address;
        }
    }

    public static class SelectPart extends BaseBean {
        /**
         * The setters store the Date references they are given, not copies, so changing a Date
         * after setting it also changes this bean.
         */
        private Date pickup_time;
        private Date return_time;
        /**
         * book_days is set on its own and is not computed here from pickup_time and return_time,
         * so it can disagree with them.
         */
        private int book_days;
        private boolean return_to_different_location;
        /**
         * return_city_id is kept whatever return_to_different_location holds; nothing here clears
         * it when the flag is false.
         */
        private String return_city_id;

        @Override
        public String toString() {
            return "SelectPart{" +
                    ", pickup_time=" + pickup_time +
                    ", return_time=" + return_time +
                    ", book_days=" + book_days +
                    ", return_to_different_location=" + return_to_different_location +
                    ", return_city_id=" + return_city_id +
                    '}';
        }

        public Date getPickup_time() {
            return pickup_time;
        }

        public void setPickup_time(Date pickup_time) {
            this.pickup_time = pickup_time;
        }

        public Date getReturn_time() {
            return return_time;
        }

        public void setReturn_time(Date return_time) {
            this.return_time = return_time;
        }

        public int getBook_days() {
            return book_days;
        }

        public void setBook_days(int book_days) {
            this.book_days = book_days;
        }

        public boolean isReturn_to_different_location() {
            return return_to_different_location;
        }

        public void setReturn_to_different_location(boolean return_to_different_location) {
            this.return_to_different_location = return_to_different_location;
        }

        public String getReturn_city_id() {
            return return_city_id;
        }

        public void setReturn_city_id(String return_city_id) {
            this.return_city_id = return_city_id;
        }
    }

    /**
     * Both parts default to null. The getters return null until the matching setter runs, so
     * callers that read a part's fields need a null check.
     */
    private SearchPart searchPart;
    private SelectPart selectPart;

    /**
     * Prints each part through its own toString, or null for a part that was never set.
     */
    @Override
    public String toString() {
        return "SensorDataBean{" +
                "searchPart=" + searchPart +
                ", selectPart=" + selectPart +
                '}';
    }

    public SearchPart getSearchPart() {
        return searchPart;
    }

    public void setSearchPart(SearchPart searchPart) {
        this.searchPart = searchPart;
    }

    public SelectPart getSelectPart() {
        return selectPart;
    }

    public void setSelectPart(SelectPart selectPart) {
        this.selectPart = selectPart;
    }
}
