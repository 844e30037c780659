package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class TimeCancelOrderBean extends BaseBean {

    /**
     * Package-private, so classes in this package can read and write it without the accessors.
     */
    String content;

    @Override
    public String toString() {
        return "TimeCancelOrderBean{" +
                "content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Whether the reason is ticked in the cancel list (kept on the screen, not sent). */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
