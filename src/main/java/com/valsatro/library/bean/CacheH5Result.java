/*
 * Extends the reply head with a list of sections kept in reply order. A missing sections key
 * leaves the list null.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tips page the app shows itself: its sections, each a title and a text.
 */
public class CacheH5Result extends BaseResult {

    private ArrayList<SectionsBean> sections;

    public ArrayList<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionsBean> sections) {
        this.sections = sections;
    }

    /**
     * Static, so each section is built without an outer CacheH5Result instance. It is Serializable
     * so the list serializes along with the result that holds it.
     */
    public static class SectionsBean implements Serializable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
