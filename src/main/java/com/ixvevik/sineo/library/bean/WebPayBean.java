/*
 * Packages a pay_path string, a nested WebParams holding an order id, an amount and a trade type,
 * and a WebCallbackBean into one request object. Its toString nests the inner beans' own text.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.WebCallbackBean;
import com.valsatro.library.bean.BaseRequestBean;
import java.io.Serializable;

/**
 * @Description 页面需要支付时用的bean类
 */
public class WebPayBean extends BaseRequestBean {

    private String pay_path;

    /**
     * params and callbacks start as null and print as params=null and callbacks=null until they
     * are set.
     */
    private WebParams params;


    /** 回调地址 */
    private WebCallbackBean callbacks;

    public String getPay_path() {
        return pay_path;
    }

    public void setPay_path(String pay_path) {
        this.pay_path = pay_path;
    }

    public WebParams getParams() {
        return params;
    }

    public void setParams(WebParams params) {
        this.params = params;
    }

    public WebCallbackBean getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(WebCallbackBean callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public String toString() {
        return "WebPayBean{" +
                "pay_path='" + pay_path + '\'' +
                ", params=" + params +
                ", callbacks=" + callbacks +
                '}';
    }

    /**
     * Static nested and Serializable, so it can be built on its own and written with Java
     * serialization. It has no explicit serialVersionUID, so the JVM derives one from the class
     * shape, and changing its members changes that id.
     */
    public static class WebParams implements Serializable {
        private String orderid;
        /**
         * amount is an int, so it holds only whole numbers, and this class does no conversion on
         * it.
         */
        private int amount;
        private String trade_type;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        @Override
        public String toString() {
            return "WebParams{" +
                    "orderid='" + orderid + '\'' +
                    ", amount=" + amount +
                    ", trade_type='" + trade_type + '\'' +
                    '}';
        }
    }

}
