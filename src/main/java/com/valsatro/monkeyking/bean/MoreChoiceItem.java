/*
 * Plain holder of one title and four content strings, all public and starting as empty strings
 * rather than null.
 */
package com.valsatro.monkeyking.bean;

public class MoreChoiceItem {
    /**
     * 标题
     */
    public String title = "";

    /**
     * 内容
     */
    public String content1 = "";

    /**
     * 内容
     */
    public String content2 = "";

    /**
     * 内容
     */
    public String content3 = "";

    /**
     * 内容
     */
    public String content4 = "";
}
