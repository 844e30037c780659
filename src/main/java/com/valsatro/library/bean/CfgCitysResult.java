/*
 * Describes one city entry, plus three key fields that let the same object also stand for a title
 * or tab row in a grouped list. The static constants give the values used for keyType and the
 * kinds of tab content. Nothing here enforces them, so keyType accepts any int.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

public class CfgCitysResult extends SerializableBaseBean {

    /**
     * The TYPE_ values are for keyType. HOT_ITEM and HISTORY_ITEM name tab contents, which is a
     * separate set, so compare each only against its own kind of field.
     */
    public static final int TYPE_TITLE = 1;       //标题 A-Z
    public static final int TYPE_TAB = 2;           //Tab 热门城市、历史城市
    public static final int TYPE_CITY = 3;          //List中城市
    public static final int HOT_ITEM = 3;           //Tab对应内容：热门
    public static final int HISTORY_ITEM = 2;       //Tab对应内容：历史
    /**
     * is_parity, has_biz_district and is_diff_city are ints rather than booleans, and each reads 0
     * until a setter stores something else.
     */
    private String id;
    private String city;
    private String code;
    private String pinyin;
    private int is_parity;
    private String version;
    private String province_id;
    private int has_biz_district;
    /**
     * Nested location object; null until setGps runs.
     */
    private LocationBean gps;
    private int is_diff_city;

    /**
     * keyIndex and keyType both start at -1, so a check against -1 tells whether a caller has
     * assigned them. Once assigned, keyType holds TYPE_TITLE, TYPE_TAB or TYPE_CITY.
     */
    private int keyIndex = -1;
    private int keyType = -1;           //TYPE_TITLE or TYPE_TAB or TYPE_CITY
    /**
     * Heading text for a title or tab row; null by default.
     */
    private String keyTitle;


    public int getIs_diff_city() {
        return is_diff_city;
    }

    public void setIs_diff_city(int is_diff_city) {
        this.is_diff_city = is_diff_city;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getCity() {
        return city;
    }


    public void setCity(String city) {
        this.city = city;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public String getPinyin() {
        return pinyin;
    }


    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }


    public int getIs_parity() {
        return is_parity;
    }


    public void setIs_parity(int is_parity) {
        this.is_parity = is_parity;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public String getProvince_id() {
        return province_id;
    }


    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }


    public int getHas_biz_district() {
        return has_biz_district;
    }


    public void setHas_biz_district(int has_biz_district) {
        this.has_biz_district = has_biz_district;
    }


    public LocationBean getGps() {
        return gps;
    }


    public void setGps(LocationBean gps) {
        this.gps = gps;
    }


    public int getKeyIndex() {
        return keyIndex;
    }


    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }


    public int getKeyType() {
        return keyType;
    }


    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }



    public String getKeyTitle() {
        return keyTitle;
    }


    public void setKeyTitle(String keyTitle) {
        this.keyTitle = keyTitle;
    }


    @Override
    public String toString() {
        // Prints every field except pinyin. String fields are wrapped in single quotes, and null
        // fields print as null.
        return "CfgCitysResult{" +
                "id='" + id + '\'' +
                ", city='" + city + '\'' +
                ", code='" + code + '\'' +
                ", is_parity=" + is_parity +
                ", version='" + version + '\'' +
                ", province_id='" + province_id + '\'' +
                ", has_biz_district=" + has_biz_district +
                ", gps=" + gps +
                ", is_diff_city=" + is_diff_city +
                ", keyIndex=" + keyIndex +
                ", keyType=" + keyType +
                ", keyTitle='" + keyTitle + '\'' +
                '}';
    }
}
