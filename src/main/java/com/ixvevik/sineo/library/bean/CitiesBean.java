/*
 * One city with its id and name, plus return_cities, which is a list of CitiesBean. The data can
 * therefore nest into a tree whose depth is set only by the input.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

public class CitiesBean extends BaseBean {

    private String city_id;
    private String city_name;
    private List<CitiesBean> return_cities;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<CitiesBean> getReturn_cities() {
        return return_cities;
    }

    public void setReturn_cities(List<CitiesBean> return_cities) {
        this.return_cities = return_cities;
    }

    /**
     * Each nested CitiesBean prints its own return_cities, so the output covers the whole tree
     * below this city.
     */
    @Override
    public String toString() {
        return "CitiesBean{" +
                "city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", return_cities=" + return_cities +
                '}';
    }
}
