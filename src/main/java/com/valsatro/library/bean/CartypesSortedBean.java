/*
 * Holds one car type together with a set of min- and max-named figures, a recommend value, a
 * sequence number, a list of sites and an expand flag. It has no logic beyond accessors and
 * toString. Callers fill it through setters, and nothing is computed or checked here, so each
 * number keeps whatever the caller stored and unset ints stay 0.
 */
package com.valsatro.library.bean;

import java.util.List;

public class CartypesSortedBean {

    /**
     * Null until setCartypesBean runs; toString prints it through its own toString, or as null.
     */
    private CartypesBean cartypesBean;

    private int minPrice;

    private int minDistance;

    private float maxrate;

    private int maxRateNum;

    private int maxRentNum;

    private int isRecommend;

    private int maxSequence;

    private List<SiteBean> allSites;


    /**
     * False on every new instance; only setExpand changes it, and isExpand reads it.
     */
    private boolean isExpand = false;

    @Override
    public String toString() {
        return "CartypesSortedBean{" +
                "cartypesBean=" + cartypesBean +
                ", minPrice=" + minPrice +
                ", minDistance=" + minDistance +
                ", maxrate=" + maxrate +
                ", maxRateNum=" + maxRateNum +
                ", maxRentNum=" + maxRentNum +
                ", isRecommend=" + isRecommend +
                ", maxSequence=" + maxSequence +
                ", allSites=" + allSites +
                ", isExpand=" + isExpand +
                '}';
    }

    /**
     * getIsRecommend/setIsRecommend and the isRecommend()/setRecommend pair below read and write
     * this same int field, so a value set through either pair is seen by both.
     */
    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getMaxSequence() {
        return maxSequence;
    }

    public void setMaxSequence(int maxSequence) {
        this.maxSequence = maxSequence;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public float getMaxrate() {
        return maxrate;
    }

    public void setMaxrate(float maxrate) {
        this.maxrate = maxrate;
    }

    public int getMaxRateNum() {
        return maxRateNum;
    }

    public void setMaxRateNum(int maxRateNum) {
        this.maxRateNum = maxRateNum;
    }

    public int getMaxRentNum() {
        return maxRentNum;
    }

    public void setMaxRentNum(int maxRentNum) {
        this.maxRentNum = maxRentNum;
    }

    /**
     * Returns an int despite the is- prefix, the same value getIsRecommend gives.
     */
    public int isRecommend() {
        return isRecommend;
    }

    public void setRecommend(int recommend) {
        isRecommend = recommend;
    }

    public int getMinPrice() {

        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public CartypesBean getCartypesBean() {
        return cartypesBean;
    }

    public void setCartypesBean(CartypesBean cartypesBean) {
        this.cartypesBean = cartypesBean;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * bean.
     */
    public List<SiteBean> getAllSites() {
        return allSites;
    }

    public void setAllSites(List<SiteBean> allSites) {
        this.allSites = allSites;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
