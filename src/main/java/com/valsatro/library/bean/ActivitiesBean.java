/*
 * Plain data holder with a getter and setter per field and no logic. When Gson builds it from a
 * reply, each field takes the JSON key of the same name, so renaming a field breaks that mapping.
 * Being Serializable, it can be put in an Intent or Bundle as it is.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An activity (promotion) of a site or car type, shown with its icon, text and optional link
 */
public class ActivitiesBean implements Serializable {

    private String id;
    private String name;
    private String title;
    private String description;
    private String icon;
    private String pic;
    private String url;
    /**
     * An int, so Gson leaves it 0 when the key is missing, while any absent string field here
     * stays null.
     */
    private int login_bt;
    private String tag;
    private String html;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLogin_bt() {
        return login_bt;
    }

    public void setLogin_bt(int login_bt) {
        this.login_bt = login_bt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
